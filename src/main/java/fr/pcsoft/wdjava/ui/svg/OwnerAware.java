package fr.pcsoft.wdjava.ui.svg;

/**
 * A part of a text element (its character data or a span) that knows the text element it belongs to.
 */
interface OwnerAware
{
	/**
	 * addText takes the owner from here when the parent is not a TextElement itself.
	 */
	public abstract void setOwner( TextElement pOwner );

	public abstract TextElement getOwner();
}
