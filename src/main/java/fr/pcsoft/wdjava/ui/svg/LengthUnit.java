package fr.pcsoft.wdjava.ui.svg;

/**
 * Units of a length, named as in SVG; percent is "%".
 */
public enum LengthUnit
{
	/**
	 * percent stands for "%", which can't be a Java name; nextLength maps it.
	 */
	px, pt, pc, cm, mm, in, percent
}
