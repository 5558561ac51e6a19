package fr.pcsoft.wdjava.ui.text;

/**
 * Attributs de mise en forme d'un texte à balises, avec le type de leur valeur.
 */
public enum TextAttribute {
	/** Boolean */
	BOLD, ITALIC, UNDERLINE,
	/** String */
	FONT_NAME,
	/** Double */
	FONT_SIZE,
	/** Integer, couleur ARGB */
	FOREGROUND, BACKGROUND,
	/** String, nom de l'image */
	IMAGE,
	/** String[4] */
	LINK
}
