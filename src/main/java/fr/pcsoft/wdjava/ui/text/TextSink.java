package fr.pcsoft.wdjava.ui.text;

/**
 * Destination d'un texte à balises : reçoit le texte, morceau par morceau, et les attributs qui s'appliquent au
 * texte qui suit.
 */
public interface TextSink {

	void appendText(String text);

	/**
	 * The value's type must be the one TextAttribute lists for this attribute.
	 */
	void setAttribute(TextAttribute attribute, Object value);
}
