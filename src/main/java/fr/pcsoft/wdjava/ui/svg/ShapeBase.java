package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

/**
 * An element of the tree made from an SVG element: its id, its own style, and the setters its attributes are read
 * through; an attribute that an element doesn't take is logged and left.
 */
abstract class ShapeBase extends SvgElement
{
	/** The style properties set on this element (PaintState's flags tell which) */
	final PaintState style = new PaintState();

	private String id = null;

	public final String getId()
	{
		return id;
	}

	public final void setId( String pId )
	{
		id = pId;
	}

	public void setAttribute( SvgAttribute pAttribute , float pValue ) throws SvgException
	{
		// Default for an element without this kind of attribute: logged and ignored, and reading
		// goes on.
		DebugCheck.log( pAttribute.name() );
	}

	public void setLengthAttribute( SvgAttribute pAttribute , Length pLength ) throws SvgException
	{
		DebugCheck.log( pAttribute.name() );
	}

	public void setPathAttribute( SvgAttribute pAttribute , Path pPath ) throws SvgException
	{
		DebugCheck.log( pAttribute.name() );
	}

	@Override
	public void release()
	{
		super.release();
		// The style is released with the element, and the id is dropped.
		style.release();
		id = null;
	}
}
