/*
 * Keeps an element's children in order. addChild and attach both append to the list; release frees
 * this element's own state, then each child, and then empties the list.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.ArrayList;
import java.util.List;

/**
 * An element that holds other elements.
 */
abstract class ContainerElement extends ShapeBase implements SvgContainer
{
	private final List<SvgElement> children = new ArrayList<SvgElement>();

	@Override
	public List<SvgElement> getChildren()
	{
		return children;
	}

	@Override
	public void addChild( SvgElement pElement ) throws SvgException
	{
		attach( pElement );
	}

	/**
	 * Adds the element to the children.
	 */
	public void attach( SvgElement pElement ) throws SvgException
	{
		children.add( pElement );
	}

	@Override
	public void release()
	{
		super.release();
		for( SvgElement child : children )
		{
			child.release();
		}
		children.clear();
	}
}
