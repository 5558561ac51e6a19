/*
 * Lower-cases the whole text with String.toLowerCase in the default locale, and returns null
 * unchanged.
 */
package fr.pcsoft.wdjava.ui.format;

class LowerCaseFormatter implements TextFilter {
	final InputMask inputMask;

	LowerCaseFormatter(InputMask inputMask) {
		this.inputMask = inputMask;
	}

	@Override
	public String filter(String text, int index, fr.pcsoft.wdjava.ui.champs.InputField field) {
		if (text != null) {
			text = text.toLowerCase();
		}

		return text;
	}
}
