package fr.pcsoft.wdjava.ui.svg;

import android.graphics.RectF;

import fr.pcsoft.wdjava.core.utils.FloatList;

/**
 * The svg element: its size (width, height) and the area of user space it shows (viewBox).
 */
final class SvgRoot extends ContainerElement
{
	Length width;
	Length height;

	/**
	 * The viewBox arrives as one value per call, in the order left, top, width, height.
	 */
	private FloatList viewBox = new FloatList( 4 );

	@Override
	public void setLengthAttribute( SvgAttribute pAttribute , Length pLength ) throws SvgException
	{
		switch( pAttribute )
		{
			case width :
				width = pLength;
				break;

			case height :
				height = pLength;
				break;

			default :
				super.setLengthAttribute( pAttribute , pLength );
		}
	}

	@Override
	public void setAttribute( SvgAttribute pAttribute , float pValue ) throws SvgException
	{
		if( pAttribute == SvgAttribute.viewBox )
		{
			// Each call appends a value, so more or fewer than four values leave the root without
			// a viewBox.
			viewBox.add( pValue );
		}
		else
		{
			super.setAttribute( pAttribute , pValue );
		}
	}

	/**
	 * The viewBox (left, top, width, height) as a rectangle, or null when it has none.
	 */
	public final RectF getViewBox()
	{
		if( viewBox.size() != 4 )
		{
			return null;
		}
		// Width and height are turned into right and bottom edges: 10, 20, 100, 50 gives (10, 20,
		// 110, 70).
		return new RectF( viewBox.get( 0 ) , viewBox.get( 1 ) , viewBox.get( 0 ) + viewBox.get( 2 ) , viewBox.get( 1 ) + viewBox.get( 3 ) );
	}

	@Override
	public void release()
	{
		super.release();
		if( width != null )
		{
			width.destroy();
			width = null;
		}
		if( height != null )
		{
			height.destroy();
			height = null;
		}
		// getViewBox must not be called after release, because the list is gone.
		viewBox = null;
	}
}
