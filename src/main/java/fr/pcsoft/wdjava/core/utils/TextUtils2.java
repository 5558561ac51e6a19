package fr.pcsoft.wdjava.core.utils;

import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Outils sur les chaînes.
 */
public final class TextUtils2
{
	private static final Pattern ACCENTS = Pattern.compile("\\p{M}+");
	private static final SecureRandom ALEATOIRE = new SecureRandom();

	private TextUtils2()
	{
	}

	public static boolean isEmpty(String texte)
	{
		return texte == null || texte.length() == 0;
	}

	/** Texte sans ses accents (é devient e) ; "" pour null */
	public static String normalize(String texte)
	{
		if (texte == null)
		{
			return "";
		}
		// NFD splits é into e plus a combining mark, and \p{M} removes the marks.
		return ACCENTS.matcher(Normalizer.normalize(texte, Normalizer.Form.NFD)).replaceAll("");
	}

	/** Nom de ressource en minuscules : les recherches ne tiennent pas compte de la casse */
	public static String normalizeName(String nom)
	{
		return nom == null ? "" : nom.toLowerCase(Locale.ROOT);
	}

	/**
	 * Expression régulière d'un masque où '*' vaut une suite de caractères et '?' un caractère. Avec bLitteral,
	 * les autres caractères valent pour eux-mêmes ; sinon ils restent des éléments d'expression régulière.
	 */
	public static String wildcardToRegex(String masque, boolean bLitteral)
	{
		StringBuilder regex = new StringBuilder();
		StringBuilder litteral = new StringBuilder();
		for (int i = 0; i < masque.length(); i++)
		{
			char c = masque.charAt(i);
			if (c == '*' || c == '?')
			{
				// The literal text gathered so far is written before the wildcard, so it is quoted
				// as one block.
				appendLiteral(regex, litteral, bLitteral);
				// With bLitteral, "a*.txt" gives \Qa\E.*\Q.txt\E, so the dot matches only a dot.
				regex.append(c == '*' ? ".*" : ".");
			}
			else
			{
				litteral.append(c);
			}
		}
		// Flushes the literal text after the last wildcard.
		appendLiteral(regex, litteral, bLitteral);
		return regex.toString();
	}

	private static void appendLiteral(StringBuilder regex, StringBuilder litteral, boolean bLitteral)
	{
		if (litteral.length() > 0)
		{
			regex.append(bLitteral ? Pattern.quote(litteral.toString()) : litteral);
			litteral.setLength(0);
		}
	}

	/** Remplace toutes les occurrences de avant par apres (texte inchangé si avant est vide) */
	public static String replace(String texte, String avant, String apres)
	{
		// An empty avant would otherwise put apres between every character.
		if (isEmpty(texte) || isEmpty(avant))
		{
			return texte;
		}
		return texte.replace(avant, apres == null ? "" : apres);
	}

	/** String.format sans dépendre de la langue du téléphone */
	public static String format(String modele, Object... params)
	{
		// ROOT keeps '.' as the decimal separator and ASCII digits whatever the phone's language.
		return String.format(Locale.ROOT, modele, params);
	}

	/** Remplace %1, %2 ... du message par les paramètres ; les autres % restent tels quels */
	public static String formatMessage(String message, String... params)
	{
		if (message == null)
		{
			return "";
		}
		StringBuilder resultat = new StringBuilder(message.length());
		int i = 0;
		while (i < message.length())
		{
			char c = message.charAt(i++);
			int indice = 0;
			int fin = i;
			// Plus long numéro de paramètre existant après le % : %12 s'il y a douze paramètres, sinon %1 suivi de 2
			while (c == '%' && fin < message.length() && message.charAt(fin) >= '0' && message.charAt(fin) <= '9')
			{
				// A leading 0 ends the number, so "%0" and "%01" stay as written; with no
				// parameters every % stays.
				int suivant = indice * 10 + (message.charAt(fin) - '0');
				if (suivant == 0 || suivant > params.length)
				{
					break;
				}
				indice = suivant;
				fin++;
			}
			if (indice > 0)
			{
				String param = params[indice - 1];
				resultat.append(param == null ? "" : param);
				// Skips the digits that were used; i is already past the %.
				i = fin;
			}
			else
			{
				resultat.append(c);
			}
		}
		return resultat.toString();
	}

	/** Options de convert : en majuscules, sans accents */
	private static final int MAJUSCULES = 4;
	private static final int SANS_ACCENTS = 16;

	/** Texte converti selon les options (MAJUSCULES, SANS_ACCENTS) à partir de l'indice debut */
	public static String convert(String texte, int options, int debut)
	{
		// The first debut characters are left unchanged; a debut past the length throws.
		String suite = texte.substring(debut);
		if ((options & SANS_ACCENTS) != 0)
		{
			suite = normalize(suite);
		}
		if ((options & MAJUSCULES) != 0)
		{
			suite = suite.toUpperCase(Locale.ROOT);
		}
		return texte.substring(0, debut) + suite;
	}

	/** Texte avec sa première lettre en majuscule */
	public static String capitalize(String texte)
	{
		// Only the first character changes; empty and null are returned as they are.
		return isEmpty(texte) ? texte : Character.toUpperCase(texte.charAt(0)) + texte.substring(1);
	}

	/** Texte ramené à longueur caractères : coupé à droite, ou complété à gauche par le remplissage */
	public static String fitToLength(String texte, int longueur, String remplissage)
	{
		StringBuilder resultat = new StringBuilder(texte);
		// An empty or null remplissage ends the loop at once; otherwise the loop would never end.
		// "7", 3, "0" gives "007".
		while (resultat.length() < longueur && !isEmpty(remplissage))
		{
			resultat.insert(0, remplissage);
		}
		// Text that is too long keeps its left part: "12345" cut to 3 gives "123".
		return resultat.length() > longueur ? resultat.substring(0, longueur) : resultat.toString();
	}

	/** Chiffre de contrôle (formule de Luhn) à ajouter à la suite des chiffres */
	public static char checkDigit(String chiffres)
	{
		int somme = 0;
		// Weight 2 starts at the rightmost digit because the check digit will sit to its right.
		for (int i = chiffres.length() - 1, poids = 2; i >= 0; i--, poids = 3 - poids)
		{
			int produit = (chiffres.charAt(i) - '0') * poids;
			// The digits of each product are added: 7*2 = 14 counts as 1 + 4 = 5.
			somme += produit / 10 + produit % 10;
		}
		// The digit that brings the sum to a multiple of 10: "7992739871" sums to 67 and gives
		// '3'.
		return (char) ('0' + (10 - somme % 10) % 10);
	}

	/** Parties du texte séparées par des virgules ; aucune pour un texte vide */
	public static String[] split(String texte)
	{
		// Limit -1 keeps empty parts: "a,,b," gives four parts, the last one empty.
		return isEmpty(texte) ? new String[0] : texte.split(",", -1);
	}

	/** Identifiant aléatoire de longueur chiffres hexadécimaux */
	public static String generateId(int longueur)
	{
		StringBuilder id = new StringBuilder(longueur);
		for (int i = 0; i < longueur; i++)
		{
			// Each digit is drawn from SecureRandom; forDigit gives lower-case a to f.
			id.append(Character.forDigit(ALEATOIRE.nextInt(16), 16));
		}
		return id.toString();
	}
}
