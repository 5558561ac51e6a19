package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.error.WDBaseException;

/**
 * Erreur de sérialisation : un texte illisible ou une valeur qui ne correspond pas à sa destination.
 */
public class WDException2 extends WDBaseException
{
	public WDException2(String message)
	{
		super(message);
	}

	public WDException2(String message, String detail)
	{
		super(message, detail);
	}
}
