package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.exception.CodedException;

/**
 * Accès à un fichier impossible (lecture, écriture, création).
 */
public class FileAccessException extends CodedException
{
	public FileAccessException(String message)
	{
		super(message);
	}

	/**
	 * Passes detail to CodedException along with the message.
	 */
	public FileAccessException(String message, String detail)
	{
		super(message, detail);
	}
}
