/*
 * Holds a run of character data inside a text element, together with a back-reference to the
 * owning TextElement set through setOwner.
 */
package fr.pcsoft.wdjava.ui.svg;

final class TextNode extends SvgElement implements OwnerAware 
{
	private String mTextContent;
	private TextElement ownerTextE;
	
	public TextNode ( String content )
	{
      this.mTextContent = content;
	}
	
	@Override
	public void setOwner ( TextElement owner )
	{
	   ownerTextE = owner;
	}

	public final void appendText ( String childText )
	{
      // The null check keeps the first append from producing "null" plus the text: appending "ab"
      // to null content yields "ab", not "nullab".
      if (mTextContent != null)
      {
         mTextContent += childText;
      }
      else
      {
         mTextContent = childText;
      };
	}

	public final void setText ( final String textContent )
	{
	   mTextContent = textContent;
	}

	public final String getText ()
	{
	   return mTextContent;
	}

   @Override
   public TextElement getOwner ()
   {
      return ownerTextE;
   }
}
