/*
 * Keeps the two end points of a line element as four Length fields filled by setLengthAttribute,
 * and releases them after the base class.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

final class LineShape extends TransformableShape 
{
	Length x2;
	Length x1;
	Length y1;
	Length y2;

	@Override
	public void setLengthAttribute( SvgAttribute pAttribute , Length pLength ) throws SvgException
	{
		switch( pAttribute )
		{
			// Each case returns at once, so only unhandled attributes reach the logging default.
			// Coordinates are not validated and may be negative.
			case x1 :
				x1 = pLength;
				return;
				
			case x2 :
				x2 = pLength;
				return;
				
			case y1 :
				y1 = pLength;
				return;
				
			case y2 :
				y2 = pLength;
				return;
				
			default :
				DebugCheck.log( LOGTAG + pAttribute.name() );
		}
	}

	@Override
	public void release()
	{
		super.release();
		// The null checks let release run on a partly set line, or run twice, without failing.
		if( x1 != null )
		{
			x1.destroy();
			x1 = null;
		}
		if( y1 != null )
		{
			y1.destroy();
			y1 = null;
		}
		if( x2 != null )
		{
			x2.destroy();
			x2 = null;
		}
		if( y2 != null )
		{
			y2.destroy();
			y2 = null;
		}
	}

	// Décode une chaîne masquée (XOR tournant sur 5 clés)
	private static String decode( char[] pChars )
	{
		// The key for each character depends on its index modulo 5, and the input array is
		// rewritten in place.
		for( int i = 0 ; i < pChars.length ; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0 :
					key = 21;
					break;
				case 1 :
					key = 35;
					break;
				case 2 :
					key = 31;
					break;
				case 3 :
					key = 72;
					break;
				default :
					key = 65;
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
			chars[0] ^= 0x41;
		}
		return chars;
	}
	
	private static final String LOGTAG = decode( toChars( "" ) );
}
