package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Retour d'un traitement qui ne renvoie rien.
 */
public class WDVoid extends WDObjet
{
	/**
	 * Holds no value of its own.
	 */
	public WDVoid(String nomTraitement)
	{
	}
}
