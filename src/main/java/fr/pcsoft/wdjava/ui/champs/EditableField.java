package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ de saisie dont un masque de saisie change la valeur, sans toucher au texte affiché.
 */
public interface EditableField
{
	/**
	 * Changes the value only; the text shown by the view is left as it is.
	 */
	void modifValeurInterne(String valeur);
}
