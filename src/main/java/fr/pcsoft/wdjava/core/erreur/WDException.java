package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.error.WDBaseException;

/**
 * Erreur d'exécution : elle remonte jusqu'à ce qui la traite et porte l'erreur (sa cause).
 */
public class WDException extends RuntimeException
{
	public WDException(WDBaseException erreur)
	{
		// The message is copied from the error so logs show it without unwrapping the cause.
		super(erreur.getMessage(), erreur);
	}
}
