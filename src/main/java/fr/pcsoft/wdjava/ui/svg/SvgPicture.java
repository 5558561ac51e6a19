package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/**
 * A document recorded into a picture, drawn as a drawable of the picture's size.
 */
public final class SvgPicture extends PictureDrawable
{
	/**
	 * The drawable's size comes from the width and height the picture was recorded at.
	 */
	public SvgPicture( Picture pPicture )
	{
		super( pPicture );
	}
}
