/*
 * Keeps only the digits of the text and regroups them in pairs joined by dots, with a lone leading
 * digit when the digit count is odd.
 */
package fr.pcsoft.wdjava.ui.format;

class DotPairFormatter implements TextFilter {
	final InputMask inputMask;

	DotPairFormatter(InputMask inputMask) {
		this.inputMask = inputMask;
	}

	@Override
	public String filter(String text, int index, fr.pcsoft.wdjava.ui.champs.InputField field) {
		int start = 1;
		// Empty text is returned as is, while non-empty text with no digits comes out as an empty
		// string.
		if (!text.equals("")) {
			StringBuffer result = new StringBuffer();
			int length = text.length();
			StringBuffer digits = new StringBuffer();

			for (int i = 0; i < length; ++i) {
				char current = text.charAt(i);
				if (Character.isDigit(current)) {
					digits.append(current);
				}
			}

			length = digits.length();
			// an odd digit count puts the first digit alone
			if (length % 2 != 0) {
				result.append(digits.charAt(0));
				if (length > 1) {
					result.append('.');
				}
			} else {
				start = 0;
			}

			// Example: digits 12345 give 1.23.45 and digits 1234 give 12.34, since the odd case
			// starts pairing at index 1.
			for (int pair = start; pair < length; pair += 2) {
				result.append(digits.charAt(pair));
				result.append(digits.charAt(pair + 1));
				if (pair + 2 < length) {
					result.append('.');
				}
			}

			text = result.toString();
		}

		return text;
	}
}
