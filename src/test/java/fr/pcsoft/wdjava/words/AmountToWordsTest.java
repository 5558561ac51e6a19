package fr.pcsoft.wdjava.words;

import com.ralsatro.sib20.wdgen.GWDPSIB20;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Amounts in words. Their word tables are hidden strings, now empty: what shows is the layout that the rules
 * build (separators, the units given by the caller).
 */
@RunWith(RobolectricTestRunner.class)
public class AmountToWordsTest
{
	private static String mots(double montant)
	{
		return AmountToWords.toText(new WDReel(montant), "EURos", "CENTimes");
	}

	@Test
	public void wholeNegativeAndDecimalAmountsGoThroughTheSameRules()
	{
		// The result is dropped: the call only loads the project and with it its language.
		GWDPSIB20.ms_Project.getNomAPK();
		// The project's language (3, German): one group of words, then the unit (its plural marker is hidden:
		// the three characters where it stands are removed)
		assertEquals("  os", AmountToWords.toText(new WDEntier4(12), "EURos", "CENTimes"));
		assertEquals("os", mots(0));
		// The sign is dropped.
		assertEquals(mots(12), mots(-12));
		// Thousands add their scale word, a second group its own words
		assertEquals("   os", mots(1000));
		assertEquals("     os", mots(1001));
		// Decimals: their words and the sub-unit follow
		assertEquals("  os    Times", mots(12.5));
		assertEquals(mots(12.5), mots(-12.5));
		assertEquals("os    Times", mots(0.5));
		assertEquals("    ", AmountToWords.toText(new WDReel(12.5), "", ""));
	}

	@Test
	public void centsRoundToTheNearestAndCarryIntoTheUnitsWhateverTheSign()
	{
		GWDPSIB20.ms_Project.getNomAPK();
		// 1.996 rounds to 2.00, so the zero cents leave the text of 2 alone.
		assertEquals(mots(2), mots(1.996));
		assertEquals(mots(-2), mots(-1.996));
	}

	@Test
	public void frenchTakesItsOwnWordSet()
	{
		WDProjet projet = GWDPSIB20.ms_Project;
		try
		{
			projet.setLangueProjet(new int[] { 1 }, new int[] { 0 }, 1, false);
			// Its words are all hidden: no group builds any text, the decimals (words empty) are left out
			assertEquals("os", mots(1001));
			assertEquals("os", mots(-12.5));
		}
		finally
		{
			// The language is put back to 3 in finally, because the project is shared by later
			// tests.
			projet.setLangueProjet(new int[] { 3 }, new int[] { 0 }, 3, false);
		}
	}
}
