package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

import java.util.LinkedList;
import java.util.List;

abstract class LengthListElement extends SvgElement2 
{
	public List<Length> firstList;
	public List<Length> secondList;
	public List<Length> thirdList;
	public List<Length> fourthList;
	
	@Override
	public void attach( SvgElement pSvgElement ) throws SvgException
	{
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
				if( firstList == null )
				{
					firstList = new LinkedList<Length>();
				}
				firstList.add( pLength );
				break;
				
			case dy :
				if( fourthList == null )
				{
					fourthList = new LinkedList<Length>();
				}
				fourthList.add( pLength );
				break;
				
			case y :
				if( thirdList == null )
				{
					thirdList = new LinkedList<Length>();
				}
				thirdList.add( pLength );
				break;
				
			case x :
				if( secondList == null )
				{
					secondList = new LinkedList<Length>();
				}
				secondList.add( pLength );
				break;
				
			default :
				DebugCheck.log( ERROR_MSG[1] + pAttribute.name() );
		}
	}

	@Override
	public void release()
	{
		super.release();
		if( secondList != null )
		{
			for( Length t : secondList )
			{
				t.destroy();
			}
			secondList.clear();
			secondList = null;
		}
		if( thirdList != null )
		{
			for( Length t : thirdList )
			{
				t.destroy();
			}
			thirdList.clear();
			thirdList = null;
		}
		if( firstList != null )
		{
			for( Length t : firstList )
			{
				t.destroy();
			}
			firstList.clear();
			firstList = null;
		}
		if( fourthList != null )
		{
			for( Length t : fourthList )
			{
				t.destroy();
			}
			fourthList.clear();
			fourthList = null;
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
