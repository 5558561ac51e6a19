/*
 * Represents a gradient stop that keeps only a float offset, set through setAttribute. attach does
 * nothing with the element it is given, and the stop always reports an empty child list.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

import java.util.Collections;
import java.util.List;

final class GradientStop extends ContainerElement
{
	public GradientStop()
	{
		super();
	}

	/**
	 * The offset is 0 until an offset attribute arrives. The value is kept as given, with no range
	 * check.
	 */
	public float offset = 0f;


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAttribute( SvgAttribute pAttribute , float pValue ) throws SvgException
	{
		switch( pAttribute )
		{
			case offset :
				offset = pValue;
				break;
				
			default :
				DebugCheck.log( LOGTAG + pAttribute.name() );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void attach( SvgElement pSvgElement ) throws SvgException
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<SvgElement> getChildren()
	{
		// Collections.emptyList is immutable, so callers cannot add children through this list.
		return Collections.emptyList();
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
					key = 74;
					break;
				case 1 :
					key = 10;
					break;
				case 2 :
					key = 97;
					break;
				case 3 :
					key = 74;
					break;
				default :
					key = 21;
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
			// Only a single-character input gets this extra XOR before decode runs. Empty or
			// longer input is returned unchanged.
			chars[0] ^= 0x15;
		}
		return chars;
	}

	private static final String LOGTAG = decode( toChars( "" ) );
}
