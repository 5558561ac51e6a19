/*
 * Rewrites the text through TextUtils2.replace, using the second decoded string as the searched
 * value and the first as its replacement; both strings are decoded once when the class loads.
 */
package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.core.utils.TextUtils2;

class ReplaceFiveFormatter implements TextFilter {
	private static final String[] decodedStrings = { xorDecode(toCharArrayPadded("")),
			xorDecode(toCharArrayPadded("")) };
	final InputMask inputMask;

	ReplaceFiveFormatter(InputMask inputMask) {
		this.inputMask = inputMask;
	}

	/**
	 * Decodes in place by XORing each char with a key picked by its index modulo 5, then interns
	 * the result.
	 */
	private static String xorDecode(char[] chars) {
		int length = chars.length;

		for (int index = 0; length > index; ++index) {
			char current = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 104;
			}

			chars[index] = (char) (key ^ current);
		}

		return (new String(chars)).intern();
	}

	/**
	 * A one-char array is first XORed with the decoder's default key, while other lengths pass
	 * unchanged.
	 */
	private static char[] toCharArrayPadded(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 104);
		}

		return chars;
	}

	@Override
	public String filter(String text, int index, fr.pcsoft.wdjava.ui.champs.InputField field) {
		return TextUtils2.replace(text, decodedStrings[1], decodedStrings[0]);
	}
}
