package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.TextUtils2;

import java.util.Date;

/**
 * Heure, gardée sous la forme HHMMSSCC. Une heure créée sans valeur est l'heure courante. Son marqueur AM/PM
 * ("" sans) dit de quelle moitié du jour est une heure sur 12 heures.
 */
public class WDHeure extends WDObjet
{
	private String valeur = "";
	private String amPm = "";

	public WDHeure()
	{
		// The text after its first eight characters becomes the time; setValeur pads or cuts it to
		// eight digits.
		this(WDConversion.dateToString(new Date()).substring(8));
	}

	/** Heure lue dans ses premiers chiffres (HH, HHMM, HHMMSS ou HHMMSSCC), les suivants à 0 */
	public WDHeure(String valeur)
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
		// Pads with zeros, then keeps eight characters: "14" gives "14000000", and "1430251299"
		// gives "14302512".
		this.valeur = (valeur + "00000000").substring(0, 8);
	}

	public String getHourText()
	{
		// The fields sit at fixed positions in HHMMSSCC: hours 0-1, minutes 2-3, seconds 4-5,
		// hundredths 6-7.
		return valeur.substring(0, 2);
	}

	public String getMinuteText()
	{
		return valeur.substring(2, 4);
	}

	public String getSecondText()
	{
		return valeur.substring(4, 6);
	}

	/** Millisecondes sur trois chiffres */
	public String getMillisecondText()
	{
		// The stored hundredths followed by a 0: "25" gives "250".
		return valeur.substring(6, 8) + "0";
	}

	public void setHour(int heure)
	{
		setPartie(0, heure);
	}

	public void setMinute(int minute)
	{
		setPartie(2, minute);
	}

	public void setSecond(int seconde)
	{
		setPartie(4, seconde);
	}

	public void setMillisecond(int milliseconde)
	{
		// Stored as hundredths, so 257 ms becomes 25 and the last digit is lost.
		setPartie(6, milliseconde / 10);
	}

	private void setPartie(int debut, int nombre)
	{
		// Rewrites the two digits at debut. Expects 0 to 99: %02d turns 5 into "05".
		valeur = valeur.substring(0, debut) + TextUtils2.format("%02d", nombre) + valeur.substring(debut + 2);
	}

	public String getAmPm()
	{
		return amPm;
	}

	public void setAmPm(String amPm)
	{
		this.amPm = amPm;
	}
}
