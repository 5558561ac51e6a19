package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ dont la valeur est un texte.
 */
public interface TextValueField
{
	/**
	 * The field's value as text.
	 */
	String getString();
}
