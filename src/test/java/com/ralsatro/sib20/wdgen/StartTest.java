/*
 * Tests the app's start under Robolectric: the launcher activity runs, records an intent for the
 * first window, and the test builds that window from the same intent, then checks the project
 * globals that the start sets. The helpers demarrer, serveurArrete, dialogue and buffer are
 * package-level so other tests can start the app the same way or point it at a dead server;
 * StartProgram calls demarrer.
 */
package com.ralsatro.sib20.wdgen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.ralsatro.sib20.StubServer;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher initialises the project and opens its first window, WIN_Bestellung.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/** Runs the launcher and the activity it starts; returns that activity */
	static Activity demarrer()
	{
		// setup() drives the activity through create, start and resume; Robolectric does not start
		// the next activity itself, it only records the intent the launcher sends.
		Activity lanceur = Robolectric.buildActivity(GWDPSIB20.WDLanceur.class).setup().get();
		Intent intent = shadowOf(lanceur).getNextStartedActivity();
		// Checking the target class first makes a launcher that opens another window fail here,
		// rather than later with a confusing view lookup error.
		assertEquals(GWDFWIN_Bestellung.WDActiviteFenetre.class.getName(), intent.getComponent().getClassName());
		// The window's activity is built with the launcher's own intent, so it gets whatever the
		// launcher put in it.
		return Robolectric.buildActivity(GWDFWIN_Bestellung.WDActiviteFenetre.class, intent).setup().get();
	}

	/** Points SERVER_ADRESS at a loopback port where nothing listens */
	static void serveurArrete() throws Exception
	{
		// Port 0 makes the system pick a free port; closing the socket at the end of the try frees
		// it again, so connections to it are refused unless something else binds it meanwhile.
		try (ServerSocket libre = new ServerSocket(0))
		{
			GWDPSIB20.vWD_SERVER_ADRESS.setValeur("127.0.0.1:" + libre.getLocalPort());
		}
	}

	/** Message of the latest dialog, null when none was shown */
	static String dialogue()
	{
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		return dialogue == null ? null : shadowOf(dialogue).getMessage().toString();
	}

	/**
	 * Setting a string into a WDBuffer stores its ANSI bytes, as ValuesTest checks.
	 */
	static WDObjet buffer(String valeur)
	{
		WDObjet b = new WDBuffer();
		b.setValeur(valeur);
		return b;
	}

	@Test
	public void launcherOpensBestellungWithTheProjectGlobals() throws Exception
	{
		// stocker() returns the server itself so it can be the try's resource; the address it
		// stores is what the launcher reads instead of its default, as the SERVER_ADRESS assertion
		// below checks.
		try (StubServer serveur = StubServer.start().stocker())
		{
			Activity fenetre = demarrer();
			GWDFWIN_Bestellung bestellung = GWDPSIB20.ms_Project.getWIN_Bestellung();
			// isShown is true only when the view and all of its ancestors are visible and
			// attached.
			assertTrue(fenetre.findViewById(android.R.id.content).isShown());
			assertTrue(bestellung.mWD_EDT_Scan.getVue(fenetre) instanceof EditText);
			assertTrue(bestellung.mWD_EDT_Scan.getVue(fenetre).isShown());
			assertEquals(serveur.adresse, GWDPSIB20.vWD_SERVER_ADRESS.getString());
		}
		// These globals are static values set during the start, so they still hold after the
		// server has been closed.
		assertEquals("BESTELLUNG", GWDPSIB20.vWD_gsSIB.getString());
		assertEquals(226, GWDPSIB20.vWD_C_BEST.get(1).getInt());
		assertEquals(120, GWDPSIB20.vWD_C_BEST.get(2).getInt());
		assertEquals(21, GWDPSIB20.vWD_C_BEST.get(3).getInt());
		assertEquals(130, GWDPSIB20.vWD_C_INV.get(1).getInt());
		assertEquals(194, GWDPSIB20.vWD_C_INV.get(2).getInt());
		assertEquals(35, GWDPSIB20.vWD_C_INV.get(3).getInt());
		assertEquals(4, fr.pcsoft.wdjava.api.WDAPITableau.tableauOccurrence(GWDPSIB20.vWD_garrEdit).getInt());
	}

	@Test
	public void serverAddressDefaultsWhenNothingIsStored()
	{
		// Without stocker(), nothing is stored and the launcher falls back to its built-in
		// address.
		Robolectric.buildActivity(GWDPSIB20.WDLanceur.class).setup();
		assertEquals("192.168.125.252:8086", GWDPSIB20.vWD_SERVER_ADRESS.getString());
	}
}
