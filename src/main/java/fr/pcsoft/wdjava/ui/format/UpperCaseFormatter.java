/*
 * Passes the text through TextUtils2.normalize and then upper-cases it in the default locale,
 * returning null unchanged.
 */
package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.core.utils.TextUtils2;

class UpperCaseFormatter implements TextFilter {
	final InputMask inputMask;

	UpperCaseFormatter(InputMask inputMask) {
		this.inputMask = inputMask;
	}

	@Override
	public String filter(String text, int index, fr.pcsoft.wdjava.ui.champs.InputField field) {
		if (text != null) {
			text = TextUtils2.normalize(text).toUpperCase();
		}

		return text;
	}
}
