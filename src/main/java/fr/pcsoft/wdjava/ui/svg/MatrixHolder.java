package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * An element that has a transform attribute.
 */
interface MatrixHolder
{
	/**
	 * Only elements implementing this take the transform attribute; it is ignored on others.
	 */
	public abstract void setTransform( Matrix pMatrix );

	public abstract Matrix getTransform();
}
