/*
 * Holds the geometry of a path element as an android Path supplied whole through setPathAttribute,
 * plus the command letters used in path data. As in SVG path data, uppercase letters are the
 * absolute forms and lowercase letters the relative ones, and both z and Z close the subpath.
 * setAttribute checks only pathLength, and release drops the Path reference.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

final class PathShape extends TransformableShape {

	public static final char absMoveTo = 'M';
	public static final char absVerticalTo = 'V';
	public static final char absHorizontalTo = 'H';
	public static final char absQuadTo = 'Q';
	public static final char absCubicTo = 'C';
	public static final char absSmoothCubicTo = 'S';
	public static final char absSmoothQuadTo = 'T';
	public static final char absArcTo = 'A';

	public static final char closePathRel = 'z';
	public static final char closePath = 'Z';
	public static final char absLineTo = 'L';

	public static final char relMoveTo = 'm';
	public static final char relVerticalTo = 'v';
	public static final char relHorizontalTo = 'h';
	public static final char relQuadTo = 'q';
	public static final char relCubicTo = 'c';
	public static final char relSmoothCubicTo = 's';
	public static final char relSmoothQuadTo = 't';
	public static final char relArcTo = 'a';

	public static final char relLineTo = 'l';

	@Override
	public void setAttribute( SvgAttribute pAttribute , float pValue ) throws SvgException
	{
		switch( pAttribute )
		{
			case pathLength :
				// A negative pathLength is rejected with messages[1]. Other attributes are only
				// logged.
				if( pValue < 0 )
				{
					throw new SvgException( messages[1] );
				}
				break;
				
			default :
				DebugCheck.log( messages[0] + pAttribute.name() );
		}
	}

	@Override
	public void setPathAttribute( SvgAttribute pAttribute , Path pPath ) throws SvgException
	{

		switch( pAttribute )
		{
			case d :
				// The Path object is kept by reference, so later changes the caller makes to it
				// show in this shape.
				path = pPath;
				break;
	
			default :
				DebugCheck.log( messages[0] + pAttribute.name() );
		}
	}

	@Override
	public void release()
	{
		super.release();
		// Only the reference is dropped; the Path itself is not reset. getPath returns null
		// afterwards.
		path = null;
	}

	/**
	 * Returns null until a d attribute has been set, and again after release.
	 */
	public final Path getPath()
	{
		return path;
	}

	private Path path = null;

	// Décode une chaîne masquée (XOR tournant sur 5 clés)
	private static String decode( char[] pChars )
	{
		for( int i = 0 ; i < pChars.length ; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0 :
					key = 110;
					break;
				case 1 :
					key = 30;
					break;
				case 2 :
					key = 9;
					break;
				case 3 :
					key = 77;
					break;
				default :
					key = 44;
			}
			pChars[i] = (char)( key ^ pChars[i] );
		}
		return new String( pChars ).intern();
	}

	private static char[] toChars( String pText )
	{
		char[] chars = pText.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^= 0x2c;
		}
		return chars;
	}

	private static final String[] messages = {
		decode( toChars( "" ) ) ,
		decode( toChars( "" ) )
	};
}
