/*
 * Measures text as it is appended: the cursor advances by each segment's width. When bounds
 * tracking is on, the rectangle grows to the union of every segment's box.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Rect;
import android.graphics.RectF;

class TextBounds extends RectF implements TextSink
{
	public TextBounds( SvgRenderer pRenderer , float pX , float pY )
	{
		super();
		renderer = pRenderer;
		cursorX = pX;
		baseline = pY;
	}

	public final float getCursorX()
	{
		return cursorX;
	}

	final SvgRenderer renderer;

	@Override
	public void appendText( String pText )
	{
		if( renderer.state.options.trackBounds )
		{
			renderer.state.paint.getTextBounds( pText , 0 , pText.length() , bounds );
			segmentBounds.set( bounds );
			// getTextBounds gives a box relative to the baseline origin, so the box is shifted to
			// the current cursor and baseline.
			segmentBounds.offset( cursorX , baseline );
			union( segmentBounds );
		}
		// For example, a cursor at 10 plus a segment 25 wide moves the next start to 35, whether
		// or not bounds are tracked.
		cursorX += renderer.state.paint.measureText( pText );
	}

	private Rect bounds = new Rect();
	private RectF segmentBounds = new RectF();

	private float cursorX;
	private float baseline;

}
