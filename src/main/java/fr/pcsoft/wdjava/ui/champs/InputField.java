package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ de saisie vu par ses masques de saisie : le texte qu'il affiche et sa sélection.
 */
public interface InputField
{
	/**
	 * Can differ from the value, for example the date or time shown by a mask.
	 */
	String getTexteAffiche();

	/**
	 * The selection as it was just before the current change to the text.
	 */
	int getDebutSelection();

	int getFinSelection();
}
