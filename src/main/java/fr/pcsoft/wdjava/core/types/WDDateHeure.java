package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.WDObjet;

import java.time.LocalDateTime;
import java.util.Date;

/**
 * Date et heure, gardées sous la forme AAAAMMJJHHMMSSCC ; la fin de l'heure peut manquer (AAAAMMJJ : minuit). Une date-heure
 * créée sans valeur est l'instant présent.
 */
public class WDDateHeure extends WDObjet
{
	private String valeur = "";

	public WDDateHeure()
	{
		this(WDConversion.dateToString(new Date()));
	}

	public WDDateHeure(String valeur)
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

	/** Vrai pour une date (et une heure) du calendrier */
	public boolean isValid()
	{
		try
		{
			// Catches NumberFormatException, StringIndexOutOfBoundsException and
			// DateTimeException. "" is not valid.
			toLocalDateTime();
			return true;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	public int getYear()
	{
		// Read from the stored text, so at least eight characters are needed.
		return Integer.parseInt(valeur.substring(0, 4));
	}

	public int getMonth()
	{
		return Integer.parseInt(valeur.substring(4, 6));
	}

	public int getDay()
	{
		return Integer.parseInt(valeur.substring(6, 8));
	}

	/** Numéro du jour, qui croît de 1 chaque jour */
	public int getDayNumber()
	{
		// LocalDate epoch day: two consecutive days differ by 1, and days before the epoch are
		// negative.
		return (int) toLocalDateTime().toLocalDate().toEpochDay();
	}

	/** Jour de la semaine, de 1 (lundi) à 7 (dimanche) */
	public int getDayOfWeek()
	{
		return toLocalDateTime().getDayOfWeek().getValue();
	}

	/** Négatif, nul ou positif selon que la date-heure est avant, pendant ou après l'autre */
	public double compare(WDDateHeure autre)
	{
		// Compared down to the hundredth of a second.
		return toLocalDateTime().compareTo(autre.toLocalDateTime());
	}

	public LocalDateTime toLocalDateTime()
	{
		// The eight zeros turn AAAAMMJJ into midnight (8 + 8 = 16 characters). Missing fields of a
		// longer value become 0; fewer than 8 characters throws StringIndexOutOfBoundsException.
		String v = (valeur + "00000000").substring(0, 16);
		return LocalDateTime.of(Integer.parseInt(v.substring(0, 4)), Integer.parseInt(v.substring(4, 6)), Integer.parseInt(v.substring(6, 8)),
				Integer.parseInt(v.substring(8, 10)), Integer.parseInt(v.substring(10, 12)), Integer.parseInt(v.substring(12, 14)),
				Integer.parseInt(v.substring(14, 16)) * 10000000);
	}
}
