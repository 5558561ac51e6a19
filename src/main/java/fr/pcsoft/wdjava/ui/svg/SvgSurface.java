package fr.pcsoft.wdjava.ui.svg;

/**
 * A drawing area of a given size for a document.
 */
public final class SvgSurface
{
	private final SvgDocument document;
	private final int width;
	private final int height;

	/**
	 * This keeps the document and the size in pixels as given, and draws nothing itself.
	 */
	SvgSurface( SvgDocument pDocument , int pWidth , int pHeight )
	{
		document = pDocument;
		width = pWidth;
		height = pHeight;
	}
}
