package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.ui.champs.InputField;

/**
 * Filtre d'un masque de saisie : transforme le texte saisi à la position donnée. Un filtre écrit l'une des deux
 * formes, chacune appelle l'autre.
 */
interface TextFilter
{
	default String filter(String text, int index, InputField field)
	{
		return applyFilter(text, index, field);
	}

	default String applyFilter(String text, int position, InputField field)
	{
		return filter(text, position, field);
	}
}
