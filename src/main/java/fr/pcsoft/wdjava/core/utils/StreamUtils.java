package fr.pcsoft.wdjava.core.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Outils sur les flux.
 */
public final class StreamUtils
{
	private StreamUtils()
	{
	}

	/** Ferme le flux (s'il y en a un) sans signaler d'erreur */
	public static void closeQuietly(Closeable flux)
	{
		if (flux != null)
		{
			try
			{
				// An IOException on close is swallowed; other exceptions still propagate.
				flux.close();
			}
			catch (IOException e)
			{
				// Rien à faire
			}
		}
	}

	/** Copie tout le flux dans le fichier (remplacé), puis ferme le flux */
	public static void copyToFile(InputStream entree, File fichier) throws IOException
	{
		OutputStream sortie = null;
		try
		{
			// An existing file is truncated.
			sortie = new FileOutputStream(fichier);
			byte[] buffer = new byte[0x1000];
			int len;
			// read returns -1 at the end; the loop also stops on a read of 0 bytes.
			while ((len = entree.read(buffer)) > 0)
			{
				sortie.write(buffer, 0, len);
			}
		}
		finally
		{
			// Both streams are closed even when the copy fails, including the caller's input
			// stream.
			closeQuietly(sortie);
			closeQuietly(entree);
		}
	}
}
