/*
 * Runs each global procedure of GWDCPCOL_GlobalProcedures against a server process that every test
 * starts afresh, with the program's globals in GWDPSIB20 as shared state between calls. The
 * @Before method starts the server, stores its address and only then runs StartTest.demarrer. The
 * @After method ends the process. Tests call serveurArrete partway through to reach each
 * procedure's failure path. dialogue() reads the message shown to the user, and a null result is
 * what the success paths expect.
 */
package com.ralsatro.sib20.wdgen;

import android.app.AlertDialog;

import com.ralsatro.sib20.StubServer;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralsatro.sib20.wdgen.StartTest.buffer;
import static com.ralsatro.sib20.wdgen.StartTest.dialogue;
import static com.ralsatro.sib20.wdgen.StartTest.serveurArrete;

/**
 * The global procedures, run against the booking server's stand-in (stubs/) as the program runs them:
 * SERVER_ADRESS comes from the stored parameter and WIN_Bestellung is on screen for the dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalProceduresTest
{
	/**
	 * One process per test: made in demarrer, destroyed in arreter, so no server outlives its
	 * test.
	 */
	private StubServer serveur;

	@Before
	public void demarrer() throws Exception
	{
		// start() returns only after the process has printed its listening line; stocker() returns
		// the same server, so the chain leaves the field set.
		serveur = StubServer.start().stocker();
		StartTest.demarrer();
	}

	@After
	public void arreter()
	{
		serveur.close();
	}

	@Test
	public void anmeldLogsInWithTheRightPinOnly()
	{
		// User 1 with PIN 1234 is accepted and fills the id and name globals; user 2 with the same
		// PIN is refused.
		assertTrue(GWDCPCOL_GlobalProcedures.fWD_anmeld(new WDChaineU("1"), new WDChaineU("1234")).getBoolean());
		assertEquals(1, GWDPSIB20.vWD_gnUserID.getInt());
		assertEquals("Max Muster", GWDPSIB20.vWD_gsUserName.getString());
		assertNull(dialogue());
		assertFalse(GWDCPCOL_GlobalProcedures.fWD_anmeld(new WDChaineU("2"), new WDChaineU("1234")).getBoolean());
		// The message joins a fixed text with the server's reply, one part per line.
		assertEquals("Fehler bei Anmeldung\nAntwort vom Server:\nAnmeldung abgelehnt", dialogue());
	}

	@Test
	public void sendPingAnswersWhetherTheServerIsUp() throws Exception
	{
		// Unlike the other procedures, a failed ping shows no dialog; it only answers false.
		assertTrue(GWDCPCOL_GlobalProcedures.fWD_sendPing().getBoolean());
		serveurArrete();
		assertFalse(GWDCPCOL_GlobalProcedures.fWD_sendPing().getBoolean());
		assertNull(dialogue());
	}

	@Test
	public void buchungBooksThenAsksForConfirmationOfTheSameArticle() throws Exception
	{
		// buchung books for the global user id, set here directly instead of through fWD_anmeld.
		GWDPSIB20.vWD_gnUserID.setValeur(1);
		assertEquals(0, GWDCPCOL_GlobalProcedures.fWD_buchung(buffer("4711001"), buffer("5"), buffer("0")).getInt());
		// The same article booked again with an empty third argument returns 1 (confirmation
		// wanted); repeating it with "1" books and returns 0.
		assertEquals(1, GWDCPCOL_GlobalProcedures.fWD_buchung(buffer("4711001"), buffer("2"), buffer("")).getInt());
		assertEquals(0, GWDCPCOL_GlobalProcedures.fWD_buchung(buffer("4711001"), buffer("2"), buffer("1")).getInt());
		assertNull(dialogue());
		serveurArrete();
		// With the server down the result is -1 and two dialogs are shown, checked in the order
		// they appeared.
		assertEquals(-1, GWDCPCOL_GlobalProcedures.fWD_buchung(buffer("4711001"), buffer("2"), buffer("1")).getInt());
		// The connection dialog, then the booking error for the empty answer
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("Keine Verbindung zum Server, bitte Server-Adresse prüfen.", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getMessage().toString());
		assertEquals("Fehler bei Buchung!", dialogue());
	}

	@Test
	public void getArtBezGivesTheDescriptionOrTheErrorText() throws Exception
	{
		assertEquals("Dübel 6mm", GWDCPCOL_GlobalProcedures.fWD_getArtBez(new WDChaineU("4711003")).getString());
		// The article number may be a string or an integer; both find the description.
		assertEquals("Scheiben & Ringe M4", GWDCPCOL_GlobalProcedures.fWD_getArtBez(new WDEntier4(4711004)).getString());
		serveurArrete();
		assertEquals("Fehler in GetArtBez", GWDCPCOL_GlobalProcedures.fWD_getArtBez(new WDChaineU("4711003")).getString());
		assertEquals("Keine Verbindung zu Server, bitte Server-Adresse prüfen.", dialogue());
	}

	@Test
	public void listeEditAndDelBookingWorkOnTheBookingsOfTheSib()
	{
		GWDPSIB20.vWD_gnUserID.setValeur(1);
		GWDCPCOL_GlobalProcedures.fWD_buchung(buffer("4711001"), buffer("5"), buffer("0"));
		GWDCPCOL_GlobalProcedures.fWD_buchung(buffer("4711003"), buffer("12"), buffer("0"));
		// Bookings carry the day they were made, as eight digits: year, month, day.
		String heute = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

		// The array is declared with one empty row; each line of the answer adds one
		WDObjet liste = GWDCPCOL_GlobalProcedures.fWD_liste();
		// Three rows: the declared empty one plus the two bookings above, so row 3 holds the
		// second booking.
		assertEquals(3, fr.pcsoft.wdjava.api.WDAPITableau.tableauOccurrence(liste).getInt());
		assertEquals("", liste.get(1, 1).getString());
		String[] attendu = {"2", "4711003", "Dübel 6mm", "12", heute, ""};
		for (int colonne = 1; colonne <= 6; colonne++)
		{
			assertEquals(attendu[colonne - 1], liste.get(3, colonne).getString());
		}

		// Booking 2 is changed to article 4711002, quantity 7; id 99 matches no booking, so the
		// edit reports false.
		assertTrue(GWDCPCOL_GlobalProcedures.fWD_edit(buffer("2"), buffer("4711002"), buffer("7")).getBoolean());
		assertFalse(GWDCPCOL_GlobalProcedures.fWD_edit(buffer("99"), buffer("4711002"), buffer("7")).getBoolean());
		liste = GWDCPCOL_GlobalProcedures.fWD_liste();
		// The description column follows the new article number.
		assertEquals("Muttern M4", liste.get(3, 3).getString());
		assertEquals("7", liste.get(3, 4).getString());

		assertTrue(GWDCPCOL_GlobalProcedures.fWD_delBooking(buffer("1")).getBoolean());
		assertEquals("Buchung gelöscht", ShadowToast.getTextOfLatestToast());
		// Deleting an id that is already gone fails, and the list keeps two rows with booking 2
		// moved up to row 2.
		assertFalse(GWDCPCOL_GlobalProcedures.fWD_delBooking(buffer("1")).getBoolean());
		liste = GWDCPCOL_GlobalProcedures.fWD_liste();
		assertEquals(2, fr.pcsoft.wdjava.api.WDAPITableau.tableauOccurrence(liste).getInt());
		assertEquals("2", liste.get(2, 1).getString());
	}

	@Test
	public void theHourglassIsABusyIndicatorOverTheWindow()
	{
		// sablier(1) appends a visible ProgressBar after the content view's existing children;
		// sablier(0) takes it away, restoring the count.
		android.view.ViewGroup contenu = fr.pcsoft.wdjava.ui.activite.ActivityTracker.getCurrentActivity().findViewById(android.R.id.content);
		int vues = contenu.getChildCount();
		fr.pcsoft.wdjava.api.WDAPIDivers.sablier(1);
		assertTrue(contenu.getChildAt(vues) instanceof android.widget.ProgressBar);
		assertTrue(contenu.getChildAt(vues).isShown());
		fr.pcsoft.wdjava.api.WDAPIDivers.sablier(0);
		assertEquals(vues, contenu.getChildCount());
	}

	@Test
	public void html2TextReplacesTheEntitiesItLists()
	{
		// Only the listed entities are decoded; a bare & stays as is and &amp; comes out
		// unchanged.
		assertEquals("\"<a> & ä Ä ö Ö ü Ü ß &amp;",
				GWDCPCOL_GlobalProcedures.fWD_hTML2Text(new WDChaineU("&quot;&lt;a&gt; & &auml; &Auml; &ouml; &Ouml; &uuml; &Uuml; &szlig; &amp;")).getString());
		assertEquals("", GWDCPCOL_GlobalProcedures.fWD_hTML2Text(new WDChaineU("")).getString());
	}
}
