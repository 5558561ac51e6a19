/*
 * Inserts a space before the fourth, seventh and tenth characters only, so at most three spaces
 * are added whatever the length.
 */
package fr.pcsoft.wdjava.ui.format;

class GroupThreeFormatter implements TextFilter {
	final InputMask inputMask;

	GroupThreeFormatter(InputMask inputMask) {
		this.inputMask = inputMask;
	}

	@Override
	public String filter(String text, int index, fr.pcsoft.wdjava.ui.champs.InputField field) {
		int length = text.length();
		StringBuffer buffer = new StringBuffer(length + 3);
		int count = 0;

		for (int i = 0; i < length; ++i) {
			char current = text.charAt(i);
			// Example: 1234567890123 becomes 123 456 789 0123, and the buffer's three extra slots
			// cover those spaces.
			if (count > 0 && count % 3 == 0 && count <= 9) {
				buffer.append(' ');
			}

			buffer.append(current);
			++count;
		}

		return buffer.toString();
	}
}
