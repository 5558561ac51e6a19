/*
 * Resolves one path step by taking the element at a fixed integer index; release has nothing to
 * drop.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

final class IndexStep implements BindingStep {

	private int	index;

	IndexStep(int pIndex) {
		super();
		this.index = pIndex;
	}

	@Override
	public void release() {
	}

	@Override
	public WDObjet resolve(WDObjet owner) {
		return owner.get(index);
	}
}
