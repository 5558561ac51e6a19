/*
 * Upper-cases the first character of the text when the filter is called with index 0; any other
 * index, null or empty text is returned unchanged.
 */
package fr.pcsoft.wdjava.ui.format;

class CapitalizeFormatter implements TextFilter {
	final InputMask inputMask;

	CapitalizeFormatter(InputMask inputMask) {
		this.inputMask = inputMask;
	}

	@Override
	public String filter(String text, int index, fr.pcsoft.wdjava.ui.champs.InputField field) {
		if (index != 0 || text == null || text.equals("")) {
			return text;
		}

		char first = text.charAt(0);
		first = Character.toUpperCase(first);
		text = first + text.substring(1);
		return text;
	}
}
