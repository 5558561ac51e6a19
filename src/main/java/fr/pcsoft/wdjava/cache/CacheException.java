package fr.pcsoft.wdjava.cache;

import fr.pcsoft.wdjava.core.error.WDBaseException;

/**
 * Échec d'une opération sur une connexion (ouverture, lecture, écriture, fermeture).
 */
public class CacheException extends WDBaseException
{
	public CacheException( String message )
	{
		super( message );
	}

	/**
	 * The detail goes to the base class beside the message.
	 */
	public CacheException( String message , String detail )
	{
		super( message , detail );
	}
}
