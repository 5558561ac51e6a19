/*
 * Checks how PreferencesStorage keeps named parameters and control values in the application's
 * preferences. A value written through the storage is read back by WDAPIPersist.chargeParametre
 * whatever the case of its key. A dotted key splits into a node path and a name, and removing an
 * unknown key clears its node's direct values. A control's value comes back only while its quid
 * and checksum match those it was saved with. Before each test the context is set and the project
 * class is loaded.
 */
package fr.pcsoft.wdjava.persistence;

import com.ralsatro.sib20.wdgen.GWDFWIN_test;
import com.ralsatro.sib20.wdgen.GWDPSIB20;

import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Parameters and control values kept in the application's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesStorageTest
{
	/**
	 * Each test gets its own storage, built with an empty string as its only argument.
	 */
	private final PreferencesStorage stockage = new PreferencesStorage("");

	@Before
	public void projet()
	{
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// Reading the static ms_Project forces GWDPSIB20 to initialise, so the project exists
		// before any persistence call.
		GWDPSIB20.ms_Project.getNomAPK();
	}

	@Test
	public void aNamedParameterIsSavedLoadedAndRemoved()
	{
		// With nothing stored yet, chargeParametre returns the default it is given.
		WDAPIPersist.initParametre(0);
		assertEquals("default", WDAPIPersist.chargeParametre("SERVER_ADRESS", "default"));
		stockage.setValue("SERVER_ADRESS", "127.0.0.1:8086");
		// The value was stored under "SERVER_ADRESS" and is read with "server_adress", so the
		// lookup ignores case.
		assertEquals("127.0.0.1:8086", WDAPIPersist.chargeParametre("server_adress", "default"));
		// removeValue reports whether it removed something: true the first time, false once the
		// value is gone.
		assertTrue(stockage.removeValue("SERVER_ADRESS"));
		assertNull(stockage.getValue("SERVER_ADRESS"));
		assertFalse(stockage.removeValue("SERVER_ADRESS"));
	}

	@Test
	public void aKeySplitsIntoItsNodePathAndItsName()
	{
		// "A.b.C" gives node "a/b" and name "c": the dots before the last one become slashes and
		// all is lower-cased; a key with no dot gets an empty node.
		assertArrayEquals(new String[]{"a/b", "c"}, stockage.splitKey("A.b.C"));
		assertArrayEquals(new String[]{"", "name"}, stockage.splitKey("Name"));
	}

	@Test
	public void removingAKeyThatIsNotStoredRemovesTheValuesOfItsNode()
	{
		stockage.setValue("win.a", "1");
		stockage.setValue("win.b", "2");
		stockage.setValue("win.sub.c", "3");
		// "win.other" was never stored, yet the call returns true and clears win.a and win.b;
		// win.sub.c sits in the child node "win/sub" and survives.
		assertTrue(stockage.removeValue("win.other"));
		assertNull(stockage.getValue("win.a"));
		assertNull(stockage.getValue("win.b"));
		assertEquals("3", stockage.getValue("win.sub.c"));
	}

	@Test
	public void aControlValueIsRestoredOnlyWhileItsQuidAndChecksumMatch()
	{
		GWDFWIN_test fenetre = new GWDFWIN_test();
		fenetre.initialiserObjet();
		WDLibelle champ = new WDLibelle();
		champ.setFenetre(fenetre);
		champ.setNom("STC_Value");
		champ.setQuid(42);
		champ.setChecksum("123");
		stockage.setValue(champ, "val", "kept");
		// The node joins the window and control names in lower case.
		assertEquals("win_test.stc_value", champ.getNomNoeudPersistance());
		assertEquals("kept", stockage.getValue(champ, "val"));
		// Changing only the checksum (123 to 124), or only the quid (42 to 43), makes the saved
		// value unreadable.
		champ.setChecksum("124");
		assertNull(stockage.getValue(champ, "val"));
		champ.setChecksum("123");
		champ.setQuid(43);
		assertNull(stockage.getValue(champ, "val"));
	}
}
