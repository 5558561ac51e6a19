package fr.pcsoft.wdjava.ui.format;

import android.widget.EditText;

import com.ralsatro.sib20.wdgen.GWDFWIN_Bestellung;
import com.ralsatro.sib20.wdgen.GWDPSIB20;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisie;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;

/**
 * Input formats: character masks, date and time masks and text filters on WIN_Bestellung's edit fields, and dates
 * relative to now through the project's labels (test resource langue.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class FormatTest
{
	private static GWDFWIN_Bestellung ouvrirBestellung()
	{
		// Building the activity is what creates the window that the project then holds.
		Robolectric.buildActivity(GWDFWIN_Bestellung.WDActiviteFenetre.class).setup();
		return GWDPSIB20.ms_Project.getWIN_Bestellung();
	}

	/** WIN_Bestellung lives on: its fields lose the masks given here */
	@After
	public void sansMasque()
	{
		GWDFWIN_Bestellung bestellung = GWDPSIB20.ms_Project.mWD_WIN_Bestellung;
		for (WDChampSaisie champ : new WDChampSaisie[]{bestellung.mWD_EDT_Scan, bestellung.mWD_EDT_Menge})
		{
			champ.setTypeSaisie(0);
			// Mask "0" leaves typed text as it is; see the last filter case.
			champ.setMasqueSaisie(new WDChaineU("0"));
			champ.setValeur("");
		}
	}

	/** Types the text over the selection, as the keyboard does */
	private static void taper(EditText saisie, String texte)
	{
		// Replacing the selection means a slot the mask has selected is overwritten, not pushed
		// along.
		saisie.getText().replace(saisie.getSelectionStart(), saisie.getSelectionEnd(), texte);
	}

	private static void assertAffiche(String texte, int debut, int fin, EditText saisie)
	{
		// Text and selection are compared as one string, so a failure shows both.
		assertEquals(texte + " " + debut + "-" + fin, saisie.getText() + " " + saisie.getSelectionStart() + "-" + saisie.getSelectionEnd());
	}

	@Test
	public void characterMaskKeepsTheCaret()
	{
		// U an upper-case letter, # a digit, a quote makes the next character literal
		MaskFormatter masque = new MaskFormatter();
		masque.setMask("UU-##'#");
		// The quoted # is literal and shows as is; empty slots show as underscores.
		assertEquals("__-__#", masque.getValue());
		masque.applyMask("ab");
		assertEquals("AB-__#", masque.getValue());
		// The caret stops after "AB", before the separator.
		assertEquals(2, masque.getPosition());
		// typed on from the caret, the separator typed is passed over
		masque.applyMaskRange(2, 0, "-1");
		assertEquals("AB-1_#", masque.getValue());
		assertEquals(4, masque.getPosition());
		// a character the mask refuses changes nothing
		masque.applyMaskRange(4, 0, "x");
		assertEquals("AB-1_#", masque.getValue());
		assertEquals(4, masque.getPosition());
		// deleting one character empties its slot and leaves the caret there
		masque.applyMaskRange(3, 1, "");
		assertEquals("AB-__#", masque.getValue());
		assertEquals(3, masque.getPosition());
	}

	@Test
	public void dateAndTimeMasksOnTheEditField()
	{
		GWDFWIN_Bestellung bestellung = ouvrirBestellung();
		WDChampSaisie menge = bestellung.mWD_EDT_Menge;
		menge.setTypeSaisie(WDChampSaisie.SAISIE_DATE);
		// with the mask letters hidden, "MMMM" is a month's two slots and no mask letter makes a day's slots
		menge.setMasqueSaisie(new WDChaineU("MMMM/MMMM"));
		EditText date = (EditText) menge.getCompPrincipal();
		assertAffiche("__/__", 0, 0, date);
		taper(date, "1");
		// The selection 1-2 covers the month's second slot, ready to be overwritten.
		assertAffiche("1_/__", 1, 2, date);
		// 15 is no month
		taper(date, "5");
		assertAffiche("1_/__", 1, 2, date);
		// a full month moves the caret over the separator to the next slots
		taper(date, "2");
		// The selection 3-5 covers both slots of the second month.
		assertAffiche("12/__", 3, 5, date);
		taper(date, "0");
		taper(date, "9");
		assertAffiche("12/09", 5, 5, date);
		date.getText().delete(0, 1);
		assertAffiche("_2/09", 0, 0, date);
		// without a day there is no date yet; a value set shows its months
		assertEquals("", menge.getString());
		menge.setValeur("20240315");
		assertEquals("20240315", menge.getString());
		// March fills both month fields, since neither of them is a day.
		assertEquals("03/03", date.getText().toString());

		WDChampSaisie scan = bestellung.mWD_EDT_Scan;
		scan.setTypeSaisie(WDChampSaisie.SAISIE_HEURE);
		scan.setMasqueSaisie(new WDChaineU("HH:MM"));
		EditText heure = (EditText) scan.getCompPrincipal();
		assertEquals("__:__", heure.getText().toString());
		scan.setValeur("1430");
		// getString gives HHMMSS, so the seconds are filled with 00.
		assertEquals("143000", scan.getString());
		heure.getText().delete(3, 4);
		assertEquals('_', heure.getText().charAt(3));
		// a mask set again cuts its slots from the new mask alone
		DateTimeMaskEditor masque = new DateTimeMaskEditor(menge, true);
		masque.setText("ab MMMM");
		masque.setText("MMMM");
		// Had the first text been kept, "ab MMMM" would have left extra slots.
		assertEquals("__", masque.getValueText());
	}

	@Test
	public void datesRelativeToNow()
	{
		RelativeDateFormatter relative = new RelativeDateFormatter();
		DateTimeFormatter jour = DateTimeFormatter.BASIC_ISO_DATE;
		LocalDate aujourdhui = LocalDate.now();
		assertEquals("3 years ago", relative.format(aujourdhui.minusYears(3).format(jour)));
		assertEquals("in 2 years", relative.format(aujourdhui.plusYears(2).format(jour)));
		assertEquals("yesterday", relative.format(aujourdhui.minusDays(1).format(jour)));
		assertEquals("today", relative.format(aujourdhui.format(jour)));
		// a month back to the 1st is a month and the days since; on the 1st, a month on to the 2nd is a month and a day
		boolean premier = aujourdhui.getDayOfMonth() == 1;
		// On day d, the 1st of last month is one month and d-1 days back; on the 17th that gives
		// "1 month 2 weeks 2 days ago".
		int jours = premier ? 1 : aujourdhui.getDayOfMonth() - 1;
		String mois = "1 month " + jours / 7 + " weeks " + jours % 7 + " days";
		assertEquals(premier ? "in " + mois : mois + " ago", relative.format((premier ? aujourdhui.plusMonths(1).withDayOfMonth(2) : aujourdhui.minusMonths(1).withDayOfMonth(1)).format(jour)));
		// The value carries a time of day down to the second.
		assertEquals("minutes ago", relative.format(LocalDateTime.now().minusMinutes(5).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))));
		// a label the project does not give is the runtime's, hidden: the value stays as it is, as an invalid date does
		String unAn = aujourdhui.minusYears(1).format(jour);
		assertEquals(unAn, relative.format(unAn));
		// Month 13 makes this an invalid date.
		assertEquals("20241345", relative.format("20241345"));
	}

	@Test
	public void textFiltersOnTheEditField()
	{
		WDChampSaisie scan = ouvrirBestellung().mWD_EDT_Scan;
		EditText saisie = (EditText) scan.getCompPrincipal();
		// mask number, text already there, text typed at its end, text then shown
		String[][] cas = {{"1", "", "été", "ETE"}, {"2", "", "ABC", "abc"}, {"3", "", "paris", "Paris"}, {"3", "a", "b", "ab"},
				{"4", "", "a&b", "a1b"}, {"5", "", "1234567890123", "123 456 789 0123"}, {"6", "", "06-12-34-56-78", "06.12.34.56.78"},
				{"6", "", "12345", "1.23.45"}, {"6", "", "7", "7"}, {"7", "1234567", "89", "123456789"}, {"17", "", " a b ", "a b"},
				{"18", "", " a ", " a "}, {"0", "", "été", "été"}};
		// In case 7, "89" typed in one go gets no check digit; only single keystrokes get one.
		for (String[] c : cas)
		{
			scan.setMasqueSaisie(new WDChaineU(c[0]));
			scan.setValeur(c[1]);
			saisie.setSelection(c[1].length());
			taper(saisie, c[2]);
			assertEquals(c[0] + " " + c[2], c[3], scan.getString());
		}
		// a check digit (Luhn) follows the last digit of 8 or 13 typed one by one, and is selected
		scan.setMasqueSaisie(new WDChaineU("7"));
		scan.setValeur("1234567");
		saisie.setSelection(7);
		taper(saisie, "8");
		// Luhn over 12345678 sums to 38, so 2 is appended; the selection 8-9 lets the next key
		// replace it.
		assertAffiche("123456782", 8, 9, saisie);
		scan.setMasqueSaisie(new WDChaineU("9"));
		scan.setValeur("123456789012");
		saisie.setSelection(12);
		taper(saisie, "3");
		// Mask 9 does the same after 13 digits: 7 is appended and selected.
		assertAffiche("12345678901237", 13, 14, saisie);
	}
}
