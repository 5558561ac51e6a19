package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

public interface Bindable {

	public static final WDChaineU PLACEHOLDER = new WDChaineU("###");

	/**
	 * Efface la liaison
	 */
	void clear();

	/**
	 * Ecrit la valeur dans l'objet local
	 * 
	 * @param pOwner
	 *            L'objet local
	 */
	public void writeValue(WDObjet pOwner);

	/**
	 * Active/Désactive la liaison
	 */
	void setActive(boolean b);

	/**
	 * Compatrison du path
	 */
	boolean matches(String pFoundPath);

	/**
	 * Renvoi le chemin de la liaison
	 */
	String getPath();

	/**
	 * Lit la valeur dans l'objet local
	 */
	void readValue(WDObjet pOwner);

	/**
	 * Renvoi la valeur de place holder
	 */
	WDObjet getPlaceholder();

	boolean isActive();

}
