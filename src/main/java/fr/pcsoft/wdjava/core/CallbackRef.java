package fr.pcsoft.wdjava.core;

/**
 * Référence d'une procédure à rappeler, donnée par le code qui appelle le runtime ; toString() donne son nom.
 */
public interface CallbackRef
{
	/**
	 * parametres may be empty; the result is what the procedure returns.
	 */
	WDObjet executer(WDObjet... parametres);
}
