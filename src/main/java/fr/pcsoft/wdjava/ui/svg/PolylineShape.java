/*
 * Collects the numbers of a points attribute into a flat float list, one value per setAttribute
 * call, in arrival order.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.utils.FloatList;

class PolylineShape extends TransformableShape
{
	@Override
	public void setAttribute( SvgAttribute pAttribute , float pFloat ) throws SvgException
	{
		switch( pAttribute )
		{
			case points :
				// Values are appended, so the numbers 0, 0, 10, 5 arrive as four calls and are
				// stored in that order.
				points.add( pFloat );
				break;
				
			default :
				DebugCheck.log( LOGTAG + pAttribute.name() );
		}
	}

	FloatList points = new FloatList( 8 );

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release()
	{
		super.release();
		// After release the list is null, so a later points value would throw. release must be the
		// last call.
		points = null;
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
					key = 67;
					break;
				case 1 :
					key = 30;
					break;
				case 2 :
					key = 45;
					break;
				case 3 :
					key = 64;
					break;
				default :
					key = 52;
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
			chars[0] ^= 0x34;
		}
		return chars;
	}
	
	private static final String LOGTAG = decode( toChars( "" ) );
}
