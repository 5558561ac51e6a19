package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.application.WDAppManager;

import java.io.File;

/**
 * Répertoires de l'application.
 */
public final class FileUtils
{
	private FileUtils()
	{
	}

	/** Répertoire secondaire : celui de l'application sur le stockage externe (null s'il n'est pas disponible) */
	public static File getSecondaryDirectory()
	{
		// Needs the context to be set; null is passed to get the top-level external files
		// directory.
		return WDAppManager.getContext().getExternalFilesDir(null);
	}
}
