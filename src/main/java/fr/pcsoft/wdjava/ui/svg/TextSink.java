package fr.pcsoft.wdjava.ui.svg;

/**
 * Takes the chunks of a text element in turn (to draw them or to measure them).
 */
interface TextSink
{
	/**
	 * This is called once for each text node, in document order.
	 */
	public abstract void appendText( String pText );
}
