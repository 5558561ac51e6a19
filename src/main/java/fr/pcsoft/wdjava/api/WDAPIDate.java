package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Fonctions sur les dates (gardées en AAAAMMJJ).
 */
public final class WDAPIDate
{
	private WDAPIDate()
	{
	}

	/** Date lue dans une chaîne selon un masque fait de AAAA/YYYY, MM et JJ/DD */
	public static WDObjet chaineVersDate(String chaine, String masque)
	{
		// Mask letters are upper-cased and Y, D mapped to A, J, so mask positions index the text:
		// with "JJ.MM.AAAA" the day is read at 0, the month at 3, the year at 6.
		masque = masque.toUpperCase().replace('Y', 'A').replace('D', 'J');
		int a = masque.indexOf("AAAA"), m = masque.indexOf("MM"), j = masque.indexOf("JJ");
		WDDate date = new WDDate("");
		// If a part is missing from the mask or the text is shorter than the mask, the date stays
		// empty.
		if (a >= 0 && m >= 0 && j >= 0 && chaine.length() >= masque.length())
		{
			date.setValeur(chaine.substring(a, a + 4) + chaine.substring(m, m + 2) + chaine.substring(j, j + 2));
		}
		return date;
	}

	/** Date écrite selon un masque : DD ou JJ le jour, MM le mois, Mmm le nom court du mois, AAAA ou YYYY l'année */
	public static WDObjet dateVersChaine(WDObjet date, String masque)
	{
		String d = date.getString();
		// Shorter than AAAAMMJJ: an empty text instead of a formatted date.
		if (d.length() < 8)
		{
			return new WDChaineU("");
		}
		// Nom court du mois dans la langue du projet : ses trois premières lettres
		String mois = new DateFormatSymbols(Locale.GERMAN).getMonths()[Integer.parseInt(d.substring(4, 6)) - 1].substring(0, 3);
		String resultat = masque.replace("Mmm", mois).replace("YYYY", d.substring(0, 4)).replace("AAAA", d.substring(0, 4))
				.replace("MM", d.substring(4, 6)).replace("DD", d.substring(6, 8)).replace("JJ", d.substring(6, 8));
		return new WDChaineU(resultat);
	}
}
