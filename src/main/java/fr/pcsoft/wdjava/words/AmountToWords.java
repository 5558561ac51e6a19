/*
 * Spells out a monetary amount held by a WDObjet as words: the integer part, an optional main
 * unit, then the cents rounded to two digits with an optional sub-unit. toText rounds the cents,
 * chooses a word set from the project language code and calls integerToWords, which splits the
 * value into three-digit groups from the highest power of ten down. appendGroup renders each group
 * with one of three below-thousand helpers and adds the scale word for its power. The word tables
 * are static, decoded once at class initialization. The only state shared between calls is the
 * StringBuilder passed along, which appendGroup inspects to decide on separators, the leading
 * group and trailing trimming.
 */
package fr.pcsoft.wdjava.words;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.utils.LanguageUtils;
import fr.pcsoft.wdjava.core.utils.TextUtils2;

import java.math.BigDecimal;
import java.util.Locale;

public final class AmountToWords {
	/**
	 * Each word below is built once at class initialization by passing its encoded form through
	 * toXorChars and then xorDecode.
	 */
	private static final String negativePrefix = xorDecode(toXorChars(""));
	private static final String negativePrefixAlt = xorDecode(toXorChars(""));
	private static final String centimesWord = xorDecode(toXorChars(""));
	private static final String conjunctionEt = xorDecode(toXorChars(""));
	private static final String conjunctionDe = xorDecode(toXorChars(""));
	private static final String centsWord = xorDecode(toXorChars(""));
	private static final String zeroWord = xorDecode(toXorChars(""));
	private static final String hundredWord = xorDecode(toXorChars(""));
	private static final String zeroWordAlt = xorDecode(toXorChars(""));
	private static final String hundredsPluralWord = xorDecode(toXorChars(""));
	/**
	 * Indices in use are 0 (plain-path joiner before the last group), 1 and 2 (before the main
	 * unit on whole millions), 3 (variant-path joiner), 4 (plural marker), 5 (language code
	 * compared with the default locale) and 6 (also unitWords[2], and exempt from thousands
	 * trimming).
	 */
	private static final String[] miscWords = {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};
	/**
	 * Indexed by power / 3 - 1, so power 3 maps to index 0 and power 18, the highest a long
	 * reaches, maps to index 5.
	 */
	private static final String[] scaleSingularWords = {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};
	/**
	 * Same power / 3 - 1 indexing as the singular table, but used only on the non-french path and
	 * regardless of the group's count.
	 */
	private static final String[] scalePluralWords = {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};
	/**
	 * Indexed by n - 1 for n from 1 to 19, so teens come straight from this table; the hundreds
	 * digit uses the same indexing.
	 */
	private static final String[] unitWords = {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), miscWords[6], xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};
	private static final String[] unitWordsFeminine = {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};
	/**
	 * Seven entries for tensIndex 2 to 8, because belowThousandWordsVariant folds the seventies
	 * onto 6 and the nineties onto 8 before indexing.
	 */
	private static final String[] tensWordsBelgian = {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};
	/**
	 * Indexed by tensIndex - 2, where tensIndex runs from 2 to 9 for values 20 to 99.
	 */
	private static final String[] tensWords = {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};
	private static final String[] tensWordsAlt = {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};

	/**
	 * Counts how many times v can be divided by ten, for example 12345 gives 4; any v below 10,
	 * including zero and negatives, gives 0.
	 */
	private static long countDigitsMinusOne(long v) {
		long divisions = 0L;
		for (; v >= 10L; divisions++) {
			v /= 10L;
		}
		return divisions;
	}

	/**
	 * Words for one group from 1 to 999, where grouping is the group's power of ten; used on the
	 * french path when the default locale language matches miscWords[5].
	 */
	private static String belowThousandWords(long value, int grouping) {
		boolean addWrapper = false;
		boolean addConjunction = true;
		boolean markSpecial = false;
		String result;
		// appendGroup writes a thousands group of one itself before calling here.
		if (grouping == 3 && value == 1L) {
			result = "";
		} else {

			StringBuilder out = new StringBuilder();

			if (value >= 100L) {
				// The cast binds to value before the division, which is harmless because a group
				// is below 1000; a hundreds digit of 1 writes hundredWord alone.
				int hundreds = (int) value / 100;
				if (hundreds != 1) {
					out.append(unitWords[hundreds - 1]);
					markSpecial = true;
				}
				appendSeparator(out);
				out.append(hundredWord);
				value -= hundreds * 100;
			}

			// For the eighties markSpecial becomes true, and any other tens word resets the flag
			// set by the hundreds, so 240 loses it while 280 keeps it.
			if (value >= 20L) {
				int tensIndex = (int) (value / 10L);
				markSpecial = tensIndex == 8;
				appendSeparator(out);
				out.append(tensWords[tensIndex - 2]);
				value -= tensIndex * 10;
			} else {
				addConjunction = false;
			}

			if (value > 0L) {
				// After a tens word, a unit of 1 is joined with conjunctionEt between spaces, e.g.
				// 21; without tens, a space separator is used, e.g. 305.
				if (addConjunction) {
					if (value == 1L) {
						out.append(' ').append(conjunctionEt).append(' ');
					} else {
						out.append("");
					}
				} else {
					appendSeparator(out);
				}
				out.append(unitWords[(int) (value - 1L)]);
			} else {
				// the ending is only added when nothing follows the hundreds or tens
				addWrapper = markSpecial;
			}

			if (addWrapper) {
				out.append("");
			}

			result = out.toString();
		}
		return result;
	}

	/**
	 * Non-french group renderer: hundreds always use unitWordsFeminine, including a digit of 1.
	 * first is true when no earlier group was written.
	 */
	private static String belowThousandWordsPlain(long value, int grouping, boolean first) {
		boolean hasTens = false;
		StringBuilder out = new StringBuilder();
		if (value >= 100L) {
			int hundreds = (int) value / 100;
			out.append(unitWordsFeminine[hundreds - 1]);
			out.append(" ");
			out.append(hundredsPluralWord);
			value -= hundreds * 100;
		}

		// The joiner goes only into the last group (grouping 0) when tens or units remain and
		// either hundreds were written or an earlier group exists: 105 and 1,005 get it, 5 does
		// not.
		if ((out.length() > 0 || !first) && value > 0L && grouping == 0) {
			out.append(miscWords[0]);
		}

		if (value >= 20L) {
			int tensIndex = (int) (value / 10L);
			hasTens = true;
			out.append(" ");
			out.append(tensWordsAlt[tensIndex - 2]);
			value -= tensIndex * 10;
		}

		if (value > 0L) {
			if (hasTens) {
				out.append("");
			} else {
				out.append(" ");
			}
			out.append(unitWordsFeminine[(int) (value - 1L)]);
		}

		return out.toString();
	}

	/**
	 * Example 1,234,567: digits minus one is 6, so grouping is 6 and mask is 1,000,000, giving
	 * groups 1, 234 and 567 at powers 6, 3 and 0.
	 */
	private static String integerToWords(long value, boolean french) {
		if (value != 0L) {

			StringBuilder out = new StringBuilder();
			if (value < 0L) {
				out.append(french ? negativePrefixAlt : negativePrefix);
				value *= -1L;
			}
			// exponent of the highest group of three digits
			int grouping = (int) (countDigitsMinusOne(value) / 3L * 3L);
			long mask = 1L;
			for (int i = 0; i < grouping; i++) {
				mask *= 10L;
			}
			// The loop stops once the remainder is zero, so 2,000,000 writes a single group, while
			// the zero middle group of 1,000,005 is skipped by appendGroup.
			do {
				long partition = value / mask;
				appendGroup(out, partition, grouping, french);
				value -= partition * mask;
				grouping -= 3;
				mask /= 1000L;
			}
			while (grouping >= 0 && value != 0L);

			return out.toString();
		} else {
			return french ? zeroWordAlt : zeroWord;
		}
	}

	/**
	 * mainUnit and subUnit are both optional; without a main unit, a cents word is placed before
	 * the cents instead.
	 */
	public final static String toText(WDObjet wdObjet, String mainUnit, String subUnit) {
		StringBuilder out = new StringBuilder();

		boolean hasMainUnit = !TextUtils2.isEmpty(mainUnit);

		BigDecimal amount = wdObjet.getBigDecimal();

		// cents are rounded on the absolute amount and their carry moves the units away from zero,
		// so that a negative amount rounds as its positive counterpart does
		int centsRounded = (int) Math.abs(
				Math.floor(
						amount.abs().remainder(BigDecimal.ONE)
								.doubleValue() * 100d + 0.5d)
		);

		long units = amount.longValue();
		// Example -3.996: the absolute fraction 0.996 gives floor(99.6 + 0.5) = 100, so units go
		// from -3 to -4 and the cents become 0.
		if (centsRounded == 100) {
			units += amount.signum() < 0 ? -1 : 1;
			centsRounded = 0;
		}

		// language code 12 selects the alternate word set
		boolean french = LanguageUtils.getLanguageCode(WDProjet.getInstance().getLangueCourante())
				== 12;

		out.append(integerToWords(units, french));

		// Zero and plus or minus one stay singular; any other count makes the main unit plural.
		boolean plural = units >= 2 || units <= -2;

		if (hasMainUnit) {
			appendSeparator(out);

			if (french) {
				// A nonzero multiple of a million gets miscWords[2] before a main unit starting
				// with a vowel and miscWords[1] otherwise, e.g. 3,000,000.
				boolean wholeMillions = units % 1000000L == 0L && units != 0L;
				boolean startsWithVowel = isVowel(mainUnit.charAt(0));
				if (wholeMillions && startsWithVowel) {
					out.append(miscWords[2]);
				} else if (wholeMillions) {
					out.append(miscWords[1]);
				}
			}
			out.append(stripPluralMarker(mainUnit, plural));
		}

		if (centsRounded == 0) {
			return out.toString();
		} else {
			if (hasMainUnit == false) {
				appendSeparator(out);
				out.append(french == true ? centimesWord : centsWord);
			}

			// centsRounded is between 1 and 99 here, so it renders as a single group.
			String cs = integerToWords(centsRounded, french);
			if (TextUtils2.isEmpty(cs)) {
				return out.toString();
			} else {
				// The conjunction is written only when a sub-unit is given; with a main unit but
				// no sub-unit, the cents words follow the unit directly.
				if (TextUtils2.isEmpty(subUnit) == false) {

					appendSeparator(out);
					out.append(french == true ? conjunctionEt : conjunctionDe);
				}
				appendSeparator(out);
				out.append(cs);
				if (!TextUtils2.isEmpty(subUnit)) {
					appendSeparator(out);
					out.append(stripPluralMarker(subUnit, centsRounded >= 2));
				}
			}
		}
		return out.toString();
	}

	/**
	 * Only the first occurrence of miscWords[4] is handled: the three characters starting there
	 * are cut out, and the parts before and after are joined, with an extra append between them
	 * when plural is set.
	 */
	private static String stripPluralMarker(String word, boolean plural) {
		int i = word.indexOf(miscWords[4]);
		if (i >= 0) {
			StringBuilder builder = new StringBuilder(word.substring(0, i));
			if (plural) {
				builder.append("");
			}
			word = builder.append(word.substring(i + 3)).toString();
		}
		return word;
	}

	/**
	 * Adds a single space only after existing text, so output never begins with a separator.
	 */
	private static void appendSeparator(StringBuilder out) {
		if (out.length() > 0)
			out.append(' ');
	}

	/**
	 * Zero groups add nothing. On the french path the renderer is chosen from the JVM default
	 * locale, not the project language.
	 */
	private static void appendGroup(StringBuilder out, long groupValue, int power, boolean french) {
		boolean first = false;
		if (groupValue != 0L) {
			String g;

			if (french) {
				if (groupValue == 1L && power == 3) {
					appendSeparator(out);
					out.append(scaleSingularWords[0]);
				} else {
					if (Locale.getDefault().getLanguage().equalsIgnoreCase(miscWords[5])) {
						g = belowThousandWords(groupValue, power);
					} else {
						g = belowThousandWordsVariant(groupValue, power);
					}

					appendSeparator(out);
					out.append(g);
					if (power == 3) {
						// For the thousands group, when the first test holds and the text does not
						// end with miscWords[6], the last character is deleted before the scale
						// word.
						if (out.toString().endsWith("") && !out.toString().endsWith(miscWords[6])) {
							out.deleteCharAt(out.length() - 1);
						}
					}

					if (power >= 3) {
						appendSeparator(out);
						out.append(scaleSingularWords[power / 3 - 1]);
						// Only millions and above take the plural append, and only for a count
						// above one; thousands never do.
						if (groupValue > 1L && power > 3) {
							out.append("");
						}
					}
				}
			} else {

				// The leading group is detected from the builder holding nothing or only a
				// negative prefix.
				if (out.length() == 0 || out.toString().equals(negativePrefix) || out.toString().equals(negativePrefixAlt)) {
					first = true;
				}
				g = belowThousandWordsPlain(groupValue, power, first);

				appendSeparator(out);
				out.append(g);
				if (power > 0) {
					appendSeparator(out);
					out.append(scalePluralWords[power / 3 - 1]);
				}
			}
		}
	}

	/**
	 * Only the ten ASCII vowel letters match; accented letters do not.
	 */
	private static boolean isVowel(char c) {
		return c == 'a' || c == 'A' || c == 'e' || c == 'E' || c == 'i' || c == 'I' || c == 'o' || c == 'O'
				|| c == 'u' || c == 'U';
	}

	/**
	 * Alternate french renderer: 75 becomes the sixties word plus unitWords[14], and 91 becomes
	 * the eighties word plus unitWords[10] without the miscWords[3] joiner.
	 */
	private static String belowThousandWordsVariant(long value, int grouping) {
		boolean addWrapper = false;
		boolean addConjunction = false;
		boolean markSpecial = false;
		String result;

		if (grouping == 3 && value == 1L) {
			result = "";
		} else {

			StringBuilder out = new StringBuilder();

			if (value >= 100L) {
				int hundreds = (int) (value / 100L);
				if (hundreds != 1) {
					out.append(unitWords[hundreds - 1]);
					addWrapper = true;
				}
				appendSeparator(out);
				out.append(hundredWord);
				value -= hundreds * 100;
			}

			if (value >= 20L) {
				int tensIndex = (int) (value / 10L);
				addWrapper = false;
				markSpecial = false;
				// seventies and nineties are built on the sixties and eighties
				if (tensIndex == 8) {
					addWrapper = true;
				} else if (tensIndex == 9) {
					markSpecial = true;
					tensIndex = 8;
				} else if (tensIndex == 7) {
					tensIndex = 6;
				}
				appendSeparator(out);
				out.append(tensWordsBelgian[tensIndex - 2]);
				value -= tensIndex * 10;
				addConjunction = true;
			}

			if (value > 0L) {
				if (addConjunction) {
					// A unit of 1 or 11 after tens gets miscWords[3], as in 21 or 71, except after
					// the folded nineties.
					if ((value == 1L || value == 11L) && !markSpecial) {
						out.append(miscWords[3]);
					} else {
						out.append("");
					}
				} else {
					appendSeparator(out);
				}

				out.append(unitWords[(int) (value - 1L)]);
				addWrapper = false;
			}

			// The ending is left only when a hundreds digit above one or the eighties ends the
			// group, e.g. 300 or 380 but not 385.
			if (addWrapper) {
				out.append("");
			}

			result = out.toString();
		}
		return result;
	}

	// XORs each character with a five-byte repeating key
	private static String xorDecode(char carray[]) {
		// The key byte depends on the index modulo 5; interning makes equal decoded words share
		// one instance.
		for (int c = 0, l = carray.length; l > c; ++c)
			carray[c] = (char) (carray[c] ^ (int) ((c % 5) == 0 ? 0x33 :
					((c % 5) == 1 ? 0x5c :
							((c % 5) == 2 ? 0xc :
									((c % 5) == 3) ? 0x48 : 0x76))));
		return (new String(carray)).intern();
	}

	private static char[] toXorChars(String cs) {
		char[] c = cs.toCharArray();
		// A single-character input is pre-XORed with 0x76 before xorDecode applies its own key.
		if (c.length == 1) c[0] ^= 0x76;
		return c;
	}
}
