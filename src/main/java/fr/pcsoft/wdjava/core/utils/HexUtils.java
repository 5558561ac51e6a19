package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Outils sur l'hexadécimal.
 */
public final class HexUtils
{
	private HexUtils()
	{
	}

	/** Valeur d'un texte hexadécimal ; un texte qui n'en est pas déclenche une erreur */
	public static long parseHex(String texte)
	{
		try
		{
			// Accepts a leading sign; anything beyond the signed 64-bit range, such as sixteen f
			// digits, fails.
			return Long.parseLong(texte, 16);
		}
		catch (NumberFormatException e)
		{
			WDErreurManager.raiseError(e.getMessage());
			// Reached only if raiseError returns; the value is then 0.
			return 0;
		}
	}
}
