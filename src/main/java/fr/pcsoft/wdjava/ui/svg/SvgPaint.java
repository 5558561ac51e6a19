package fr.pcsoft.wdjava.ui.svg;

/**
 * What fills or strokes an element.
 */
interface SvgPaint
{
	/** No paint: "none", or a colour of value 0 */
	public static final ColorPaint NONE = null;

	/**
	 * NONE is null, so this can't be called through it.
	 */
	public abstract void release();
}
