package fr.pcsoft.wdjava.ui.svg;

/**
 * A node of a document's tree: the document itself or one of its elements.
 */
interface SvgNode
{
	public abstract SvgDocument getDocument();

	public abstract void setParent( SvgContainer pParent ) throws SvgException;

	/**
	 * The node the parser climbs back to at this element's end tag.
	 */
	public abstract SvgNode getParent();

	public abstract void release();
}
