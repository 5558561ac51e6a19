/*
 * Stores the centre and radius of a circle element as Length values: setLengthAttribute routes
 * each incoming length to its field by attribute, and release destroys them and drops them after
 * the base class has released its own state.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

final class CircleShape extends TransformableShape 
{

	Length radius;
	Length centerX;
	Length centerY;

	@Override
	public void setLengthAttribute( SvgAttribute pAttribute , Length pLength ) throws SvgException
	{
		switch( pAttribute )
		{
			case cx :
				centerX = pLength;
				break;
				
			case cy :
				centerY = pLength;
				break;
				
			case r :
				radius = pLength;
				// The radius is stored before the check, so a negative value is already in the
				// field when the exception is thrown. pLength must not be null for this attribute.
				if( radius.getValue() < 0 )
				{
					throw new SvgException( ERROR_MSG[0] );
				}
				break;
				
			default :
				// Unhandled attributes are only logged with their enum name. Nothing is stored and
				// no exception is raised.
				DebugCheck.log( ERROR_MSG[1] + pAttribute.name() );
		}
	}

	@Override
	public void release()
	{
		super.release();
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
		if( radius != null )
		{
			radius.destroy();
			radius = null;
		}
	}

	// Décode une chaîne masquée (XOR tournant sur 5 clés)
	private static String decode( char[] pChars )
	{
		for( int i = 0 ; i < pChars.length ; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0 :
					key = 102;
					break;
				case 1 :
					key = 39;
					break;
				case 2 :
					key = 122;
					break;
				case 3 :
					key = 117;
					break;
				default :
					key = 51;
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
			chars[0] ^= 0x33;
		}
		return chars;
	}

	/**
	 * Index 0 is thrown for a negative radius, and index 1 prefixes the log line for unhandled
	 * attributes.
	 */
	private static final String[] ERROR_MSG = {
		decode( toChars( "" ) ) ,
		decode( toChars( "" ) )
	};
}
