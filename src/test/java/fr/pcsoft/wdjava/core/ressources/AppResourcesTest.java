package fr.pcsoft.wdjava.core.ressources;

import android.net.Uri;

import com.ralsatro.sib20.R;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.file.FileAccessException;
import fr.pcsoft.wdjava.file.FileException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Resources registered by the project (ajouterFichierAssocie) and the messages read from bundles.
 */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest
{
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void enregistrer()
	{
		// Set before registering: every lookup and stream below goes through the application's
		// resources.
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// One name without a folder and one full path, so both plain and short-name lookups are
		// covered.
		AppResources.registerResource("BLEEP26.WAV", R.raw.bleep26_1, "");
		AppResources.registerResource("D:\\My Mobile Projects\\SIB20\\HELP.PNG", R.drawable.help_12, "");
	}

	/**
	 * Reads the whole stream and closes it even when reading throws.
	 */
	private static byte[] lire(InputStream flux) throws Exception
	{
		try
		{
			return flux.readAllBytes();
		}
		finally
		{
			flux.close();
		}
	}

	@Test
	public void aRegisteredFileIsFoundByNameWhateverItsCaseOrByItsShortName()
	{
		assertEquals(R.raw.bleep26_1, AppResources.getResourceId("bleep26.wav"));
		assertEquals(R.drawable.help_12, AppResources.getResourceId("d:\\my mobile projects\\sib20\\help.png"));
		// The short name is the last part of the registered path, matched without case.
		assertEquals(R.drawable.help_12, AppResources.getResourceId("Help.png"));
		// -1 marks a name that is not registered.
		assertEquals(-1, AppResources.getResourceId("missing.png"));
	}

	@Test
	public void aRegisteredSoundOpensAsItsRawResource() throws Exception
	{
		byte[] son = lire(AppResources.openRawResource("BLEEP26.WAV"));
		assertArrayEquals(lire(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.bleep26_1)), son);
		// A WAV file starts with the four ASCII bytes "RIFF".
		assertEquals("RIFF", new String(son, 0, 4, "US-ASCII"));
		// An unregistered name gives null rather than an exception.
		assertNull(AppResources.openRawResource("missing.wav"));
	}

	@Test
	public void registeredFilesAreCopiedOutByPattern() throws Exception
	{
		File cible = dossier.newFolder("export");
		// Only bleep26.wav matches, and the pattern matches the upper-case name, so the count is
		// 1.
		assertEquals(1, AppResources.extractMatching("*.wav", cible.getPath()));
		// The copy is written under the lower-case name.
		assertArrayEquals(lire(AppResources.openRawResource("BLEEP26.WAV")), Files.readAllBytes(new File(cible, "bleep26.wav").toPath()));
		try
		{
			AppResources.copyResource("missing.wav", cible.getPath(), true);
			fail();
		}
		catch (FileAccessException e)
		{
			// a file that is not registered can't be copied
		}
	}

	@Test
	public void namesUriAndIdsAreWhatTheCodeGives()
	{
		// Only names without a folder are listed
		assertTrue(AppResources.getResourceNames().contains("bleep26.wav"));
		// help.png was registered with a folder, so it is not listed.
		assertTrue(!AppResources.getResourceNames().contains("help.png"));
		// A registered file's Uri holds the package and its id; a network address stays as it is
		assertEquals(Uri.parse("com.ralsatro.sib20" + R.raw.bleep26_1), AppResources.getResourceUri("BLEEP26.WAV"));
		assertEquals(Uri.parse("http://127.0.0.1/x.png"), AppResources.getResourceUri("http://127.0.0.1/x.png"));
		// The resource folders are hidden strings: lookups by Android name find nothing
		assertEquals(0, AppResources.getRawId("bleep26_1"));
		assertEquals(0, AppResources.getDrawableId("help_12"));
		// A font registered under a name whose asset can't be read gives no typeface and is forgotten
		AppResources.putTypefaceName("Roboto", "fonts/missing.ttf");
		// Looked up in another case, since the name was stored as Roboto.
		assertNull(AppResources.getTypeface("ROBOTO", 0));
	}

	@Test
	public void messagesAreLookedUpByKeyAndBundlesLoadFromFiles() throws Exception
	{
		// Keys and bundle names are hidden strings: the lookups run and find no text
		assertEquals("", ResourceMessages.getMessage("#KEY"));
		assertEquals("", ResourceMessages.getMessageWithArgs("KEY", "a", "b"));
		try
		{
			ResourceMessages.loadResourceBundle(new File(dossier.getRoot(), "missing.wdm").getPath());
			fail();
		}
		catch (FileException e)
		{
			// Sub code 1: the file does not exist.
			assertEquals(1, e.getSubCode());
		}
		File pasUnBundle = dossier.newFile("text.wdm");
		Files.write(pasUnBundle.toPath(), "not a resource file".getBytes("US-ASCII"));
		try
		{
			ResourceMessages.loadResourceBundle(pasUnBundle.getPath());
			fail();
		}
		catch (FileException e)
		{
			// Sub code 2: the file exists but does not hold a bundle.
			assertEquals(2, e.getSubCode());
		}
	}
}
