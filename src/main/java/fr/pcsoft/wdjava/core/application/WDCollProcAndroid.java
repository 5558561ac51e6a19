/*
 * Brackets each global procedure with a push and a pop of the processing context; the two calls
 * must be paired.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.context.WDContexte;

/**
 * Base des collections de procédures globales.
 */
public abstract class WDCollProcAndroid
{
	protected static void initExecProcGlobale(String nomProcedure)
	{
		// With no own object or window, the procedure inherits those of its caller.
		WDContexte.debutTraitement(nomProcedure, null, null);
	}

	protected static void finExecProcGlobale()
	{
		WDContexte.finTraitement();
	}
}
