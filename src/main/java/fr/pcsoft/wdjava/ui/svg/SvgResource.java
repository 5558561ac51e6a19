package fr.pcsoft.wdjava.ui.svg;

/**
 * A resource that a document refers to.
 */
interface SvgResource
{
	/**
	 * This releases what the resource holds once the document is done with it.
	 */
	public abstract void dispose();
}
