package fr.pcsoft.wdjava.core.utils;

/**
 * Langues du projet (1 français, 2 anglais, 3 allemand).
 */
public final class LanguageUtils
{
	/** Codes de langue (identifiants principaux Windows) des langues 1 à 3 du projet */
	private static final int[] CODES = { 12, 9, 7 };

	private LanguageUtils()
	{
	}

	/** Code de la langue du projet : 12 français, 9 anglais, 7 allemand ; 0 pour une autre langue */
	public static int getLanguageCode(int langue)
	{
		// Language 2 gives 9; any value outside 1 to 3 gives 0 rather than an index error.
		return langue >= 1 && langue <= CODES.length ? CODES[langue - 1] : 0;
	}
}
