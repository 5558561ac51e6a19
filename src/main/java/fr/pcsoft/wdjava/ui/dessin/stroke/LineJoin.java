package fr.pcsoft.wdjava.ui.dessin.stroke;

/**
 * Forme des jonctions entre deux segments d'un trait.
 */
public enum LineJoin
{
	/**
	 * Sharp corner where the outer edges of the segments meet.
	 */
	MITER
}
