package fr.pcsoft.wdjava.core;

/**
 * Valeur d'une variable qui n'est pas encore allouée : elle vaut "" et 0.
 */
public final class WDVarNonAllouee extends WDObjet
{
	/**
	 * Single shared instance; the private constructor keeps it the only one.
	 */
	public static final WDVarNonAllouee ref = new WDVarNonAllouee();

	private WDVarNonAllouee()
	{
	}

	@Override
	public boolean isAllloue()
	{
		return false;
	}
}
