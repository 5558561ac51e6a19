package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;

import fr.pcsoft.wdjava.ui.couleur.ColorUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a document's element tree from SVG text. Each element that has a class in the package is made with its
 * attributes handed to that class's setters and its style properties to its PaintState; an element that has none is
 * passed over with all it holds.
 */
final class SvgParser
{
	/**
	 * SVG number: optional sign, digits with an optional fraction or a leading dot, optional
	 * exponent; "1.5e-3", ".5" and "-2." match, but a lone sign does not.
	 */
	private static final Pattern NUMBER = Pattern.compile( "[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?" );

	private XmlPullParser parser = null;

	// Resolution that a stroke width in physical units is read at
	private float ppi;

	// Attribute value being read, and the reading position in it
	private String text;
	/**
	 * Shared by all the readers below and reset by begin, so an instance reads one value at a time
	 * and must not be used by two threads.
	 */
	private int position;

	/**
	 * Reads the document from the stream, then closes the stream.
	 *
	 * @param pStream    SVG text
	 * @param pDesiredDPI resolution for lengths read to pixels here (0: the default one)
	 */
	public SvgDocument parse( InputStream pStream , int pDesiredDPI ) throws SvgException
	{
		// 0 or negative falls back to SvgRenderer.DEFAULT_PPI.
		ppi = pDesiredDPI > 0 ? pDesiredDPI : SvgRenderer.DEFAULT_PPI;
		SvgDocument document = new SvgDocument();
		try
		{
			parser = Xml.newPullParser();
			parser.setInput( pStream , null );
			SvgNode parent = document;
			// depth inside an element that is passed over
			int skipped = 0;
			for( int event = parser.next() ; event != XmlPullParser.END_DOCUMENT ; event = parser.next() )
			{
				if( skipped > 0 )
				{
					// Counts nested tags so that only the passed-over element's own end tag ends
					// the skip: <g><a/></g> goes 1, 2, 1, 0.
					skipped += ( event == XmlPullParser.START_TAG ) ? 1 : ( event == XmlPullParser.END_TAG ) ? -1 : 0;
				}
				else if( event == XmlPullParser.START_TAG )
				{
					ShapeBase element = createElement( parser.getName() );
					if( element == null )
					{
						// parent is left unchanged, and that end tag is counted in the skip
						// branch, not climbed.
						skipped = 1;
						continue;
					}
					readAttributes( element );
					document.attachChild( parent , element );
					parent = element;
				}
				else if( event == XmlPullParser.END_TAG )
				{
					// An element attached at the top has no parent, so the document becomes
					// current again.
					parent = ( parent.getParent() != null ) ? parent.getParent() : document;
				}
				else if( event == XmlPullParser.TEXT && parent instanceof LengthListElement )
				{
					// Character data counts only inside a LengthListElement and is dropped
					// elsewhere.
					addText( (LengthListElement)parent , parser.getText() );
				}
			}
		}
		catch( XmlPullParserException | IOException e )
		{
			// Both kinds become SvgException, keeping their message.
			throw new SvgException( e.getMessage() );
		}
		finally
		{
			try
			{
				// Closed on success and on failure alike.
				pStream.close();
			}
			catch( IOException e )
			{
				// the document is read: nothing is lost
			}
		}
		// Checked after the stream is closed: text with no svg element read is refused.
		if( document.getRoot() == null )
		{
			throw new SvgException( "no svg element" );
		}
		return document;
	}

	public void release()
	{
		parser = null;
		text = null;
	}

	private static ShapeBase createElement( String pName )
	{
		// Tag names are case-sensitive; any other tag is passed over with its content, so a stop
		// inside it is passed over too.
		switch( pName )
		{
			case "svg" :
				return new SvgRoot();
			case "circle" :
				return new CircleShape();
			case "ellipse" :
				return new EllipseShape();
			case "line" :
				return new LineShape();
			case "polyline" :
				return new PolylineShape();
			case "path" :
				return new PathShape();
			case "text" :
				return new TextElement();
			case "tspan" :
				return new TextSpan();
			case "stop" :
				return new GradientStop();
			default :
				return null;
		}
	}

	private void readAttributes( ShapeBase pElement ) throws SvgException
	{
		for( int i = 0 ; i < parser.getAttributeCount() ; i++ )
		{
			String name = parser.getAttributeName( i );
			String value = parser.getAttributeValue( i );
			if( name.equals( "id" ) )
			{
				pElement.setId( value );
			}
			else if( name.equals( "transform" ) )
			{
				// A transform on an element that is not a MatrixHolder is ignored.
				if( pElement instanceof MatrixHolder )
				{
					( (MatrixHolder)pElement ).setTransform( parseTransform( value ) );
				}
			}
			else if( name.equals( "style" ) )
			{
				// "fill:red; stroke:none" is split per declaration; one with no name before ':' is
				// ignored, and unknown names are dropped, never handed to setAttribute.
				for( String declaration : value.split( ";" ) )
				{
					int colon = declaration.indexOf( ':' );
					if( colon > 0 )
					{
						setStyle( pElement.style , declaration.substring( 0 , colon ).trim() , declaration.substring( colon + 1 ).trim() );
					}
				}
			}
			else if( !setStyle( pElement.style , name , value ) )
			{
				setAttribute( pElement , name , value );
			}
		}
	}

	/**
	 * Sets a style property; false when the name is none of those read.
	 */
	private boolean setStyle( PaintState pStyle , String pName , String pValue ) throws SvgException
	{
		// Set before the switch so nextNumber and nextLength read this value; parsePaint reads
		// pValue directly.
		begin( pValue );
		switch( pName )
		{
			case "fill" :
				pStyle.setFillColor( parsePaint( pValue ) );
				return true;
			case "fill-opacity" :
				pStyle.setFillOpacity( nextNumber() );
				return true;
			case "stroke" :
				pStyle.setStrokeColor( parsePaint( pValue ) );
				return true;
			case "stroke-width" :
				// stroke-width becomes pixels here at ppi, while font-size stays a Length.
				pStyle.setStrokeWidth( nextLength().toPixels( ppi ) );
				return true;
			case "opacity" :
				pStyle.setOpacity( nextNumber() );
				return true;
			case "font-size" :
				pStyle.setFontSize( nextLength() );
				return true;
			default :
				return false;
		}
	}

	/**
	 * Hands an attribute to the element's setter for its kind: the path data, each number or each length of the value.
	 */
	private void setAttribute( ShapeBase pElement , String pName , String pValue ) throws SvgException
	{
		// An unknown attribute name is ignored without error.
		for( SvgAttribute attribute : SvgAttribute.values() )
		{
			if( attribute.name().equals( pName ) )
			{
				begin( pValue );
				switch( attribute )
				{
					case d :
						pElement.setPathAttribute( attribute , parsePath() );
						break;

					case points :
					case viewBox :
					case offset :
					case pathLength :
						// Each number is handed over on its own: points="1,2 3,4" makes four
						// calls.
						while( more() )
						{
							pElement.setAttribute( attribute , nextNumber() );
						}
						break;

					default :
						while( more() )
						{
							// Each length on its own: x="10 20" makes two calls, and "5mm" is
							// Length(5, mm).
							pElement.setLengthAttribute( attribute , nextLength() );
						}
				}
				return;
			}
		}
	}

	/**
	 * Character data of a text element or span: white space runs read as one space, none at the start of the text.
	 */
	private static void addText( LengthListElement pParent , String pText ) throws SvgException
	{
		List<SvgElement> children = pParent.getChildren();
		// "  Hello\n world " gives "Hello world "; the leading space is dropped only before the
		// first child, so text after a span keeps its space.
		String content = pText.replaceAll( "\\s+" , " " );
		if( children.isEmpty() && content.startsWith( " " ) )
		{
			content = content.substring( 1 );
		}
		if( content.isEmpty() )
		{
			return;
		}
		SvgElement last = children.isEmpty() ? null : children.get( children.size() - 1 );
		// Consecutive character data joins the last TextNode.
		if( last instanceof TextNode )
		{
			( (TextNode)last ).appendText( content );
			return;
		}
		TextNode node = new TextNode( content );
		// The owner is the text element itself, or the owner of the span.
		node.setOwner( ( pParent instanceof TextElement ) ? (TextElement)pParent : ( (OwnerAware)pParent ).getOwner() );
		pParent.addChild( node );
		// addChild does not set the parent, so it is set here.
		node.setParent( pParent );
	}

	private static SvgPaint parsePaint( String pValue ) throws SvgException
	{
		// "none", or a reference to a paint server, which the package has no class for
		if( pValue.equals( "none" ) || pValue.startsWith( "url(" ) )
		{
			return SvgPaint.NONE;
		}
		try
		{
			// "#" and "rgb(" forms go to ColorUtil with spaces removed, so "rgb(1, 2, 3)" is read
			// as "rgb(1,2,3)"; names such as "red" go to Color.parseColor.
			return ColorPaint.of( ( pValue.startsWith( "#" ) || pValue.startsWith( "rgb(" ) ) ? ColorUtil.parseColor( pValue.replace( " " , "" ) ) : Color.parseColor( pValue ) );
		}
		catch( RuntimeException e )
		{
			// Any runtime error, such as an unknown colour name, becomes SvgException with the
			// value.
			throw new SvgException( pValue );
		}
	}

	/**
	 * Transform list: matrix, translate, scale, rotate, skewX, skewY, applied from the first to the last.
	 */
	private Matrix parseTransform( String pValue ) throws SvgException
	{
		Matrix matrix = new Matrix();
		begin( pValue );
		while( more() )
		{
			int start = position;
			while( position < text.length() && Character.isLetter( text.charAt( position ) ) )
			{
				position++;
			}
			String name = text.substring( start , position );
			// more() skips spaces first, so "translate (1 2)" is accepted.
			if( !more() || text.charAt( position ) != '(' )
			{
				throw new SvgException( pValue );
			}
			position++;
			float[] values = new float[6];
			int count = 0;
			// At most 6 numbers; a seventh fails the ')' check below. Missing ones stay 0.
			while( more() && text.charAt( position ) != ')' && count < 6 )
			{
				values[count++] = nextNumber();
			}
			if( !more() || text.charAt( position ) != ')' )
			{
				throw new SvgException( pValue );
			}
			position++;
			switch( name )
			{
				case "matrix" :
					Matrix step = new Matrix();
					// matrix(a b c d e f) lists columns; Android takes rows: a c e / b d f / 0 0
					// 1.
					step.setValues( new float[] { values[0] , values[2] , values[4] , values[1] , values[3] , values[5] , 0 , 0 , 1 } );
					// Each step is pre-multiplied, so the first listed is applied last:
					// translate(10) scale(2) maps x to 2x + 10.
					matrix.preConcat( step );
					break;
				case "translate" :
					matrix.preTranslate( values[0] , values[1] );
					break;
				case "scale" :
					// scale(2) scales both axes by 2.
					matrix.preScale( values[0] , ( count == 1 ) ? values[0] : values[1] );
					break;
				case "rotate" :
					// rotate(a) leaves cx and cy at 0, turning about the origin.
					matrix.preRotate( values[0] , values[1] , values[2] );
					break;
				case "skewX" :
					// skewX(45) skews by tan 45 = 1.
					matrix.preSkew( (float)Math.tan( Math.toRadians( values[0] ) ) , 0 );
					break;
				case "skewY" :
					matrix.preSkew( 0 , (float)Math.tan( Math.toRadians( values[0] ) ) );
					break;
				default :
					throw new SvgException( pValue );
			}
		}
		return matrix;
	}

	/**
	 * Path data of the value being read: every command, absolute or relative, its parameters repeated as often as
	 * they follow (after a move, as lines).
	 */
	private Path parsePath() throws SvgException
	{
		Path path = new Path();
		float x = 0 , y = 0 , startX = 0 , startY = 0 , controlX = 0 , controlY = 0;
		char command = ' ' , previous = ' ';
		while( more() )
		{
			char c = text.charAt( position );
			if( Character.isLetter( c ) )
			{
				command = c;
				position++;
			}
			else if( command == PathShape.absMoveTo || command == PathShape.relMoveTo )
			{
				// Pairs after a move are lines: "M 10 10 20 20" moves, then draws a line to (20,
				// 20); after "m" they are relative lines.
				command = ( command == PathShape.absMoveTo ) ? PathShape.absLineTo : PathShape.relLineTo;
			}
			else if( command == ' ' || command == PathShape.closePath || command == PathShape.closePathRel )
			{
				// Numbers before any command or after Z are an error.
				throw new SvgException( text );
			}
			// Lowercase commands are relative to the current point: "l 5 0" from (10, 10) goes to
			// (15, 10).
			float originX = Character.isLowerCase( command ) ? x : 0;
			float originY = Character.isLowerCase( command ) ? y : 0;
			switch( command )
			{
				case PathShape.absMoveTo :
				case PathShape.relMoveTo :
					// The subpath start, where Z returns.
					startX = x = originX + nextNumber();
					startY = y = originY + nextNumber();
					path.moveTo( x , y );
					break;

				case PathShape.absLineTo :
				case PathShape.relLineTo :
					x = originX + nextNumber();
					y = originY + nextNumber();
					path.lineTo( x , y );
					break;

				case PathShape.absHorizontalTo :
				case PathShape.relHorizontalTo :
					x = originX + nextNumber();
					path.lineTo( x , y );
					break;

				case PathShape.absVerticalTo :
				case PathShape.relVerticalTo :
					y = originY + nextNumber();
					path.lineTo( x , y );
					break;

				case PathShape.absCubicTo :
				case PathShape.relCubicTo :
				case PathShape.absSmoothCubicTo :
				case PathShape.relSmoothCubicTo :
				{
					float x1 , y1;
					if( command == PathShape.absCubicTo || command == PathShape.relCubicTo )
					{
						x1 = originX + nextNumber();
						y1 = originY + nextNumber();
					}
					else
					{
						// first control point: the previous curve's second one reflected about the current point
						boolean reflect = previous == PathShape.absCubicTo || previous == PathShape.relCubicTo || previous == PathShape.absSmoothCubicTo || previous == PathShape.relSmoothCubicTo;
						// Current point (10, 10) and previous control (5, 10) give (15, 10); after
						// any other command the first control is the current point.
						x1 = reflect ? 2 * x - controlX : x;
						y1 = reflect ? 2 * y - controlY : y;
					}
					// Kept for the next smooth curve to reflect.
					controlX = originX + nextNumber();
					controlY = originY + nextNumber();
					x = originX + nextNumber();
					y = originY + nextNumber();
					path.cubicTo( x1 , y1 , controlX , controlY , x , y );
					break;
				}

				case PathShape.absQuadTo :
				case PathShape.relQuadTo :
				case PathShape.absSmoothQuadTo :
				case PathShape.relSmoothQuadTo :
					if( command == PathShape.absQuadTo || command == PathShape.relQuadTo )
					{
						controlX = originX + nextNumber();
						controlY = originY + nextNumber();
					}
					else
					{
						boolean reflect = previous == PathShape.absQuadTo || previous == PathShape.relQuadTo || previous == PathShape.absSmoothQuadTo || previous == PathShape.relSmoothQuadTo;
						// Kept in controlX/controlY, so a chain of smooth quadratics reflects each
						// one in turn.
						controlX = reflect ? 2 * x - controlX : x;
						controlY = reflect ? 2 * y - controlY : y;
					}
					x = originX + nextNumber();
					y = originY + nextNumber();
					path.quadTo( controlX , controlY , x , y );
					break;

				case PathShape.absArcTo :
				case PathShape.relArcTo :
				{
					float radiusX = nextNumber() , radiusY = nextNumber() , angle = nextNumber();
					// Flags are one character each, so "a 5 5 0 1110 10" reads flags 1 and 1, then
					// 10 10.
					boolean largeArc = nextFlag() , sweep = nextFlag();
					float endX = originX + nextNumber() , endY = originY + nextNumber();
					arcTo( path , x , y , Math.abs( radiusX ) , Math.abs( radiusY ) , angle , largeArc , sweep , endX , endY );
					x = endX;
					y = endY;
					break;
				}

				case PathShape.closePath :
				case PathShape.closePathRel :
					path.close();
					// Z moves the current point back to the subpath start.
					x = startX;
					y = startY;
					break;

				default :
					throw new SvgException( text );
			}
			// previous tells the next smooth curve whether to reflect.
			previous = command;
		}
		return path;
	}

	/**
	 * Elliptical arc from (x1, y1) to (x2, y2): its centre and angles worked out from the end points (SVG's
	 * endpoint parameterisation), drawn as an arc of the ellipse in the ellipse's own axes.
	 */
	private static void arcTo( Path pPath , float pX1 , float pY1 , double pRadiusX , double pRadiusY , float pAngle , boolean pLargeArc , boolean pSweep , float pX2 , float pY2 )
	{
		if( pX1 == pX2 && pY1 == pY2 )
		{
			// Identical end points draw nothing, per SVG.
			return;
		}
		if( pRadiusX == 0 || pRadiusY == 0 )
		{
			// A zero radius draws a straight line.
			pPath.lineTo( pX2 , pY2 );
			return;
		}
		double cos = Math.cos( Math.toRadians( pAngle ) ) , sin = Math.sin( Math.toRadians( pAngle ) );
		// Half the chord, measured from the end point to the start point.
		double halfX = ( pX1 - pX2 ) / 2.0 , halfY = ( pY1 - pY2 ) / 2.0;
		// start point in the ellipse's axes, the middle of the chord at the origin
		double x1 = cos * halfX + sin * halfY , y1 = -sin * halfX + cos * halfY;
		// radii too small to join the points grow to just join them
		double scale = x1 * x1 / ( pRadiusX * pRadiusX ) + y1 * y1 / ( pRadiusY * pRadiusY );
		// For (0, 0) to (10, 0) with radii 1, x1 = -5 and scale = 25, so both radii become 5: a
		// half ellipse.
		double rx = ( scale > 1 ) ? pRadiusX * Math.sqrt( scale ) : pRadiusX;
		double ry = ( scale > 1 ) ? pRadiusY * Math.sqrt( scale ) : pRadiusY;
		// max(0, ...) guards against a slightly negative value from rounding after the radii were
		// scaled.
		double factor = Math.sqrt( Math.max( 0 , ( rx * rx * ry * ry - rx * rx * y1 * y1 - ry * ry * x1 * x1 ) / ( rx * rx * y1 * y1 + ry * ry * x1 * x1 ) ) );
		// The flags choose which of the two possible centres is used.
		if( pLargeArc == pSweep )
		{
			factor = -factor;
		}
		double centerX = factor * rx * y1 / ry , centerY = -factor * ry * x1 / rx;
		double start = Math.atan2( ( y1 - centerY ) / ry , ( x1 - centerX ) / rx );
		// In these axes the end point is (-x1, -y1).
		double sweep = Math.atan2( ( -y1 - centerY ) / ry , ( -x1 - centerX ) / rx ) - start;
		// The sweep's sign follows the flag: positive when pSweep is set, negative otherwise.
		if( pSweep && sweep < 0 )
		{
			sweep += 2 * Math.PI;
		}
		else if( !pSweep && sweep > 0 )
		{
			sweep -= 2 * Math.PI;
		}
		Matrix ellipseToUser = new Matrix();
		ellipseToUser.setRotate( pAngle );
		ellipseToUser.postTranslate( (float)( cos * centerX - sin * centerY + ( pX1 + pX2 ) / 2.0 ) , (float)( sin * centerX + cos * centerY + ( pY1 + pY2 ) / 2.0 ) );
		Matrix userToEllipse = new Matrix();
		ellipseToUser.invert( userToEllipse );
		// The whole path is moved into the ellipse's axes so that arcTo on an oval at the origin
		// draws the rotated arc, then everything is moved back.
		pPath.transform( userToEllipse );
		// forceMoveTo false joins from the current point, which is already the arc's start.
		pPath.arcTo( new RectF( (float)-rx , (float)-ry , (float)rx , (float)ry ) , (float)Math.toDegrees( start ) , (float)Math.toDegrees( sweep ) , false );
		pPath.transform( ellipseToUser );
	}

	private void begin( String pValue )
	{
		text = pValue;
		position = 0;
	}

	/**
	 * Skips white space and commas; false at the end of the value.
	 */
	private boolean more()
	{
		// Commas count as spaces: "10,20" and "10 20" read alike, and repeated commas are skipped
		// too.
		while( position < text.length() && ( Character.isWhitespace( text.charAt( position ) ) || text.charAt( position ) == ',' ) )
		{
			position++;
		}
		return position < text.length();
	}

	private float nextNumber() throws SvgException
	{
		// Skips separators first; at the end of the value the match fails and this throws.
		more();
		Matcher matcher = NUMBER.matcher( text ).region( position , text.length() );
		if( !matcher.lookingAt() )
		{
			throw new SvgException( text );
		}
		position = matcher.end();
		// Float.parseFloat takes every matched form, "-.5" and "2." included.
		return Float.parseFloat( matcher.group() );
	}

	/**
	 * A number and its unit: none, "%" or one of LengthUnit's names.
	 */
	private Length nextLength() throws SvgException
	{
		float value = nextNumber();
		int start = position;
		// The unit must directly follow the number: in "10 px" the unit is empty and "px" fails as
		// the next number.
		while( position < text.length() && ( Character.isLetter( text.charAt( position ) ) || text.charAt( position ) == '%' ) )
		{
			position++;
		}
		String unit = text.substring( start , position );
		if( unit.isEmpty() )
		{
			return new Length( value );
		}
		if( unit.equals( "%" ) )
		{
			return new Length( value , LengthUnit.percent );
		}
		try
		{
			return new Length( value , LengthUnit.valueOf( unit ) );
		}
		catch( IllegalArgumentException e )
		{
			// A unit outside LengthUnit, such as "em", is refused.
			throw new SvgException( text );
		}
	}

	private boolean nextFlag() throws SvgException
	{
		// A flag must be '0' or '1'.
		if( !more() || ( text.charAt( position ) != '0' && text.charAt( position ) != '1' ) )
		{
			throw new SvgException( text );
		}
		return text.charAt( position++ ) == '1';
	}
}
