package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.error.WDBaseException;

/**
 * Erreur de sérialisation : un texte illisible ou une valeur qui ne correspond pas à sa destination.
 */
public class WDSerializationException extends WDBaseException
{
	public WDSerializationException(String message)
	{
		super(message);
	}

	public WDSerializationException(String message, String detail)
	{
		super(message, detail);
	}
}
