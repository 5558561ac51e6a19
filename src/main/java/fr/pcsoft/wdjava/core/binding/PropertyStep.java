/*
 * Resolves one path step by reading a fixed property of the current object, as written after '..'
 * in a path.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class PropertyStep implements BindingStep {

	private EWDPropriete	property;

	PropertyStep(EWDPropriete property) {
		this.property = property;
	}

	@Override
	public void release() {
		property = null;
	}

	@Override
	public WDObjet resolve(WDObjet owner) {
		return owner.getProp(property);
	}
}
