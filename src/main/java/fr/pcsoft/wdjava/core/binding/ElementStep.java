/*
 * Resolves one path step by looking up a named element of the current object; release drops the
 * name.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

final class ElementStep implements BindingStep {

	private String	name;

	ElementStep(String pName) {
		super();
		this.name = pName;
	}

	@Override
	public void release() {
		name = null;
	}

	@Override
	public WDObjet resolve(WDObjet owner) {
		return owner.getElement(name);
	}
}
