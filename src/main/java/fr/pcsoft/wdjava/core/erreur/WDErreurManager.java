package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.error.WDBaseException;
import fr.pcsoft.wdjava.exception.CodedException;

/**
 * Erreurs d'exécution du runtime.
 */
public final class WDErreurManager
{
	private WDErreurManager()
	{
	}

	/** Déclenche l'erreur : le code qui l'a déclenchée s'arrête */
	public static void raiseError(String message)
	{
		// WDException is unchecked, so callers need not declare it.
		throw new WDException(new CodedException(message));
	}

	/** Signale l'erreur sans arrêter le code */
	public static void reportError(String message)
	{
		DebugCheck.reportError(message);
	}

	/** Déclenche à nouveau, comme erreur d'exécution, une exception reçue d'un autre fil ou d'une tâche */
	public static void handleException(Throwable exception)
	{
		// Unchecked exceptions, WDException included, are rethrown unchanged and keep their type
		// and stack.
		if (exception instanceof RuntimeException)
		{
			throw (RuntimeException) exception;
		}
		if (exception instanceof Error)
		{
			throw (Error) exception;
		}
		WDBaseException erreur;
		if (exception instanceof WDBaseException)
		{
			erreur = (WDBaseException) exception;
		}
		else
		{
			// Other exceptions are wrapped, with the original kept as the cause; its message may
			// be null.
			erreur = new CodedException(exception.getMessage());
			erreur.initCause(exception);
		}
		throw new WDException(erreur);
	}
}
