/*
 * A nested text span that can only sit under another length-list element, and that records the
 * TextElement it belongs to. setParent takes the owner directly from a TextElement parent, or
 * inherits it from an enclosing span, so every span in a chain shares one owner.
 */
package fr.pcsoft.wdjava.ui.svg;

final class TextSpan extends LengthListElement implements OwnerAware
{
	private static final String ERROR_MSG = decode( toChars( "" ) );

	private TextElement owner = null;

	// Décode une chaîne masquée (XOR tournant sur 5 clés)
	private static String decode( char[] pChars )
	{
		for( int i = 0 ; i < pChars.length ; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0 :
					key = 63;
					break;
				case 1 :
					key = 40;
					break;
				case 2 :
					key = 8;
					break;
				case 3 :
					key = 39;
					break;
				default :
					key = 111;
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
			chars[0] ^= 0x6f;
		}
		return chars;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setParent( SvgContainer pSvgElement ) throws SvgException
	{
		// The check runs before the base setParent, so a refused parent leaves the span unchanged.
		if( !( pSvgElement instanceof LengthListElement ) )
		{
			throw new SvgException( ERROR_MSG );
		}
		super.setParent( pSvgElement );
		if( pSvgElement instanceof TextElement )
		{
			setOwner( (TextElement)pSvgElement );
		}
		else
		{
			// Any other parent is cast to OwnerAware and its owner is copied, which passes the
			// owner down through nested spans.
			setOwner( ( (OwnerAware)pSvgElement ).getOwner() );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOwner( TextElement pElement )
	{
		owner = pElement;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release()
	{
		super.release();
		owner = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TextElement getOwner()
	{
		return owner;
	}

}
