/*
 * Parses text in which an escape character (27) opens inline formatting sequences: plain runs and
 * attribute changes such as colors, font, bold/italic/underline, size, images and links are handed
 * in order to a TextSink. parseMarkup walks the text and delegates each sequence to parseEscape,
 * which calls parseFontTag, parseLink or codeToColor and returns the index of the sequence's last
 * character so scanning resumes right after it. Failed sequences raise MarkupException and their
 * text is kept as literal. colorToCode and codeToColor map single-letter codes to colors. The
 * string constants are built when the class loads through toXorChars then decodeChars.
 */
package fr.pcsoft.wdjava.ui.text;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.utils.TextUtils2;
import fr.pcsoft.wdjava.ui.couleur.ColorUtil;
import fr.pcsoft.wdjava.ui.couleur.ColorValue;

/**
 * Convertisseur de texte contenant des balises de mise en forme.
 */
public class MarkupParser {
	
	/**
	 * Entry 1 is reported by codeToColor for an unknown code; entry 0 is the terminator that
	 * parseEscape searches for after an image name.
	 */
	private static final String[] ERROR_MESSAGES = new String[]{

		// 0
		decodeChars(toXorChars("")),
		// 1	
		decodeChars(toXorChars(""))

	};
	/**
	 * ESCAPE_TAG_A and ESCAPE_TAG_C are matched in parseEscape right after a color mark to select
	 * the long RGB form.
	 */
	public static final String FOREGROUND_TAG = decodeChars(toXorChars(""));
	private static final String ESCAPE_TAG_C = decodeChars(toXorChars(""));
	public static final String ESCAPE_TAG_B = decodeChars(toXorChars(""));
	private static final String ESCAPE_TAG_A = decodeChars(toXorChars(""));
	public static final String GRAY_TAG = decodeChars(toXorChars(""));
	public static final String COLOR_TAG = decodeChars(toXorChars(""));
	public static final String LINK_END_TAG = decodeChars(toXorChars(""));
	public static final String LINK_TAG = decodeChars(toXorChars(""));
	public static final String IMAGE_TAG = decodeChars(toXorChars(""));
	public static final String FONT_TAG = decodeChars(toXorChars(""));
	public static final String UNDERLINE_TAG = decodeChars(toXorChars(""));
	public static final String ITALIC_TAG = decodeChars(toXorChars(""));
	public static final String BOLD_TAG = decodeChars(toXorChars(""));
	public static final String BACKGROUND_TAG = decodeChars(toXorChars(""));
	public static final String SIZE_TAG = decodeChars(toXorChars(""));
	public static final String SEPARATOR = decodeChars(toXorChars(""));
	public static final String TAG_CLOSE = decodeChars(toXorChars(""));
	public static final String TAG_OPEN = decodeChars(toXorChars(""));

	/**
	 * IMAGE_MARK and BOLD_MARK share 'B' without clashing, since the first is tested in
	 * parseEscape and the second only in parseFontTag.
	 */
	private static final char IMAGE_MARK = 'B';
	private static final char LINK_MARK = 'H';
	private static final char FONT_MARK = 'P';
	private static final char UNDERLINE_MARK = 'S';
	private static final char ITALIC_MARK = 'I';
	private static final char BACKGROUND_MARK = 'F';
	private static final char FONT_SIZE_MARK = 'T';
	private static final char FONT_NAME_MARK = 'C';

	private static final char BOLD_MARK = 'B';
	private static final char GRAY_MARK = 'G';
	/**
	 * ON_MARK and OFF_MARK follow a bold, gray, italic or underline mark to switch the attribute
	 * on or off.
	 */
	private static final char OFF_MARK = '-';
	private static final char ON_MARK = '+';

	private static final String EMPTY = "";

	static final char ESCAPE_CHAR = 27;
	private static final char FOREGROUND_MARK = 'T';

	/**
	 * Only exact matches get a letter: 0xFF000000 and 0xFFFFFFFF both give 'T', while 0xFFFFFF
	 * without alpha gives 'W'; any other value, e.g. 0x123456, returns char 4.
	 */
	public static final char colorToCode(int color) {
		char code;
		switch (color) {
			case 0xFF000000 :
			case 0xFFFFFFFF :
				code = 'T';
				break;

			case 0xC0C0C0 :
				code = GRAY_MARK;
				break;

			case 0x0000FF :
				code = 'R';
				break;

			case 0x00FF00 :
				code = 'V';
				break;

			case 0xFF0000 :
				code = 'B';
				break;

			case 0xFFFF00 :
				code = 'C';
				break;
				
			case 0x00FFFF :
				code = 'J';
				break;
				
			case 0xFF00FF :
				code = 'M';
				break;
				
			case 0x000080 :
				code = 'r';
				break;
				
			case 0x008000 :
				code = 'v';
				break;
				
			case 0x800000 :
				code = 'b';
				break;
				
			case 0x808000 :
				code = 'c';
				break;
				
			case 0x008080 :
				code = 'j';
				break;
				
			case 0x800080 :
				code = 'm';
				break;
				
			case 0x808080 :
				code = 'g';
				break;
			
			case 0xFFFFFF :
				code = 'W';
				break;

			case 0 :
				code = 'N';
				break;

			default :
				code = 4;
				break;

		}

		return code;
	}

	/**
	 * Unknown codes are reported through DebugCheck and answered with the default ARGB, so a color
	 * is always returned.
	 */
	public static final int codeToColor(char code) {
		int color;

		switch (code) {
			case 'B' :
				color = ColorUtil.getColorValue(0xFF0000);
				break;

			case 'C' :
				color = ColorUtil.getColorValue(0xFFFF00);
				break;

			case 'G' :
				color = ColorUtil.getColorValue(0xC0C0C0);
				break;

			case 'J' :
				color = ColorUtil.getColorValue(0x00FFFF);
				break;

			case 'M' :
				color = ColorUtil.getColorValue(0xFF00FF);
				break;

			case 'N' :
				color = ColorUtil.getColorValue(0);
				break;

			case 'R' :
				color = ColorUtil.getColorValue(0x0000FF);
				break;

			case 'T' :
				color = ColorUtil.getColorValue(0xFFFFFFFF);
				break;

			case 'V' :
				color = ColorUtil.getColorValue(0x00FF00);
				break;

			case 'W' :
				color = ColorUtil.getColorValue(0xFFFFFF);
				break;

			case 'b' :
				color = ColorUtil.getColorValue(0x800000);
				break;

			case 'c' :
				color = ColorUtil.getColorValue(0x808000);
				break;

			case 'g' :
				color = ColorUtil.getColorValue(0x808080);
				break;

			case 'j' :
				color = ColorUtil.getColorValue(0x008080);
				break;

			case 'm' :
				color = ColorUtil.getColorValue(0x800080);
				break;

			case 'r' :
				color = ColorUtil.getColorValue(0x000080);
				break;

			case 'v' :
				color = ColorUtil.getColorValue(0x008000);
				break;

			default :
				DebugCheck.reportError(ERROR_MESSAGES[1]);
				color = ColorValue.getDefault().getArgb();
				break;
		}
		return color;
	}

	/**
	 * i is the index just after the font mark; the returned index is the last character consumed.
	 * In the 'C' form the name starts two characters after 'C' and ends at the next comma, and the
	 * result is the next ')' after that comma.
	 */
	private static final int parseFontTag(String text, int i, TextSink sink) throws MarkupException, IndexOutOfBoundsException {

		boolean withComma = false;
		switch (text.charAt(i)) {
			case FONT_NAME_MARK :
				i++;
				withComma = true;
				// pas de break : suite commune avec '('
			case '(' :
				// tag Font
				int index = text.indexOf(withComma ? ',' : ')', i);

				// A missing delimiter gives -1 and throws; a delimiter at i + 1 sets an empty font
				// name.
				if (index > i) {
					sink.setAttribute(
							TextAttribute.FONT_NAME,
							text.substring(i + 1, index));
					if (withComma) {
						index = text.indexOf(')', index);
					}
					return index;
				}
				throw new MarkupException();
			case BOLD_MARK :
			// Both marks set the BOLD attribute.
			case GRAY_MARK :
				i++;
				// Reading past the end throws IndexOutOfBoundsException, which parseEscape turns
				// into MarkupException.
				if (text.charAt(i) == ON_MARK) {
					sink.setAttribute(TextAttribute.BOLD, true);
					return i;
				}

				if (text.charAt(i) == OFF_MARK) {
					sink.setAttribute(TextAttribute.BOLD, false);
					return i;
				}
				throw new MarkupException();

			case ITALIC_MARK :
				i++;

				if (text.charAt(i) == ON_MARK) {
					sink.setAttribute(TextAttribute.ITALIC, true);
					return i;
				}

				if (text.charAt(i) == OFF_MARK) {
					sink.setAttribute(TextAttribute.ITALIC, false);
					return i;
				}
				throw new MarkupException();
			case UNDERLINE_MARK :

				i++;
				if (text.charAt(i) == ON_MARK) {
					sink.setAttribute(TextAttribute.UNDERLINE,
							true);
					return i;
				}

				if (text.charAt(i) == OFF_MARK) {
					sink.setAttribute(TextAttribute.UNDERLINE, false);
					return i;
				}
				throw new MarkupException();

			// The size lies between this mark and the next 'T', e.g. T12T sets 12.0 and returns
			// the closing 'T'; with no closing 'T', substring throws and the sequence fails.
			case FONT_SIZE_MARK :
				int j = i + 1;
				int k = text.indexOf(FONT_SIZE_MARK, j);
				if (j > 0) {
					double value = WDConversion.toDouble(text
							.substring(j, k));
					sink.setAttribute(TextAttribute.FONT_SIZE, value);
					return k;
				}
				throw new MarkupException();

		}
		throw new MarkupException();
	}

	/**
	 * Text without an escape character is returned as is; otherwise the result is the toString of
	 * a PlainTextBuilder fed by parseMarkup.
	 */
	public static final String toPlainText(String text) {


		if (hasMarkup(text)) {
			PlainTextBuilder plainTextBuilder = new PlainTextBuilder(null);
			parseMarkup(text, plainTextBuilder);
			return plainTextBuilder.toString();
		}
		return text;
	}

	/**
	 * i is the start of unconsumed text and j the next escape character. For "ab" + ESC + "X" with
	 * an unknown key, "ab" is appended, parsing fails, i moves to the ESC and the rest, ESC
	 * included, is appended as literal text.
	 */
	static final void parseMarkup(String text, TextSink sink) {
		if (!TextUtils2.isEmpty(text)) {
			int len = text.length();
			int i = 0;
			int j = text.indexOf(ESCAPE_CHAR);
			while (i < len) {
				// An escape character at the last position cannot start a sequence, so it stays in
				// the appended text.
				if (j >= 0 && j != len - 1) {
					if (j > i) {
						sink.appendText(text.substring(
								i, j));
					}
					try {
						i = parseEscape(text, j, sink) + 1;
						j = text.indexOf(ESCAPE_CHAR, i);
						
					} catch (MarkupException e) {
						// Leaving i on the failed ESC keeps it as text; searching from i + 1
						// avoids retrying the same sequence.
						i = j;
						j = text.indexOf(ESCAPE_CHAR, i+1);
					}

				} else {
					sink.appendText(text.substring(i));
					return;
				}
			}
		}
	}

	
	/**
	 * i points at the escape character; keys not handled below, or any index past the end, end in
	 * MarkupException.
	 */
	private static final int parseEscape(String text, int i, TextSink sink) throws MarkupException {
		try {
			i++;
			char key = text.charAt(i);
			TextAttribute attr;
			int k;
			switch (key) {
				case BACKGROUND_MARK :
				case FOREGROUND_MARK :
					if (key == BACKGROUND_MARK) {
						attr = TextAttribute.BACKGROUND;
					} else {
						attr = TextAttribute.FOREGROUND;
					}
					i++;
					// Short form: one color letter after the mark, e.g. ESC T R sets the
					// foreground to codeToColor('R') and returns the index of 'R'.
					if (text.indexOf(ESCAPE_TAG_C, i) != i
							&& text.indexOf(ESCAPE_TAG_A, i) != i) {
						sink.setAttribute(attr, codeToColor(text.charAt(i)));
						return i;
					}
					// Long form: values run from four characters past the mark to the next ')'.
					// For "255", "128", "0" the color is 0xFF000000 | 0xFF0000 | 0x8000 | 0 =
					// 0xFFFF8000; each part is masked to 8 bits, so 256 gives 0.
					int start = i + 4;
					k = text.indexOf(')', start);
					if (k > i) {
						String colors[] = TextUtils2.split(text
								.substring(start, k));
						if (colors.length == 3) {
							int color = 0xff000000
									| ((WDConversion.toInt(colors[0]) & 0xff) << 16)
									| ((WDConversion.toInt(colors[1]) & 0xff) << 8)
									| ((WDConversion.toInt(colors[2]) & 0xff) << 0);
							sink.setAttribute(attr, color);
							return k;
						}
					}
					break;
				case FONT_MARK :
					return parseFontTag(text, i + 1, sink);

				// An image needs 'N' after the mark; its name runs up to the next
				// ERROR_MESSAGES[0], and returning k + 1 also consumes the character after the
				// terminator's first one.
				case IMAGE_MARK :
					i++;
					if (i < text.length()) {
						if (text.charAt(i) == 'N') {
							i++;
							k = text.indexOf(ERROR_MESSAGES[0],i);
							if (k > 0) {
								sink.setAttribute(TextAttribute.IMAGE, text.substring(i, k));
								return k + 1;
							}
						}
					}
					break;
				case LINK_MARK :
					return parseLink(text, i + 1, sink);
			}
		} catch (IndexOutOfBoundsException e) {
			throw new MarkupException();
		}
		throw new MarkupException();
	}

	/**
	 * Only the presence of the escape character is checked; a null txt throws
	 * NullPointerException.
	 */
	public static final boolean hasMarkup(String txt) {
		return txt.indexOf(ESCAPE_CHAR) >= 0;
	}

	/**
	 * The link body runs from i to the next escape character, which is consumed as the closing
	 * mark since key has length 1. The attribute is set only when the split gives exactly four
	 * parts; otherwise the sequence is skipped silently.
	 */
	private static int parseLink(String text, int i, TextSink sink) throws MarkupException, IndexOutOfBoundsException {
		String key = ESCAPE_CHAR + EMPTY;
		int j = text.indexOf(key, i);
		if (j > i) {
			String linkParts[] = TextUtils2.split(text.substring(i, j));
			if (linkParts != null && linkParts.length == 4) {
				sink.setAttribute(TextAttribute.LINK, linkParts);
			}
			return j + key.length() - 1;
		}
		throw new MarkupException();
	}

	/**
	 * With S written for SEPARATOR, "aSxSbSySc" gives {"x", "abc"}: only the first enclosed value
	 * is kept, every enclosed part is dropped and an unpaired S is removed. Null is returned when
	 * there is no escape character, no S, or no complete pair.
	 */
	public static final String[] splitOnSeparator(String text) {
		boolean isSeparator = false;
		String separatorValue = null;

		if (hasMarkup(text)) {
			int index = text.indexOf(SEPARATOR);

			if (index >= 0) {
				StringBuffer stringBuffer = new StringBuffer(EMPTY);
				int separatorLength = SEPARATOR.length();

				int current = 0;

				while (index != -1) {
					stringBuffer.append(text.substring(current, index));
					current = index + separatorLength;
					int nextSeparator = text.indexOf(SEPARATOR, current);
					if (nextSeparator != -1) {
						if (!isSeparator) {
							separatorValue = text.substring(current, nextSeparator);
							isSeparator = true;
						}
						current = nextSeparator + separatorLength;
						index = text.indexOf(SEPARATOR, current);
					} else {
						index = nextSeparator;
					}

				}
				stringBuffer.append(text.substring(current));
				if (isSeparator) {
					return new String[]{
							separatorValue, stringBuffer.toString()
					};
				}
			}
		}
		return null;

	}

	/**
	 * Each character is XORed in place with a key chosen by its index modulo 5; interning lets
	 * equal constants share one instance.
	 */
	private static String decodeChars(char[] toDecode) {
		int length = toDecode.length;
		for (int i = 0; length > i; i++)
			switch (i % 5) {
				case 0 :
					toDecode[i] ^= ';';
					break;
				case 1 :
					toDecode[i] ^= 'q';
					break;
				case 2 :
					toDecode[i] ^= 'O';
					break;
				case 3 :
					toDecode[i] ^= 'P';
					break;
				default :
					toDecode[i] ^= 'A';
					break;
			}
		return new String(toDecode).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 'A' before decoding; longer inputs are returned
	 * unchanged.
	 */
	private static char[] toXorChars(String s) {
		char[] toEncode = s.toCharArray();
		if (toEncode.length == 1)
			toEncode[0] ^= 'A';
		return toEncode;
	}

}
