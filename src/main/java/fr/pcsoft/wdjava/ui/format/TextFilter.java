package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.ui.champs.InputField;

/**
 * Filtre d'un masque de saisie : transforme le texte saisi à la position donnée.
 */
interface TextFilter
{
	/**
	 * index is where text starts in the field's content.
	 */
	String filter(String text, int index, InputField field);
}
