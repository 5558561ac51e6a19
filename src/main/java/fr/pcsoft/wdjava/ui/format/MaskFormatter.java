package fr.pcsoft.wdjava.ui.format;

import java.util.Arrays;

public class MaskFormatter {
	private final char[] maskSymbols = new char[] { '#', 'U' };
	private final char escapeChar = 39;
	private String rawMask;
	private String value;
	private int position;

	public MaskFormatter() {
		this.rawMask = "";
		this.value = "";
		this.position = 0;
	}

	// returns \u0004 when the character does not fit the mask symbol
	private char filterChar(char input, char symbol) {
		switch (symbol) {
		case '#':
			if (Character.isDigit(input)) {
				return input;
			}
			break;
		case 'U':
			if (Character.isLetter(input)) {
				return Character.toUpperCase(input);
			}
		}

		return 4;
	}

	public String getValue() {
		return this.value;
	}

	public void applyMaskRange(int start, int maxLength, String input) {
		int escapedCount = 0;
		int maskLength = this.rawMask.length();
		StringBuffer buffer = new StringBuffer(this.value);
		int inputIndex = 0;

		for (int maskIndex = 0; maskIndex < maskLength; ++maskIndex) {
			char maskChar = this.rawMask.charAt(maskIndex);
			if (Arrays.binarySearch(this.maskSymbols, maskChar) <= -1) {
				if (maskChar == escapeChar) {
					++escapedCount;
					++maskIndex;
				} else if (maskIndex >= start && inputIndex < input.length()) {
					char inputChar = input.charAt(inputIndex);
					if (!Character.isDigit(inputChar)) {
						switch (inputChar) {
						case 'A':
						case 'M':
						case 'P':
							if (this.rawMask.indexOf(85) >= maskIndex) {
								continue;
							}
						default:
							++inputIndex;
						}
					}
				}
			} else if (maskIndex >= start) {
				char filtered;
				if (inputIndex < input.length()) {
					filtered = input.charAt(inputIndex);
					filtered = this.filterChar(filtered, maskChar);
					if (filtered == '\u0004') {
						return;
					}

					buffer.setCharAt(maskIndex - escapedCount, filtered);
					++inputIndex;
				} else {
					if (inputIndex >= maxLength) {
						break;
					}

					buffer.setCharAt(maskIndex - escapedCount, '_');
					++inputIndex;
				}
			}
		}

		this.position = Math.min(maskLength, input.length() + start);
		this.value = buffer.toString();
	}

	public void applyMask(String input) {
		this.applyMaskRange(0, this.value.length(), input);
	}

	public void clear() {
		this.rawMask = null;
		this.value = null;
	}

	public void setMask(String mask) {
		this.rawMask = mask;
		int length = mask.length();
		StringBuffer buffer = new StringBuffer(mask.length());

		for (int index = 0; index < length; ++index) {
			char current = mask.charAt(index);
			if (Arrays.binarySearch(this.maskSymbols, current) <= -1) {
				if (current == escapeChar) {
					++index;
					if (index < length) {
						buffer.append(mask.charAt(index));
					}
				} else {
					buffer.append(current);
				}
			} else {
				buffer.append('_');
			}
		}

		this.value = buffer.toString();
	}

	public int getPosition() {
		return this.position;
	}
}
