package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

/**
 * Appel d'une procédure par sa référence, avec le nombre de paramètres qu'elle reçoit.
 */
public class WDCallback
{
	private final CallbackRef procedure;
	private final int nbParametres;
	private final boolean verifier;

	private WDCallback(CallbackRef procedure, int nbParametres, boolean verifier)
	{
		this.procedure = procedure;
		this.nbParametres = nbParametres;
		this.verifier = verifier;
	}

	/** Appel à faire plus tard ; avec verifier, un nombre de paramètres différent est signalé */
	public static WDCallback create(CallbackRef procedure, int nbParametres, boolean verifier)
	{
		return new WDCallback(procedure, nbParametres, verifier);
	}

	/** Appelle la procédure tout de suite */
	public static WDObjet invoke(CallbackRef procedure, WDObjet... parametres)
	{
		return procedure.executer(parametres);
	}

	public WDObjet execute(WDObjet... parametres)
	{
		if (verifier)
		{
			// Only callbacks made by create with verifier are checked; invoke never checks. The
			// procedure's name from toString goes into the report.
			DebugCheck.check(parametres.length == nbParametres, procedure.toString());
		}
		return procedure.executer(parametres);
	}
}
