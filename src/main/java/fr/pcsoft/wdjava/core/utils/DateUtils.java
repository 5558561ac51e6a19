package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;

/**
 * Calculs sur les dates.
 */
public final class DateUtils
{
	private DateUtils()
	{
	}

	/** Dernier jour du mois (1 à 12) */
	public static LocalDate getMonthEnd(int annee, int mois)
	{
		// YearMonth handles leap years: February of a leap year ends on the 29th. A month outside
		// 1 to 12 throws DateTimeException.
		return YearMonth.of(annee, mois).atEndOfMonth();
	}

	/** Durée en millisecondes de la première date-heure à la seconde */
	public static long difference(WDDateHeure debut, WDDateHeure fin)
	{
		// Negative when fin comes before debut; toMillis throws ArithmeticException on overflow.
		return Duration.between(debut.toLocalDateTime(), fin.toLocalDateTime()).toMillis();
	}
}
