/*
 * Turns a date-time string into a relative wording by comparing it with the current date. format
 * fills the seven difference counts and isPast, selectLabel picks a label index from the finest
 * unit that fits, and getLabel fetches that label's mask. formatRelative then swaps marker strings
 * in the mask for replacement tokens and recomputes the counts to the units the mask shows, before
 * TextUtils2.formatMessage inserts them. The counts, dates and duration are instance state shared
 * by these methods, and every helper expects format to have set currentDate, targetDate and
 * duration first.
 */
package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.TextUtils2;

import java.util.Date;

public class RelativeDateFormatter {
	/**
	 * Label indexes passed to getLabel; most units have an "ago" variant for past dates and an
	 * "ahead" variant for future ones.
	 */
	private static final int LABEL_SECONDS_AGO = 10;
	private static final int LABEL_HOURS_AGO = 8;
	private static final int LABEL_ONE_WEEK_AHEAD = 17;
	private static final int LABEL_SECONDS_AHEAD = 12;
	private static final int LABEL_ONE_MONTH_AHEAD = 19;
	private static final int LABEL_ONE_MONTH_AGO = 3;
	private static final int LABEL_WEEKS_AHEAD = 18;
	private static final int LABEL_YESTERDAY = 7;
	private static final int LABEL_MONTHS_AGO = 2;
	private static final int LABEL_MINUTES_AHEAD = 13;
	private static final int LABEL_ONE_WEEK_AGO = 5;
	private static final int LABEL_DAYS_AHEAD = 16;
	private static final int LABEL_TODAY = 23;
	private static final int LABEL_ONE_YEAR_AHEAD = 21;
	private static final int LABEL_TOMORROW = 15;
	private static final int LABEL_NOW = 11;
	private static final int LABEL_MONTHS_AHEAD = 20;
	private static final int LABEL_HOURS_AHEAD = 14;
	private static final int LABEL_MINUTES_AGO = 9;
	private static final int LABEL_YEARS_AHEAD = 22;
	private static final int LABEL_DAYS_AGO = 6;
	private static final int LABEL_WEEKS_AGO = 4;
	private static final int LABEL_YEARS_AGO = 0;
	private static final int LABEL_ONE_YEAR_AGO = 1;
	/**
	 * Marker strings that formatRelative looks for in a label mask, each decoded once at class
	 * load by xorDecode.
	 */
	private static final String SEPARATOR_A = xorDecode(toCharArrayPadded(""));
	private static final String SEPARATOR_B = xorDecode(toCharArrayPadded(""));
	private static final String MARKER_A = xorDecode(toCharArrayPadded(""));
	private static final String MARKER_B = xorDecode(toCharArrayPadded(""));
	private static final String MARKER_C = xorDecode(toCharArrayPadded(""));
	private static final String MARKER_D = xorDecode(toCharArrayPadded(""));
	private static final String MARKER_E = xorDecode(toCharArrayPadded(""));
	private static final String MARKER_F = xorDecode(toCharArrayPadded(""));
	private static final String MARKER_G = xorDecode(toCharArrayPadded(""));

	/**
	 * Index 0 prefixes message keys in getLabel, 1 to 7 replace markers in formatRelative, 8 is
	 * passed to WDConversion.toDuree and 9 is swapped according to useDefaultFiller.
	 */
	private static final String[] replacementTokens = new String[] { xorDecode(toCharArrayPadded("")),
			xorDecode(toCharArrayPadded("")), xorDecode(toCharArrayPadded("")), xorDecode(toCharArrayPadded("")),
			xorDecode(toCharArrayPadded("")), xorDecode(toCharArrayPadded("")), xorDecode(toCharArrayPadded("")),
			xorDecode(toCharArrayPadded("")), xorDecode(toCharArrayPadded("")), xorDecode(toCharArrayPadded("")) };
	/**
	 * Absolute differences between now and the target; format fills all of them, then
	 * formatRelative's helpers reset and recompute the ones its mask needs.
	 */
	private int yearsDiff = 0;
	private int monthsDiff = 0;
	private int weeksDiff = 0;
	private int daysDiff = 0;
	private long hoursDiff = 0L;
	private long minutesDiff = 0L;
	private long secondsDiff = 0L;
	/**
	 * Set by formatRelative to whether the leading count of the chosen mask is at least 2.
	 */
	private boolean useDefaultFiller = true;
	private boolean isPast = false;
	private WDDateHeure currentDate = null;
	private WDDateHeure targetDate = null;
	private WDDuree duration = null;

	/**
	 * Splits the year count into whole years plus months; when less than a year remains it
	 * delegates to computeDayRemainder and returns the leftover days.
	 */
	private final int adjustMonths() {
		int dayRemainder = 0;
		int years = this.yearsDiff;
		// reset clears yearsDiff, which is why it is copied into years first.
		this.reset();
		if (years == 0) {
			this.yearsDiff = 0;
			dayRemainder = this.computeDayRemainder();
		} else if (this.isPast) {
			// For a past date the last year is incomplete when the months differ or the target's
			// day is later in the month.
			if (this.targetDate.getMonth() != this.currentDate.getMonth()
					|| this.targetDate.getDay() > this.currentDate.getDay()) {
				if (this.targetDate.getMonth() < this.currentDate.getMonth()) {
					this.yearsDiff = years;
					this.monthsDiff = Math.abs(this.targetDate.getMonth() - this.currentDate.getMonth());
				} else {
					// the last year is not complete
					this.yearsDiff = --years;
					if (this.yearsDiff == 0) {
						dayRemainder = this.computeDayRemainder();
					} else {
						this.monthsDiff = 12 - this.targetDate.getMonth() + 1
								+ Math.abs(1 - this.currentDate.getMonth());
					}
				}
			} else {
				this.yearsDiff = years;
				this.monthsDiff = Math.abs(this.targetDate.getMonth() - this.currentDate.getMonth());
			}
		} else if (this.targetDate.getMonth() != this.currentDate.getMonth()
				|| this.targetDate.getDay() < this.currentDate.getDay()) {
			if (this.targetDate.getMonth() > this.currentDate.getMonth()) {
				this.yearsDiff = years;
				this.monthsDiff = Math.abs(this.targetDate.getMonth() - this.currentDate.getMonth());
			} else {
				// the last year is not complete
				this.yearsDiff = --years;
				if (this.yearsDiff == 0) {
					dayRemainder = this.computeDayRemainder();
				} else {
					this.monthsDiff = this.targetDate.getMonth() + Math.abs(this.currentDate.getMonth() - 12);
				}
			}
		} else {
			this.yearsDiff = years;
			this.monthsDiff = Math.abs(this.targetDate.getMonth() - this.currentDate.getMonth());
		}

		return dayRemainder;
	}

	/**
	 * Picks a branch by the first marker found, in the order tested here, replaces the markers
	 * with tokens, and reshapes the counts to that branch's units: years, months, weeks, days,
	 * hours, minutes or seconds.
	 */
	private final String formatRelative(String label) {
		String result;
		if (label.indexOf(MARKER_A) < 0 && label.indexOf(MARKER_F) < 0) {
			// Month-level mask; when B is also present the days beyond whole months are split into
			// weeks and days.
			if (label.indexOf(MARKER_C) >= 0) {
				result = TextUtils2.replace(label, MARKER_C, replacementTokens[7]);
				if (result.indexOf(MARKER_B) >= 0) {
					result = TextUtils2.replace(result, MARKER_B, replacementTokens[6]);
					this.splitDaysIntoWeeks();
				}

				this.useDefaultFiller = this.monthsDiff >= 2;
			} else if (label.indexOf(MARKER_B) >= 0) {
				result = TextUtils2.replace(label, MARKER_B, replacementTokens[6]);
				if (result.indexOf(SEPARATOR_A) >= 0 || result.indexOf(MARKER_E) >= 0) {
					result = TextUtils2.replace(TextUtils2.replace(result, SEPARATOR_A, replacementTokens[5]), MARKER_E,
							replacementTokens[5]);
					this.splitWeeks();
				}

				this.useDefaultFiller = this.weeksDiff >= 2;
			} else if (label.indexOf(SEPARATOR_A) < 0 && label.indexOf(MARKER_E) < 0) {
				// Hour-level mask; computeHours folds whole days into the hour count.
				if (label.indexOf(MARKER_G) >= 0) {
					result = TextUtils2.replace(label, MARKER_G, replacementTokens[2]);
					if (result.indexOf(MARKER_D) >= 0) {
						result = TextUtils2.replace(result, MARKER_D, replacementTokens[4]);
					}

					this.computeHours();
					this.useDefaultFiller = this.hoursDiff >= 2L;
				} else if (label.indexOf(MARKER_D) >= 0) {
					result = TextUtils2.replace(label, MARKER_D, replacementTokens[4]);
					if (result.indexOf(SEPARATOR_B) >= 0) {
						result = TextUtils2.replace(result, SEPARATOR_B, replacementTokens[3]);
					}

					this.computeMinutes();
					this.useDefaultFiller = this.minutesDiff >= 2L;
				} else {
					result = label;
					if (label.indexOf(SEPARATOR_B) >= 0) {
						result = TextUtils2.replace(label, SEPARATOR_B, replacementTokens[3]);
					}

					this.computeMinutes();
					this.useDefaultFiller = this.secondsDiff >= 2L;
				}
			} else {
				result = TextUtils2.replace(label, SEPARATOR_A, replacementTokens[5]);
				result = TextUtils2.replace(result, MARKER_E, replacementTokens[5]);
				if (result.indexOf(MARKER_G) >= 0) {
					result = TextUtils2.replace(result, MARKER_G, replacementTokens[2]);
				}

				this.setHoursFromDuration();
				this.useDefaultFiller = this.daysDiff >= 2;
			}
		} else {
			result = TextUtils2.replace(label, MARKER_A, replacementTokens[1]);
			result = TextUtils2.replace(result, MARKER_F, replacementTokens[1]);
			if (result.indexOf(MARKER_C) >= 0) {
				result = TextUtils2.replace(result, MARKER_C, replacementTokens[7]);
				this.computeRelativeParts();
			}

			this.useDefaultFiller = this.yearsDiff >= 2;
		}

		return result;
	}

	/**
	 * Example: 17 days become 2 weeks and 3 days.
	 */
	private final void splitWeeks() {
		int days = this.daysDiff;
		this.reset();
		this.weeksDiff = days / 7;
		this.daysDiff = days - this.weeksDiff * 7;
	}

	/**
	 * Sets monthsDiff to the whole months between the dates and returns the days beyond them.
	 */
	private final int computeDayRemainder() {
		int days = 0;
		int months = Math.abs(this.currentDate.getMonth() + this.currentDate.getYear() * 12
				- (this.targetDate.getMonth() + this.targetDate.getYear() * 12));
		if (months == 0) {
			this.monthsDiff = months;
			days = Math.abs(this.currentDate.getDay() - this.targetDate.getDay());
		} else {
			int fullMonths = months - 1;
			if (this.isPast) {
				// Example: now 2024-05-10, target 2024-03-20 gives 1 month and 31 - 20 + 10 = 21
				// days, using the end of the target's month.
				if (this.currentDate.getDay() < this.targetDate.getDay()) {
					this.monthsDiff = fullMonths;
					days = Math.abs(this.targetDate.getDay()
							- DateUtils.getMonthEnd(this.targetDate.getYear(), this.targetDate.getMonth())
									.getDayOfMonth())
							+ this.currentDate.getDay();
				} else if (this.targetDate.getDay() == this.currentDate.getDay()) {
					months = fullMonths + 1;
					this.monthsDiff = months;
				} else {
					this.monthsDiff = ++fullMonths;
					days = Math.abs(this.targetDate.getDay() - this.currentDate.getDay());
				}
			} else if (this.currentDate.getDay() > this.targetDate.getDay()) {
				this.monthsDiff = fullMonths;
				days = Math.abs(this.currentDate.getDay()
						- DateUtils.getMonthEnd(this.currentDate.getYear(), this.currentDate.getMonth())
								.getDayOfMonth())
						+ this.targetDate.getDay();
			} else if (this.currentDate.getDay() == this.targetDate.getDay()) {
				months = fullMonths + 1;
				this.monthsDiff = months;
			} else {
				this.monthsDiff = ++fullMonths;
				days = Math.abs(this.targetDate.getDay() - this.currentDate.getDay());
			}
		}

		return days;
	}

	/**
	 * Keeps the total day count and takes only the hour component of the duration.
	 */
	private final void setHoursFromDuration() {
		int days = this.daysDiff;
		this.reset();
		this.daysDiff = days;
		this.hoursDiff = Math.abs(this.duration.getHours());
	}

	/**
	 * Recomputes from the dates, so any weeks set earlier are replaced.
	 */
	private final void splitDaysIntoWeeks() {
		this.reset();
		int days = this.computeDayRemainder();
		this.weeksDiff = days / 7;
		this.daysDiff = days - this.weeksDiff * 7;
	}

	/**
	 * Tests run from the finest unit up, and each later case is reached only when the earlier ones
	 * fail.
	 */
	private final String selectLabel() {
		int labelIndex;
		// Checked first, so dates on adjacent calendar days give yesterday or tomorrow even when
		// less than 24 hours apart.
		if (this.daysDiff == 1) {
			labelIndex = this.isPast ? LABEL_YESTERDAY : LABEL_TOMORROW;
		} else if (this.secondsDiff == 0L) {
			labelIndex = LABEL_NOW;
		} else if (this.secondsDiff < 60L) {
			labelIndex = this.isPast ? LABEL_SECONDS_AGO : LABEL_SECONDS_AHEAD;
		} else if (this.minutesDiff < 60L) {
			labelIndex = this.isPast ? LABEL_MINUTES_AGO : LABEL_MINUTES_AHEAD;
		} else if (this.hoursDiff < 24L) {
			labelIndex = this.isPast ? LABEL_HOURS_AGO : LABEL_HOURS_AHEAD;
		} else if (this.daysDiff > 1 && this.weeksDiff == 0) {
			labelIndex = this.isPast ? LABEL_DAYS_AGO : LABEL_DAYS_AHEAD;
		} else if (this.weeksDiff == 1) {
			labelIndex = this.isPast ? LABEL_ONE_WEEK_AGO : LABEL_ONE_WEEK_AHEAD;
		} else if (this.weeksDiff > 1 && this.monthsDiff == 0) {
			labelIndex = this.isPast ? LABEL_WEEKS_AGO : LABEL_WEEKS_AHEAD;
		} else if (this.monthsDiff == 1) {
			labelIndex = this.isPast ? LABEL_ONE_MONTH_AGO : LABEL_ONE_MONTH_AHEAD;
		} else if (this.monthsDiff > 1 && this.yearsDiff == 0) {
			labelIndex = this.isPast ? LABEL_MONTHS_AGO : LABEL_MONTHS_AHEAD;
		} else if (this.yearsDiff == 1) {
			labelIndex = this.isPast ? LABEL_ONE_YEAR_AGO : LABEL_ONE_YEAR_AHEAD;
		} else {
			labelIndex = this.isPast ? LABEL_YEARS_AGO : LABEL_YEARS_AHEAD;
		}

		return this.getLabel(labelIndex);
	}

	/**
	 * Example: 1 day, 2 hours and 5 minutes gives 5 + 26 * 60 = 1565 minutes, with seconds kept as
	 * their own component.
	 */
	private final void computeMinutes() {
		this.reset();
		this.minutesDiff = Math.abs(this.duration.getMinutes())
				+ (Math.abs(this.duration.getDays()) * 24 + Math.abs(this.duration.getHours())) * 60;
		this.secondsDiff = Math.abs(this.duration.getSeconds());
	}

	/**
	 * Clears only the seven counts; isPast, the dates and duration are kept.
	 */
	private final void reset() {
		this.yearsDiff = 0;
		this.monthsDiff = 0;
		this.weeksDiff = 0;
		this.daysDiff = 0;
		this.hoursDiff = 0L;
		this.minutesDiff = 0L;
		this.secondsDiff = 0L;
	}

	/**
	 * Example: 2 days and 3 hours give 51 hours.
	 */
	private final void computeHours() {
		this.reset();
		this.hoursDiff = Math.abs(this.duration.getHours()) + Math.abs(this.duration.getDays()) * 24;
		this.minutesDiff = Math.abs(this.duration.getMinutes());
	}

	/**
	 * With a year or more, only years and months remain, because reset has already cleared weeks
	 * and days.
	 */
	private final void computeRelativeParts() {
		int days = this.adjustMonths();
		if (this.yearsDiff == 0) {
			this.weeksDiff = days / 7;
			this.daysDiff = days - this.weeksDiff * 7;
		}

	}

	/**
	 * Decodes in place by XORing each char with a key chosen by its index modulo 5, then interns
	 * the result.
	 */
	private static String xorDecode(char[] chars) {
		int length = chars.length;

		for (int index = 0; length > index; ++index) {
			char current = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 9;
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
			chars[0] = (char) (chars[0] ^ 9);
		}

		return chars;
	}

	/**
	 * A mask configured in the project wins; otherwise the message key is replacementTokens[0]
	 * followed by the index digits.
	 */
	public String getLabel(int index) {
		String mask = WDProjet.getInstance().getFormatMasqueDureeRelative(index);
		if (mask == null) {
			mask = ResourceMessages.getMessageFromMessages(replacementTokens[0] + index, new String[0]);
		}

		return mask;
	}

	/**
	 * Returns the value unchanged when it does not parse as a valid date; the date objects are
	 * reused across calls.
	 */
	public final String format(String value) {
		if (this.targetDate == null) {
			this.targetDate = new WDDateHeure(value);
		} else {
			this.targetDate.setValeur(value);
		}

		String result = value;
		if (this.targetDate.isValid()) {
			if (this.currentDate == null) {
				this.currentDate = new WDDateHeure();
			} else {
				// Later calls refresh the current date from new Date().
				this.currentDate.setValeur(WDConversion.dateToString(new Date()));
			}

			this.isPast = this.currentDate.compare(this.targetDate) > 0.0D;
			this.yearsDiff = Math.abs(this.currentDate.getYear() - this.targetDate.getYear());
			int targetDayNumber = this.targetDate.getDayNumber();
			int currentDayNumber = this.currentDate.getDayNumber();
			this.daysDiff = Math.abs(targetDayNumber - currentDayNumber);
			// Only the same calendar day with a value of at most eight characters gives the today
			// label.
			if (this.daysDiff != 0 || value.length() > 8) {
				this.monthsDiff = Math.abs(this.currentDate.getMonth() + this.currentDate.getYear() * 12
						- (this.targetDate.getMonth() + this.targetDate.getYear() * 12));
				int targetDayOfWeek = this.targetDate.getDayOfWeek();
				int currentDayOfWeek = this.currentDate.getDayOfWeek();
				// move both days back to the start of their week
				if (targetDayOfWeek != 1) {
					targetDayNumber = targetDayNumber - targetDayOfWeek + 1;
				}

				if (currentDayOfWeek != 1) {
					currentDayNumber = currentDayNumber - currentDayOfWeek + 1;
				}

				// Example: day numbers 100 (weekday 3) and 110 (weekday 6) move to 98 and 105,
				// which is 1 week.
				this.weeksDiff = Math.abs(targetDayNumber - currentDayNumber) / 7;
				this.duration = WDConversion.toDuree(DateUtils.difference(this.targetDate, this.currentDate),
						replacementTokens[8]);
				// The duration value divided by 1000 gives seconds, and each coarser unit
				// truncates; 7,384,000 gives 7384 seconds, 123 minutes and 2 hours.
				this.secondsDiff = Math.abs(this.duration.getDuree()) / 1000L;
				this.minutesDiff = this.secondsDiff / 60L;
				this.hoursDiff = this.minutesDiff / 60L;
				String label = this.selectLabel();
				// An empty label leaves the raw value as the result.
				if (!TextUtils2.isEmpty(label)) {
					result = this.formatRelative(label);
					if (result.indexOf(replacementTokens[9]) > 0) {
						result = TextUtils2.replace(result, replacementTokens[9],
								this.useDefaultFiller ? "" : "");
					}

					// The counts are passed in the order years, months, weeks, days, hours,
					// minutes, seconds.
					result = TextUtils2.formatMessage(result, new String[] { String.valueOf(this.yearsDiff),
							String.valueOf(this.monthsDiff), String.valueOf(this.weeksDiff),
							String.valueOf(this.daysDiff), String.valueOf(this.hoursDiff),
							String.valueOf(this.minutesDiff), String.valueOf(this.secondsDiff) });
				}
			} else {
				// same day and a short value
				result = this.getLabel(LABEL_TODAY);
			}
		}

		return result;
	}
}
