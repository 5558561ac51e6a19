package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.application.WDAppManager;

import java.io.File;

/**
 * Chemins de fichiers : les chemins relatifs partent du répertoire par défaut de l'application, '\' vaut '/'.
 */
public final class FileResolver
{
	/** Parties d'un chemin pour extractPart, à combiner */
	public static final int PART_DRIVE = 1;
	public static final int PART_DIRECTORY = 2;
	public static final int PART_NAME = 4;
	public static final int PART_EXTENSION = 8;

	private FileResolver()
	{
	}

	/** Chemin avec des '/' et sans '/' final (sauf la racine) */
	public static String normalizePath(String chemin)
	{
		// Backslashes are replaced first so that the trailing-slash loop also sees them.
		chemin = chemin.replace('\\', '/');
		// A length above 1 keeps the root: "/" stays "/", while "a//" becomes "a".
		while (chemin.length() > 1 && chemin.endsWith("/"))
		{
			chemin = chemin.substring(0, chemin.length() - 1);
		}
		return chemin;
	}

	/** Fichier désigné par le chemin ; un chemin relatif part du répertoire par défaut */
	public static File resolveFile(String chemin)
	{
		File fichier = new File(normalizePath(chemin));
		// Without a context, a relative path is returned unresolved.
		if (!fichier.isAbsolute() && WDAppManager.getContext() != null)
		{
			// The relative path is placed under the default directory.
			fichier = new File(WDAppManager.getDefaultDirectory(), fichier.getPath());
		}
		return fichier;
	}

	public static File toFile(String chemin)
	{
		return resolveFile(chemin);
	}

	public static File getFile(String chemin)
	{
		return resolveFile(chemin);
	}

	/**
	 * Parties du chemin choisies par le masque (PART_xxx) : "C:", "/rep/", "nom", ".ext".
	 * extractPart("/rep/nom.ext", PART_NAME | PART_EXTENSION) donne "nom.ext".
	 */
	public static String extractPart(String chemin, int parties)
	{
		chemin = chemin.replace('\\', '/');
		String disque = "";
		// A drive only when a letter is followed by ':': "C:/a" gives "C:", and "/a" gives none.
		if (chemin.length() >= 2 && chemin.charAt(1) == ':' && Character.isLetter(chemin.charAt(0)))
		{
			disque = chemin.substring(0, 2);
			chemin = chemin.substring(2);
		}
		// The directory ends just after the last slash, at 0 when there is no slash.
		int finRepertoire = chemin.lastIndexOf('/') + 1;
		String nom = chemin.substring(finRepertoire);
		// Looks for the last dot in the name only, so a dot in a directory is ignored: "a.tar.gz"
		// gives ".gz", and ".profile" is all extension.
		int point = nom.lastIndexOf('.');
		String extension = point >= 0 ? nom.substring(point) : "";

		StringBuilder resultat = new StringBuilder();
		if ((parties & PART_DRIVE) != 0)
		{
			resultat.append(disque);
		}
		if ((parties & PART_DIRECTORY) != 0)
		{
			// The directory keeps its trailing slash.
			resultat.append(chemin, 0, finRepertoire);
		}
		if ((parties & PART_NAME) != 0)
		{
			resultat.append(nom, 0, nom.length() - extension.length());
		}
		if ((parties & PART_EXTENSION) != 0)
		{
			resultat.append(extension);
		}
		return resultat.toString();
	}
}
