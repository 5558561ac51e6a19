package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Valeur Null (null JSON lu dans une variable).
 */
public final class WDNull extends WDObjet
{
	/**
	 * The only instance, since the constructor is private, so values can be compared by identity.
	 */
	private static final WDNull instance = new WDNull();

	private WDNull()
	{
	}

	public static WDNull getInstance()
	{
		return instance;
	}
}
