/*
 * Draws each chunk through the renderer's canvas and current state, reading the fill and stroke
 * paints at the moment of each call. The caller must therefore update the renderer state before
 * appending a chunk with different styling.
 */
package fr.pcsoft.wdjava.ui.svg;

// Draws chunks of text at a running position, moving it horizontally after each chunk.
class TextRun implements TextSink 
{
   final SvgRenderer renderer;
	private float positionX, positionY;
	
	public TextRun (SvgRenderer renderer, float positionX, float positionY)
	{
      this.renderer = renderer;
      this.positionX = positionX;
      this.positionY = positionY;
	}
	
	public final float getX()
	{
	   return positionX;
	}

	public final void setPosition ( float positionX, float positionY )
	{
      this.positionX = positionX;
      this.positionY = positionY;
	}

	
   @Override
   public void appendText ( String text )
   {
      // With antialias off nothing is drawn, yet the position still advances below, so later
      // chunks keep their offsets.
      if (renderer.state.style.antialias)
      {
         if (this.renderer.state.hasFill) 
         {
            // Fill is drawn before stroke so the outline lies on top of the glyphs.
            this.renderer.canvas.drawText(text, positionX, positionY, this.renderer.state.fillPaint);
         }
         if (this.renderer.state.hasStroke) 
         {
            this.renderer.canvas.drawText(text, positionX, positionY, this.renderer.state.strokePaint);
         }         
      }                       
      // The advance always uses the fill paint's width, even for stroke-only text; e.g. an x of 10
      // and a measured width of 25 put the next chunk at 35.
      positionX += this.renderer.state.fillPaint.measureText(text);
   }	
   
   public final float getY()
   {
      return positionY;
   }   
	
}
