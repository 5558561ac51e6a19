package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours d'une boucle POUR TOUT.
 */
public interface IWDParcours
{
	/** Passe à l'élément suivant ; faux quand il n'y en a plus */
	boolean testParcours();

	/**
	 * Variable that receives the current element.
	 */
	WDObjet getVariableParcours();

	void finParcours();
}
