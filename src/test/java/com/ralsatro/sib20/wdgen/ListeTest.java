/*
 * Drives WIN_Liste as its own activity, opened from the WIN_Bestellung activity that
 * StartTest.demarrer returns. demarrer starts the server and stores its address, then sets user 1
 * and books two articles, so every list starts with two rows. It also registers every MediaPlayer
 * created, in the order made, in sons. ouvrirListe opens the window as the program does and builds
 * the activity from the intent that Bestellung fired. vueListe gives the looper's ListView a fixed
 * size before rows are read, clicked or dragged. Yes/no questions are answered by repondre, which
 * must be called before the click that asks.
 */
package com.ralsatro.sib20.wdgen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatro.sib20.R;
import com.ralsatro.sib20.StubServer;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.error.WindowError;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.ralsatro.sib20.wdgen.StartTest.buffer;
import static com.ralsatro.sib20.wdgen.StartTest.dialogue;
import static com.ralsatro.sib20.wdgen.StartTest.serveurArrete;

/**
 * WIN_Liste on screen over WIN_Bestellung, with the booking server's stand-in behind SERVER_ADRESS.
 */
@RunWith(RobolectricTestRunner.class)
public class ListeTest
{
	/**
	 * Colour expected as background of both buttons and of each row's date field.
	 */
	private static final int C_BEST = 0xFFE27815;

	private StubServer serveur;
	private Activity bestellung;
	/**
	 * sons.get(0) is the first sound played during a test.
	 */
	private final List<ShadowMediaPlayer> sons = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void demarrer() throws Exception
	{
		serveur = StubServer.start().stocker();
		bestellung = StartTest.demarrer();
		GWDPSIB20.vWD_gnUserID.setValeur(1);
		// Two different articles, each booked once, so each call returns 0 rather than the 1 that
		// a repeat asks confirmation with.
		reserver("4711001", "12345");
		reserver("4711003", "7");
		// Every media source gets a 100 ms duration and no preparation delay, so players can be
		// prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((lecteur, ombre) -> sons.add(ombre));
	}

	@After
	public void arreter()
	{
		serveur.close();
	}

	static void reserver(String article, String menge)
	{
		// An empty third argument: a first booking of the article needs no confirmation.
		assertEquals(0, GWDCPCOL_GlobalProcedures.fWD_buchung(buffer(article), buffer(menge), new WDBuffer()).getInt());
	}

	/** Opens WIN_Liste from WIN_Bestellung the way the program opens a window */
	private Activity ouvrirListe(WDObjet... parametres)
	{
		// ouvrir only fires an intent from Bestellung; building that intent's activity with
		// setup() takes it through create, start and resume.
		GWDPSIB20.ms_Project.mWD_WIN_Liste.ouvrir(parametres);
		Intent intent = shadowOf(bestellung).getNextStartedActivity();
		return Robolectric.buildActivity(GWDFWIN_Liste.WDActiviteFenetre.class, intent).setup().get();
	}

	private static GWDFWIN_Liste liste()
	{
		return GWDPSIB20.ms_Project.getWIN_Liste();
	}

	private static ListView vueListe(Activity activite)
	{
		// Measured and laid out at 320 by 330 pixels, as on screen, so item clicks and touch drags
		// act on real rows.
		ListView vue = (ListView) liste().mWD_LOOP_Buchungen.getVue(activite);
		vue.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 320, 330);
		return vue;
	}

	/** Texts of a row on screen, in the order of the row's controls */
	private static List<String> textes(ListView vue, int ligne)
	{
		// Rows are numbered from 1, the adapter from 0; a fresh row view is built for each call.
		ViewGroup vueLigne = (ViewGroup) vue.getAdapter().getView(ligne - 1, null, vue);
		List<String> textes = new ArrayList<String>();
		for (int i = 0; i < vueLigne.getChildCount(); i++)
		{
			View champ = vueLigne.getChildAt(i);
			// Controls not visible read as "(hidden)" so the list keeps one entry per control;
			// visible ones must be TextViews.
			textes.add(champ.getVisibility() == View.VISIBLE ? ((TextView) champ).getText().toString() : "(hidden)");
		}
		return textes;
	}

	/** Answers the yes/no question that the next click asks */
	private static void repondre(final boolean oui)
	{
		// Posted to the main looper ahead of the click, so it runs once the question is showing;
		// true presses the positive button, false the negative.
		new Handler(Looper.getMainLooper()).post(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(oui ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick());
	}

	private static int couleurFond(View vue)
	{
		// The background must be a GradientDrawable; its default colour is returned.
		return ((GradientDrawable) vue.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void opensWithItsTitleColoursAndBackButton()
	{
		Activity activite = ouvrirListe();
		assertEquals("Liste BESTELLUNG", activite.getTitle().toString());
		assertTrue((activite.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Opened without parameter, vWD_nJumpTo is 0; opened with 3, it takes that value.
		assertEquals(0, liste().vWD_nJumpTo.getInt());
		assertEquals(C_BEST, couleurFond(liste().mWD_BTN_Bearb.getVue(activite)));
		assertEquals(C_BEST, couleurFond(liste().mWD_BTN_Kill.getVue(activite)));
		assertEquals("Ändern", ((TextView) liste().mWD_BTN_Bearb.getVue(activite)).getText().toString());
		ouvrirListe(new WDEntier4(3));
		assertEquals(3, liste().vWD_nJumpTo.getInt());
	}

	@Test
	public void fillsOneRowPerBookingOfTheSib()
	{
		ListView vue = vueListe(ouvrirListe());
		assertEquals(2, vue.getAdapter().getCount());
		LocalDate heute = LocalDate.now();
		// Month abbreviations indexed by month number minus 1, e.g. 3 gives "Mär".
		String mois = new String[]{"Jan", "Feb", "Mär", "Apr", "Mai", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dez"}[heute.getMonthValue() - 1];
		// Per row: day with two digits, month, a hidden control, article, description, quantity
		// grouped by thousands (12345 shows "12 345"), then an empty field.
		assertEquals(List.of(String.format("%02d", heute.getDayOfMonth()), mois, "(hidden)", "4711001", "Schrauben M4", "12 345", ""), textes(vue, 1));
		assertEquals(List.of(String.format("%02d", heute.getDayOfMonth()), mois, "(hidden)", "4711003", "Dübel 6mm", "7", ""), textes(vue, 2));
		// affichageLigne gives each row's date its colour
		ViewGroup ligne = (ViewGroup) vue.getAdapter().getView(0, null, vue);
		assertEquals(C_BEST, couleurFond(ligne.getChildAt(0)));
		// The date field also gets white text.
		assertEquals(0xFFFFFFFF, ((TextView) ligne.getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void withTheServerDownTheListStaysEmpty() throws Exception
	{
		serveurArrete();
		ListView vue = vueListe(ouvrirListe());
		assertEquals(0, vue.getAdapter().getCount());
		// The list opens empty and the connection message is shown.
		assertEquals("Keine Verbindung zum Server, bitte Server-Adresse prüfen.", dialogue());
	}

	@Test
	public void theLooperFillsItsAttributesThenItsAutomaticOnesAndReadsTheSelectedRow()
	{
		Activity activite = ouvrirListe();
		ListView vue = vueListe(activite);
		GWDFWIN_Liste.GWDLOOP_Buchungen zr = liste().mWD_LOOP_Buchungen;
		// Seven values for a new third row: the id attribute reads 9 and is not displayed, the
		// article attribute reads 3.
		fr.pcsoft.wdjava.api.WDAPIZoneRepetee.zoneRepeteeAjouteLigne(zr, new WDObjet[]{new WDEntier4(9), new WDEntier4(1), new WDEntier4(2),
				new WDEntier4(3), new WDEntier4(4), new WDEntier4(5), new WDEntier4(6)});
		assertEquals(List.of("1", "2", "(hidden)", "3", "4", "5", "6"), textes(vue, 3));
		// Clicking row index 2 selects the added row and loads its values into the attributes.
		shadowOf(vue).performItemClick(2);
		assertEquals("9", zr.mWD_ATT_id.getString());
		assertEquals("3", zr.mWD_ATT_artnr.getString());
		// Setting the quantity attribute of the selected row updates its displayed control,
		// grouped.
		zr.mWD_ATT_menge.setValeur("1234");
		assertEquals("1 234", textes(vue, 3).get(5));
		shadowOf(vue).performItemClick(0);
		assertEquals("4711001", zr.mWD_ATT_artnr.getString());
		// Deleting every row empties both the adapter and the attributes.
		fr.pcsoft.wdjava.api.WDAPIZoneRepetee.zoneRepeteeSupprimeTout(zr);
		assertEquals(0, vue.getAdapter().getCount());
		assertEquals("", zr.mWD_ATT_artnr.getString());
	}

	@Test
	public void editTakesTheSelectedBookingToBestellung()
	{
		Activity activite = ouvrirListe();
		// Row index 1 is booking 2, article 4711003; the edit button copies its id, article,
		// description and quantity into garrEdit, positions 1 to 4.
		shadowOf(vueListe(activite)).performItemClick(1);
		liste().mWD_BTN_Bearb.getVue(activite).performClick();
		assertEquals("2", GWDPSIB20.vWD_garrEdit.get(1).getString());
		assertEquals("4711003", GWDPSIB20.vWD_garrEdit.get(2).getString());
		assertEquals("Dübel 6mm", GWDPSIB20.vWD_garrEdit.get(3).getString());
		assertEquals("7", GWDPSIB20.vWD_garrEdit.get(4).getString());
		GWDFWIN_Bestellung fenetre = GWDPSIB20.ms_Project.getWIN_Bestellung();
		// Bestellung switches to plane 1 with its fields filled and edit mode set, while the list
		// activity finishes and Bestellung stays.
		assertEquals(1, fenetre.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN).getInt());
		assertEquals("4711003", ((TextView) fenetre.mWD_EDT_Scan.getVue(bestellung)).getText().toString());
		assertEquals("4711003", ((TextView) fenetre.mWD_STC_Artikel.getVue(bestellung)).getText().toString());
		assertEquals("Dübel 6mm", ((TextView) fenetre.mWD_STC_artbez.getVue(bestellung)).getText().toString());
		assertEquals("7", ((TextView) fenetre.mWD_EDT_Menge.getVue(bestellung)).getText().toString());
		assertTrue(fenetre.vWD_gbEdit.getBoolean());
		assertTrue(activite.isFinishing());
		assertFalse(bestellung.isFinishing());
	}

	@Test
	public void deleteAsksAndGoesOnWithTheAnswer()
	{
		Activity activite = ouvrirListe();
		ListView vue = vueListe(activite);
		shadowOf(vue).performItemClick(0);
		View supprimer = liste().mWD_BTN_Kill.getVue(activite);

		// Answering no keeps both rows and shows no toast.
		repondre(false);
		supprimer.performClick();
		assertEquals("Soll diese Buchung wirklich gelöscht werden?", dialogue());
		assertEquals(2, vue.getAdapter().getCount());
		assertNull(ShadowToast.getTextOfLatestToast());

		repondre(true);
		supprimer.performClick();
		// Answering yes deletes the row, so the other booking moves to row 1, and the confirm
		// sound starts.
		assertEquals("Buchung gelöscht", ShadowToast.getTextOfLatestToast());
		assertEquals(1, vue.getAdapter().getCount());
		assertEquals("4711003", textes(vue, 1).get(3));
		assertEquals(DataSource.toDataSource("android.resource://com.ralsatro.sib20/" + R.raw.confirm), sons.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, sons.get(0).getState());
	}

	@Test
	public void aRefusedDeletePlaysTheBleepAndShowsTheError()
	{
		Activity activite = ouvrirListe();
		ListView vue = vueListe(activite);
		shadowOf(vue).performItemClick(0);
		// The booking is gone on the server, the row still shows it
		assertTrue(GWDCPCOL_GlobalProcedures.fWD_delBooking(new WDEntier4(1)).getBoolean());
		repondre(true);
		liste().mWD_BTN_Kill.getVue(activite).performClick();
		assertEquals("Fehler beim Löschen der Buchung", dialogue());
		assertEquals(DataSource.toDataSource("android.resource://com.ralsatro.sib20/" + R.raw.bleep26_1), sons.get(0).getDataSource());
		ViewGroup contenu = activite.findViewById(android.R.id.content);
		// After the failure no ProgressBar is left in the content view.
		for (int i = 0; i < contenu.getChildCount(); i++)
		{
			assertFalse(contenu.getChildAt(i) instanceof android.widget.ProgressBar);
		}
	}

	@Test
	public void pullingTheListDownFillsItAgain()
	{
		Activity activite = ouvrirListe();
		ListView vue = vueListe(activite);
		// Booked after the list filled, so only a refresh can show it.
		reserver("4711005", "1");
		long t = SystemClock.uptimeMillis();
		// A downward drag from y 10 to y 300; after the release the list holds three rows, the new
		// booking last.
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 150, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals(3, vue.getAdapter().getCount());
		assertEquals("Kabelbinder 200mm", textes(vue, 3).get(4));
	}

	@Test
	public void aWindowThatIsNotOpenCantBeReached()
	{
		// Once WIN_Bestellung is closed, getWIN_Bestellung throws a WindowError naming that
		// window; fail() catches a call that returns instead.
		GWDPSIB20.ms_Project.mWD_WIN_Bestellung.fermer();
		try
		{
			GWDPSIB20.ms_Project.getWIN_Bestellung();
			fail();
		}
		catch (WindowError e)
		{
			assertEquals(GWDPSIB20.ms_Project.mWD_WIN_Bestellung, e.getWindow());
		}
	}
}
