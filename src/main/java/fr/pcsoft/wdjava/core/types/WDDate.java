/*
 * Date kept as an AAAAMMJJ string, set to the current day when built without a value. Year, month
 * and day are read and replaced at fixed character positions. Month and day names come from
 * parsing the string with java.time.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.TextUtils2;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Date, gardée sous la forme AAAAMMJJ ("" quand elle est vide). Une date créée sans valeur est celle du jour ;
 * les noms des mois et des jours sont ceux de la langue du projet.
 */
public class WDDate extends WDObjet
{
	private String valeur = "";

	public WDDate()
	{
		// BASIC_ISO_DATE writes the current day as eight digits: year, month, day.
		this(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	public WDDate(String valeur)
	{
		setValeur(valeur);
	}

	@Override
	public String getString()
	{
		return valeur;
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = valeur == null ? "" : valeur;
	}

	public String getYearText()
	{
		return valeur.substring(0, 4);
	}

	public String getMonthText()
	{
		return valeur.substring(4, 6);
	}

	public String getDayText()
	{
		return valeur.substring(6, 8);
	}

	public void setYear(int annee)
	{
		// Padding the year to four digits keeps the month and day at positions 4 and 6; for
		// example, 987 becomes "0987".
		valeur = TextUtils2.format("%04d", annee) + valeur.substring(4);
	}

	public void setMonth(int mois)
	{
		// The month is padded to two digits, so 3 becomes "03". The substring calls throw on a
		// value shorter than six characters, such as the empty date.
		valeur = valeur.substring(0, 4) + TextUtils2.format("%02d", mois) + valeur.substring(6);
	}

	public void setDay(int jour)
	{
		// Anything stored after the day is dropped.
		valeur = valeur.substring(0, 6) + TextUtils2.format("%02d", jour);
	}

	public String getMonthName()
	{
		return getLocalDate().getMonth().getDisplayName(TextStyle.FULL, Locale.GERMAN);
	}

	public String getShortMonthName()
	{
		return getLocalDate().getMonth().getDisplayName(TextStyle.SHORT, Locale.GERMAN);
	}

	public String getDayName()
	{
		return getLocalDate().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.GERMAN);
	}

	public String getShortDayName()
	{
		return getLocalDate().getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.GERMAN);
	}

	private LocalDate getLocalDate()
	{
		// Throws DateTimeParseException when the value is empty or not a real calendar date, so
		// the name getters fail as well.
		return LocalDate.parse(valeur, DateTimeFormatter.BASIC_ISO_DATE);
	}
}
