/*
 * Base for text elements that collect x, y, dx and dy lengths. Each setLengthAttribute call
 * appends one value to the matching list, attach only admits OwnerAware children, and release
 * destroys every collected Length before dropping the lists. The lists stay null until their first
 * value arrives, so readers must check for null.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

import java.util.LinkedList;
import java.util.List;

abstract class LengthListElement extends ContainerElement 
{
	public List<Length> dxList;
	public List<Length> xList;
	public List<Length> yList;
	public List<Length> dyList;
	
	@Override
	public void attach( SvgElement pSvgElement ) throws SvgException
	{
		// A child that does not implement OwnerAware is refused with an exception before the base
		// class sees it.
		if( !( pSvgElement instanceof OwnerAware ) )
		{
			throw new SvgException( ERROR_MSG[0] );
		}
		super.attach( pSvgElement );
	}

	@Override
	public void setLengthAttribute( SvgAttribute pAttribute , Length pLength ) throws SvgException
	{
		switch( pAttribute )
		{
			case dx :
				// Lists are created lazily, and values are appended in arrival order. For example,
				// three x values 10, 20 and 30 give xList [10, 20, 30]. A repeated attribute never
				// replaces earlier entries.
				if( dxList == null )
				{
					dxList = new LinkedList<Length>();
				}
				dxList.add( pLength );
				break;
				
			case dy :
				if( dyList == null )
				{
					dyList = new LinkedList<Length>();
				}
				dyList.add( pLength );
				break;
				
			case y :
				if( yList == null )
				{
					yList = new LinkedList<Length>();
				}
				yList.add( pLength );
				break;
				
			case x :
				if( xList == null )
				{
					xList = new LinkedList<Length>();
				}
				xList.add( pLength );
				break;
				
			default :
				DebugCheck.log( ERROR_MSG[1] + pAttribute.name() );
		}
	}

	@Override
	public void release()
	{
		super.release();
		if( xList != null )
		{
			// Each Length is destroyed before the list is cleared, so lengths handed to this
			// element become owned by it.
			for( Length t : xList )
			{
				t.destroy();
			}
			xList.clear();
			xList = null;
		}
		if( yList != null )
		{
			for( Length t : yList )
			{
				t.destroy();
			}
			yList.clear();
			yList = null;
		}
		if( dxList != null )
		{
			for( Length t : dxList )
			{
				t.destroy();
			}
			dxList.clear();
			dxList = null;
		}
		if( dyList != null )
		{
			for( Length t : dyList )
			{
				t.destroy();
			}
			dyList.clear();
			dyList = null;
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
					key = 11;
					break;
				case 1 :
					key = 27;
					break;
				case 2 :
					key = 83;
					break;
				case 3 :
					key = 7;
					break;
				default :
					key = 63;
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
			chars[0] ^= 0x3f;
		}
		return chars;
	}

	private static final String ERROR_MSG[] = {
		decode( toChars( "" ) ) ,
		decode( toChars( "" ) )
	};
}
