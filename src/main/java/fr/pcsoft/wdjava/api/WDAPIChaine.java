package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.TextUtils2;

/**
 * Fonctions sur les chaînes. Les positions commencent à 1, 0 veut dire "pas trouvé".
 */
public final class WDAPIChaine
{
	private WDAPIChaine()
	{
	}

	/** Texte d'un buffer d'octets ANSI */
	public static WDObjet ansiVersUnicode(WDObjet buffer)
	{
		return new WDChaineU(WDConversion.fromAnsi(buffer.getDonneeBinaire()));
	}

	public static WDObjet caract(int code)
	{
		// The code is cast to a char, so only its low 16 bits count.
		return new WDChaineU(String.valueOf((char) code));
	}

	/** Fin de la chaîne à partir de la position donnée */
	public static WDObjet milieu(WDObjet chaine, int position)
	{
		String s = chaine.getString();
		// 1-based; a position of 0 or below counts as 1, a position past the end gives an empty
		// text. Example: milieu("Artikel", 4) gives "ikel".
		return new WDChaineU(position > s.length() ? "" : s.substring(Math.max(position, 1) - 1));
	}

	public static WDObjet position(WDObjet chaine, WDObjet recherche)
	{
		// The -1 of indexOf becomes 0 (not found); an empty search text is found at 1.
		return new WDEntier4(chaine.getString().indexOf(recherche.getString()) + 1);
	}

	public static WDObjet remplace(WDObjet chaine, WDObjet ancienne, WDObjet nouvelle)
	{
		return new WDChaineU(TextUtils2.replace(chaine.getString(), ancienne.getString(), nouvelle.getString()));
	}

	/** La chaîne sans les espaces (et tabulations, retours à la ligne) au début et à la fin */
	public static WDObjet sansEspace(WDObjet chaine)
	{
		// Only space, tab, CR and LF are removed; other whitespace stays.
		return new WDChaineU(chaine.getString().replaceAll("^[ \\t\\r\\n]+|[ \\t\\r\\n]+$", ""));
	}

	/** Taille en caractères d'une chaîne, en octets d'un buffer */
	public static WDObjet taille(WDObjet valeur)
	{
		// Unwrapped first, so a variable holding a buffer is counted in bytes.
		valeur = valeur.getValeur();
		if (valeur instanceof WDBuffer)
		{
			return new WDEntier4(valeur.getDonneeBinaire().length);
		}
		return new WDEntier4(valeur.getString().length());
	}

	/** Valeur numérique du début de la chaîne */
	public static WDObjet val(WDObjet chaine)
	{
		double valeur = WDConversion.toDouble(chaine.getString());
		// Whole values come back as WDEntier4, others as WDReel: "12abc" gives 12, "1,5" gives
		// 1.5. A whole value outside the int range fails the cast test and stays a WDReel.
		return valeur == (int) valeur ? new WDEntier4((int) valeur) : new WDReel(valeur);
	}
}
