package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.List;

/**
 * Draws a document on a Canvas: its viewBox fitted to the drawing area (whole, centred), then each element with the
 * style it inherits and its own, under its transform.
 */
final class SvgRenderer
{
	/** Resolution that lengths in physical units are read at: 96 pixels to the inch */
	static final float DEFAULT_PPI = 96f;

	/** What a drawing is asked for besides the drawing itself */
	static final class Options
	{
		/** Text measured also gathers the bounds of its glyphs (TextBounds) */
		boolean trackBounds = false;
	}

	/** Paints of the element being drawn, made from its style */
	static final class State
	{
		final Options options;
		final PaintState style;
		/** Paint that fill and stroke share: antialiasing, text size */
		final Paint paint;
		final Paint fillPaint;
		final Paint strokePaint;
		final boolean hasFill;
		final boolean hasStroke;

		State( Options pOptions , PaintState pStyle )
		{
			options = pOptions;
			style = pStyle;
			paint = new Paint();
			paint.setAntiAlias( style.antialias );
			// The text size is set on the shared paint at 96 pixels to the inch, so the fill and
			// stroke copies made from it inherit it.
			paint.setTextSize( style.fontSize.toPixels( DEFAULT_PPI ) );
			// The fill paint is copied only after antialiasing and text size are set, so it
			// carries both.
			fillPaint = new Paint( paint );
			// Any fill other than NONE must be a ColorPaint, or the cast below fails.
			hasFill = style.fillColor != SvgPaint.NONE;
			if( hasFill )
			{
				setColor( fillPaint , ( (ColorPaint)style.fillColor ).getValue() , style.opacity * style.fillOpacity );
			}
			strokePaint = new Paint( paint );
			strokePaint.setStyle( Paint.Style.STROKE );
			strokePaint.setStrokeWidth( style.strokeWidth );
			// A stroke is drawn only when it has a colour and a width above 0.
			hasStroke = style.strokeColor != SvgPaint.NONE && style.strokeWidth > 0;
			if( hasStroke )
			{
				// The stroke's alpha is scaled by opacity alone, while the fill's is also scaled
				// by fillOpacity.
				setColor( strokePaint , ( (ColorPaint)style.strokeColor ).getValue() , style.opacity );
			}
		}

		private static void setColor( Paint pPaint , int pColor , float pOpacity )
		{
			pPaint.setColor( pColor );
			// The colour's own alpha is scaled by the opacity: an alpha of 255 at opacity 0.5
			// gives round(127.5) = 128.
			pPaint.setAlpha( Math.round( Color.alpha( pColor ) * pOpacity ) );
		}
	}

	final Canvas canvas;
	State state;

	private SvgRenderer( Canvas pCanvas )
	{
		canvas = pCanvas;
	}

	/**
	 * The document drawn into a new bitmap.
	 *
	 * @param pWidth  width in pixels (0: the document's own)
	 * @param pHeight height in pixels (0: the document's own)
	 * @return the bitmap, or null when the document has no size
	 */
	static Bitmap renderToBitmap( SvgDocument pDocument , int pWidth , int pHeight )
	{
		Point size = getSize( pDocument , pWidth , pHeight );
		if( size == null )
		{
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap( size.x , size.y , Bitmap.Config.ARGB_8888 );
		new SvgRenderer( new Canvas( bitmap ) ).draw( pDocument , size.x , size.y );
		return bitmap;
	}

	/**
	 * The document recorded into a new picture, same sizes as renderToBitmap.
	 */
	static Picture renderToPicture( SvgDocument pDocument , int pWidth , int pHeight )
	{
		Point size = getSize( pDocument , pWidth , pHeight );
		if( size == null )
		{
			return null;
		}
		Picture picture = new Picture();
		new SvgRenderer( picture.beginRecording( size.x , size.y ) ).draw( pDocument , size.x , size.y );
		// The picture must stop recording before it is drawn or handed out.
		picture.endRecording();
		return picture;
	}

	private static Point getSize( SvgDocument pDocument , int pWidth , int pHeight )
	{
		RectF bounds = pDocument.getBounds( DEFAULT_PPI );
		if( bounds == null )
		{
			bounds = pDocument.getBoundsOrDefault( DEFAULT_PPI );
		}
		// A requested size of 0 or less takes the document's size, rounded: a width of 100.4 gives
		// 100.
		int width = ( pWidth > 0 ) ? pWidth : Math.round( bounds.width() );
		int height = ( pHeight > 0 ) ? pHeight : Math.round( bounds.height() );
		// A side that rounds to 0 gives null, because a bitmap can't be created with a zero side.
		return ( width > 0 && height > 0 ) ? new Point( width , height ) : null;
	}

	private void draw( SvgDocument pDocument , int pWidth , int pHeight )
	{
		RectF box = pDocument.getBoundsOrDefault( DEFAULT_PPI );
		// An empty viewBox draws nothing; the scale below would otherwise divide by zero.
		if( box.isEmpty() )
		{
			return;
		}
		// One scale for both axes keeps the whole box visible. For example, an area of 200×100
		// with a 100×100 box gives scale 1 and a left margin of 50.
		float scale = Math.min( pWidth / box.width() , pHeight / box.height() );
		canvas.translate( ( pWidth - box.width() * scale ) / 2 , ( pHeight - box.height() * scale ) / 2 );
		canvas.scale( scale , scale );
		// Canvas transforms apply to points in reverse order: the box is moved to the origin,
		// scaled, then centred.
		canvas.translate( -box.left , -box.top );
		// SVG's initial fill is black; the default style's null fill would read as "none"
		PaintState initial = copy( PaintState.getDefault() );
		initial.fillColor = ColorPaint.of( Color.BLACK );
		// Every later state shares this Options instance, because enter passes it on.
		state = new State( new Options() , initial );
		drawElement( pDocument.getRoot() );
	}

	private void drawElement( SvgElement pElement )
	{
		// Every element in the tree must be a ShapeBase, or this cast fails.
		ShapeBase shape = (ShapeBase)pElement;
		// enter replaces the state, and it is put back only after restore, so every branch below
		// must reach the end.
		State previous = enter( shape );
		canvas.save();
		// The transform covers this element and its children, and canvas.restore undoes it.
		Matrix transform = ( shape instanceof MatrixHolder ) ? ( (MatrixHolder)shape ).getTransform() : null;
		if( transform != null )
		{
			canvas.concat( transform );
		}
		if( shape instanceof TextElement )
		{
			TextElement text = (TextElement)shape;
			// Text starts at the first x plus the first dx, and at the first y plus the first dy;
			// a missing list counts as 0.
			drawText( text , new TextRun( this , first( text.xList , 0 ) + first( text.dxList , 0 ) , first( text.yList , 0 ) + first( text.dyList , 0 ) ) );
		}
		else if( shape instanceof SvgContainer )
		{
			for( SvgElement child : ( (SvgContainer)shape ).getChildren() )
			{
				drawElement( child );
			}
		}
		else
		{
			Path path = toPath( shape );
			// The fill is drawn first, so the stroke lies on top of it.
			if( state.hasFill )
			{
				canvas.drawPath( path , state.fillPaint );
			}
			if( state.hasStroke )
			{
				canvas.drawPath( path , state.strokePaint );
			}
		}
		canvas.restore();
		state = previous;
	}

	/**
	 * Makes the state of the element: the current style with the properties the element sets; returns the current
	 * state.
	 */
	private State enter( ShapeBase pShape )
	{
		// The style is copied so that changes for this element never reach its parent's style.
		PaintState style = copy( state.style );
		PaintState own = pShape.style;
		if( own.hasFlag( PaintState.FLAG_FILL_COLOR ) )
		{
			style.fillColor = own.fillColor;
		}
		if( own.hasFlag( PaintState.FLAG_FILL_OPACITY ) )
		{
			style.fillOpacity = own.fillOpacity;
		}
		if( own.hasFlag( PaintState.FLAG_STROKE_COLOR ) )
		{
			style.strokeColor = own.strokeColor;
		}
		if( own.hasFlag( PaintState.FLAG_STROKE_WIDTH ) )
		{
			style.strokeWidth = own.strokeWidth;
		}
		if( own.hasFlag( PaintState.FLAG_FONT_SIZE ) )
		{
			style.fontSize = own.fontSize;
		}
		if( own.hasFlag( PaintState.FLAG_OPACITY ) )
		{
			// Opacity multiplies down the tree (0.5 inside 0.5 gives 0.25), while every other
			// property replaces the inherited one.
			style.opacity *= own.opacity;
		}
		State previous = state;
		state = new State( previous.options , style );
		return previous;
	}

	private static PaintState copy( PaintState pStyle )
	{
		try
		{
			return (PaintState)pStyle.clone();
		}
		catch( CloneNotSupportedException e )
		{
			// A PaintState clone is expected never to fail here.
			throw new AssertionError( e );
		}
	}

	/**
	 * Draws the chunks of a text element or span in turn; a span starts from its own position when it has one and
	 * draws with its own style.
	 */
	private void drawText( LengthListElement pElement , TextRun pRun )
	{
		for( SvgElement child : pElement.getChildren() )
		{
			if( child instanceof TextNode )
			{
				pRun.appendText( ( (TextNode)child ).getText() );
			}
			else
			{
				TextSpan span = (TextSpan)child;
				// A span without an x or y keeps the run's current position, and its dx and dy add
				// to it. The position is set before the span's style is entered.
				pRun.setPosition( first( span.xList , pRun.getX() ) + first( span.dxList , 0 ) , first( span.yList , pRun.getY() ) + first( span.dyList , 0 ) );
				State previous = enter( span );
				drawText( span , pRun );
				// Spans apply no transform, so only the state is put back and no canvas save is
				// needed.
				state = previous;
			}
		}
	}

	private static Path toPath( ShapeBase pShape )
	{
		Path path = new Path();
		if( pShape instanceof CircleShape )
		{
			CircleShape circle = (CircleShape)pShape;
			path.addCircle( toPixels( circle.centerX ) , toPixels( circle.centerY ) , toPixels( circle.radius ) , Path.Direction.CW );
		}
		else if( pShape instanceof EllipseShape )
		{
			EllipseShape ellipse = (EllipseShape)pShape;
			float x = toPixels( ellipse.centerX ) , y = toPixels( ellipse.centerY );
			float radiusX = toPixels( ellipse.radiusX ) , radiusY = toPixels( ellipse.radiusY );
			path.addOval( new RectF( x - radiusX , y - radiusY , x + radiusX , y + radiusY ) , Path.Direction.CW );
		}
		else if( pShape instanceof LineShape )
		{
			LineShape line = (LineShape)pShape;
			path.moveTo( toPixels( line.x1 ) , toPixels( line.y1 ) );
			path.lineTo( toPixels( line.x2 ) , toPixels( line.y2 ) );
		}
		else if( pShape instanceof PolylineShape )
		{
			PolylineShape polyline = (PolylineShape)pShape;
			// Points come in x, y pairs. A trailing odd value is ignored, and the values are used
			// as they are, without unit conversion.
			for( int i = 0 ; i + 1 < polyline.points.size() ; i += 2 )
			{
				if( i == 0 )
				{
					path.moveTo( polyline.points.get( i ) , polyline.points.get( i + 1 ) );
				}
				else
				{
					path.lineTo( polyline.points.get( i ) , polyline.points.get( i + 1 ) );
				}
			}
		}
		else if( pShape instanceof PathShape && ( (PathShape)pShape ).getPath() != null )
		{
			// The shape's own Path object is drawn, not a new one.
			path = ( (PathShape)pShape ).getPath();
		}
		return path;
	}

	private static float toPixels( Length pLength )
	{
		// A missing length reads as 0.
		return ( pLength != null ) ? pLength.toPixels( DEFAULT_PPI ) : 0;
	}

	/** First length of a list of positions, in pixels, or the default when there is none */
	private static float first( List<Length> pList , float pDefault )
	{
		// Only the first entry is read, and a non-null list must hold at least one length.
		return ( pList != null ) ? toPixels( pList.get( 0 ) ) : pDefault;
	}
}
