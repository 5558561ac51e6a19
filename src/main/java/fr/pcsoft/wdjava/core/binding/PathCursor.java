/*
 * Declares a cursor over a path, typed by the kind of item current returns. It can move forward
 * and back, rewind, report its position and count, expose its node and text, and evaluate a
 * Bindable. validate is its only method that can throw a WDException.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

public interface PathCursor<T> {

	public abstract WDObjet evaluate(Bindable pBinder);

	/**
	 * @return the node
	 */
	public abstract PathNode getNode();

	public abstract void setLevel(int pLevel);

	public abstract void setName(String pName);

	public abstract Object getItem(int pIndex);

	public abstract void rewind();

	public abstract void pushName(String pPath);

	public abstract void validate() throws WDException;

	public abstract int count();

	public abstract boolean isEmpty();

	public abstract void advance();

	public abstract void retreat();

	public abstract boolean hasNext();

	public abstract void close();

	public abstract boolean isOpen();

	public abstract T current();

	public abstract void normalize();

	public abstract int position();

	public abstract String getText();
}
