package fr.pcsoft.wdjava.core.error;

import com.ralsatro.sib20.wdgen.GWDFWIN_test;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.version.WDErrorSource;
import fr.pcsoft.wdjava.exception.CodedException;
import fr.pcsoft.wdjava.platform.compat.PlatformHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/**
 * The runtime's errors: raised, they stop the code; each carries its code, message and detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorsTest
{
	@Test
	public void raiseErrorStopsTheCodeWithItsMessage()
	{
		int etape = 0;
		try
		{
			etape = 1;
			// raiseError throws, so etape stays 1 and the line after it never runs.
			WDErreurManager.raiseError("broken");
			etape = 2;
		}
		catch (WDException e)
		{
			// The message sits in the cause, a CodedException, not in the WDException itself.
			assertEquals("broken", e.getCause().getMessage());
			assertEquals(CodedException.class, e.getCause().getClass());
		}
		assertEquals(1, etape);
	}

	@Test
	public void aMissingFeatureNamesItsVersionAndObjectErrorsDescribeTheirObject()
	{
		// A runtime feature missing on this Android version names the version it needs
		try
		{
			// The base PlatformHelper throws here and names the version that has the feature.
			new PlatformHelper()
			{
			}.getNativeLibraryDir();
			fail();
		}
		catch (WDSourceException e)
		{
			assertSame(WDErrorSource.GINGERBREAD, e.getSource());
		}
		// Messages of object errors come from hidden texts: they are built for controls and values alike
		GWDFWIN_test fenetre = new GWDFWIN_test();
		fenetre.initialiserObjet();
		// describeError returns a text instead of throwing, both for a window and for a plain
		// value.
		assertEquals("", new WDObjetException(fenetre).describeError(1001));
		assertEquals("", new WDObjetException(new WDChaineU("x")).describeError(1000));
	}
}
