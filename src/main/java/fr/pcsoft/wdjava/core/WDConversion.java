package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDuree;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions entre textes, nombres et octets. Les chaînes et buffers échangés avec l'extérieur sont en ANSI.
 */
public final class WDConversion
{
	/**
	 * Characters with no windows-1252 byte become '?' when converted to ANSI.
	 */
	public static final Charset ANSI = Charset.forName("windows-1252");

	private WDConversion()
	{
	}

	public static byte[] toAnsi(String texte)
	{
		return texte.getBytes(ANSI);
	}

	public static String fromAnsi(byte[] octets)
	{
		return new String(octets, ANSI);
	}

	public static String bytesToString(byte[] octets)
	{
		return fromAnsi(octets);
	}

	/** Nombre au début d'un texte : signe, partie entière, décimales après un point ou une virgule, exposant */
	private static final Pattern NOMBRE = Pattern.compile("[-+]?\\d*(?:[.,]\\d*)?(?:[eE][-+]?\\d+)?");

	/** Valeur numérique du début du texte (0 quand il ne commence pas par un nombre) */
	public static double toDouble(String texte)
	{
		// Every part of the pattern is optional, so lookingAt always matches, maybe an empty text
		// or a lone sign; parseDouble then fails and the result is 0. Examples: "12,5 kg" gives
		// 12.5, "1e3x" 1000, "1e" 1, "abc" and "-" 0.
		Matcher nombre = NOMBRE.matcher(texte.trim());
		nombre.lookingAt();
		try
		{
			return Double.parseDouble(nombre.group().replace(',', '.'));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** Valeur entière du début du texte (0 quand il ne commence pas par un nombre) */
	public static int toInt(String texte)
	{
		// Truncates toward zero: "-2,7" gives -2; values past the int range stick at its limits.
		return (int) toDouble(texte);
	}

	/** Valeur du texte produit dans un format de sérialisation (le texte lui-même) */
	public static WDObjet toValue(String texte, String format)
	{
		return new WDChaineU(texte);
	}

	public static String intToText(int valeur)
	{
		return String.valueOf(valeur);
	}

	public static String doubleToText(double valeur)
	{
		// Whole values lose the ".0": 3.0 gives "3". Values beyond the long range, like 1e20, fail
		// the test and print as "1.0E20".
		if (valeur == (long) valeur)
		{
			return String.valueOf((long) valeur);
		}
		return String.valueOf(valeur);
	}

	/** Date-heure Java sous la forme AAAAMMJJHHMMSSCC */
	public static String dateToString(Date date)
	{
		// Formatted to the millisecond, then cut to 16 characters so the last two digits are
		// hundredths: 345 ms gives 34. Uses the device's time zone.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(date).substring(0, 16);
	}

	/** Durée d'une valeur en millisecondes, qui n'a pas besoin du format d'un texte de durée */
	public static WDDuree toDuree(long millisecondes, String format)
	{
		return new WDDuree(millisecondes);
	}

	/** Nom de ressource Android tiré d'un nom de fichier : minuscules, sans chemin ni extension */
	public static String toResourceName(String nom)
	{
		// Keeps only what follows the last / or \.
		nom = nom.substring(Math.max(nom.lastIndexOf('/'), nom.lastIndexOf('\\')) + 1);
		int point = nom.lastIndexOf('.');
		// point > 0 keeps a leading dot: ".wav" stays whole and becomes "_wav". Example:
		// "Sons\Bip-OK.WAV" gives "bip_ok".
		if (point > 0)
		{
			nom = nom.substring(0, point);
		}
		return nom.toLowerCase().replaceAll("[^a-z0-9_]", "_");
	}
}
