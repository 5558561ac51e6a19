/*
 * Stores the centre and the two radii of an ellipse element as Length values, routed by attribute
 * in setLengthAttribute. release destroys each non-null length and clears its field, so a second
 * call does nothing.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

final class EllipseShape extends TransformableShape 
{
	Length radiusX;
	Length radiusY;
	Length centerX;
	Length centerY;

	@Override
	public void setLengthAttribute( SvgAttribute pAttribute , Length pLength ) throws SvgException
	{
		switch( pAttribute )
		{
			case rx :
				radiusX = pLength;
				// Both radii are checked only for sign, so zero is accepted. A negative length is
				// already stored when the exception leaves.
				if( radiusX.getValue() < 0 )
				{
					throw new SvgException( ERROR_MESSAGE[1] );
				}
				break;
				
			case ry :
				radiusY = pLength;
				if( radiusY.getValue() < 0 )
				{
					throw new SvgException( ERROR_MESSAGE[1] );
				}
				break;
				
			case cx :
				centerX = pLength;
				break;
				
			case cy :
				centerY = pLength;
				break;
				
			default :
				DebugCheck.log( ERROR_MESSAGE[0] + pAttribute.name() );
		}
	}

	@Override
	public void release()
	{
		super.release();
		// Each Length is destroyed, which clears its unit, so these lengths must not be shared
		// with another element.
		if( centerX != null )
		{
			centerX.destroy();
			centerX = null;
		}
		if( centerY != null )
		{
			centerY.destroy();
			centerY = null;
		}
		if( radiusX != null )
		{
			radiusX.destroy();
			radiusX = null;
		}
		if( radiusY != null )
		{
			radiusY.destroy();
			radiusY = null;
		}
	}

	// Décode une chaîne masquée (XOR tournant sur 5 clés)
	private static String decode( char[] pChars )
	{
		// The key cycles over five values by index modulo 5, so indexes 0 and 5 use the same key.
		// The array passed in is overwritten, and the interned result is returned.
		for( int i = 0 ; i < pChars.length ; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0 :
					key = 102;
					break;
				case 1 :
					key = 47;
					break;
				case 2 :
					key = 72;
					break;
				case 3 :
					key = 121;
					break;
				default :
					key = 5;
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
			chars[0] ^= 5;
		}
		return chars;
	}

	private static final String[] ERROR_MESSAGE = {
		decode( toChars( "" ) ) ,
		decode( toChars( "" ) )
	};
}
