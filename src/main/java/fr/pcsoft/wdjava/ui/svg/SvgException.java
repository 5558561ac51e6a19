package fr.pcsoft.wdjava.ui.svg;

/**
 * SVG text that can't be read into a document.
 */
final class SvgException extends Exception
{
	public SvgException( String pMessage )
	{
		// The message is the value that could not be read, or the XML reader's message.
		super( pMessage );
	}
}
