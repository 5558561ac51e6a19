package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.exception.CodedException;

/**
 * Erreur sur un fichier, avec son code.
 */
public class FileException extends CodedException
{
	public FileException(int code, String message)
	{
		// CodedException receives the code together with the message.
		super(code, message);
	}
}
