/*
 * Holds one parsed piece of a binding path: a weakly held target, a chain of steps from it to the
 * bound object, and the owner property to copy. The constructor lets PathParser fill these fields
 * directly; on a parse error the segment is reset and an error reported, so it then binds nothing.
 * readValue copies the owner's property into the resolved object, writeValue the reverse.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

public final class PathSegment {
	private static final String	MESSAGE_ID	= decode(toChars(""));
	/**
	 * Weak, so the binding does not keep the bound variable alive; getTarget drops it once
	 * collected or released.
	 */
	WeakReference<WDObjet>	target;
	/**
	 * PathParser replaces this default only when a tab in the instruction introduces a property
	 * name.
	 */
	EWDPropriete			property	= EWDPropriete.PROP_VALEUR;
	LinkedList<BindingStep>	steps		= null;

	PathSegment(String pInstruction) {
		try {
			new PathParser(this).parse(pInstruction);
		} catch (ParseException e) {
			// Un chemin en partie résolu ne lie rien
			reset();
			WDErreurManager.reportError(ResourceMessages.getMessageWithArgs(MESSAGE_ID, pInstruction));
		}
	}

	// Déchiffrement XOR du message
	private static String decode(char[] pChars) {
		int length = pChars.length;
		for (int i = 0; length > i; i++) {
			char c = pChars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 9;
					break;
			}
			pChars[i] = (char) (key ^ c);
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pText) {
		char[] chars = pText.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 9;
		}
		return chars;
	}

	public final void reset() {
		if (target != null) {
			target.clear();
			target = null;
		}
		property = null;
		if (steps != null) {
			for (BindingStep step : steps)
				step.release();
			steps.clear();
			steps = null;
		}
	}

	public void readValue(WDObjet pOwner) {
		WDObjet dstObj = getTarget() != null ? applySteps(getTarget()) : null;
		if (dstObj != null) {
			dstObj.setValeur(pOwner.getProp(property));
		}
	}

	public final WDObjet getTarget() {
		WDObjet lTarget = this.target != null ? this.target.get() : null;

		if (lTarget == null || lTarget.isReleased()) {
			lTarget = null;
			target = null;
		}
		return lTarget;
	}

	public void writeValue(WDObjet pOwner) {
		WDObjet dstObj = getTarget() != null ? applySteps(getTarget()) : null;
		if (dstObj != null)
			pOwner.setProp(property, dstObj);
	}

	/**
	 * Each step works on the previous result, so steps [name "a", index 2] turn target t into
	 * t.getElement("a").get(2).
	 */
	public final WDObjet applySteps(WDObjet dstObj) {
		if (steps != null) {
			for (BindingStep step : steps)
				dstObj = step.resolve(dstObj);
		}
		return dstObj;
	}
}
