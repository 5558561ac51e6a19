/*
 * A text element that adds a stored transform Matrix to the collected length lists. release clears
 * the lists first, then drops the matrix.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

final class TextElement extends LengthListElement implements MatrixHolder
{
	public TextElement()
	{
		super();
	}

	private Matrix transform;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTransform( Matrix pMatrix )
	{
		transform = pMatrix;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Matrix getTransform()
	{
		return transform;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release()
	{
		super.release();
		transform = null;
	}
}
