/*
 * Plain JUnit checks, with no Robolectric, of how the runtime's value types behave. The tests
 * cover substring iteration, array growth and copying, parameter conversion, buffer bytes,
 * comparisons and the string functions. Each test builds its values directly and asserts the
 * runtime's result.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.chaine.WDParcoursSousChaine;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules of the runtime's values that the global procedures rest on.
 */
public class ValuesTest
{
	@Test
	public void forEachSubStringGivesEveryPieceEmptyOnesIncluded()
	{
		List<String> morceaux = new ArrayList<String>();
		WDObjet variable = new WDChaineU();
		// "a\r\n\r\nb;c" splits on "\r\n" into "a", the empty piece between the two separators,
		// and "b;c", since ';' is not a separator.
		IWDParcours parcours = WDParcoursSousChaine.pourTout(variable, null, null, new WDChaineU("a\r\n\r\nb;c"), "\r\n", 2);
		while (parcours.testParcours())
		{
			morceaux.add(parcours.getVariableParcours().getString());
		}
		assertEquals(List.of("a", "", "b;c"), morceaux);
	}

	@Test
	public void arraysGrowByRowsAndAreAssignedByCopy()
	{
		// Two dimensions of sizes 1 and 6: one row of six columns.
		WDTableauSimple tableau = new WDTableauSimple(2, new int[]{1, 6}, 0, 16);
		assertEquals(1, WDAPITableau.tableauOccurrence(tableau).getInt());
		// tableauAjouteLigne returns the new row count, 1 to 2; the value lands in column 1 of row
		// 2, as the copy check below reads it there.
		assertEquals(2, WDAPITableau.tableauAjouteLigne(tableau, new WDChaineU("x")).getInt());
		try
		{
			// Indices count from 1, so column 7 of a six-column row throws
			// IndexOutOfBoundsException.
			tableau.get(2, 7);
			fail();
		}
		catch (IndexOutOfBoundsException e)
		{
			// a seventh column is past the array's width
		}
		WDTableauSimple copie = new WDTableauSimple(2, new int[]{1, 6}, 0, 16);
		// setValeur copies the elements: setting the copy's cell to "y" leaves "x" in the
		// original.
		copie.setValeur(tableau);
		copie.get(2, 1).setValeur("y");
		assertEquals("x", tableau.get(2, 1).getString());

		WDTableauSimple entiers = new WDTableauSimple(1, new int[]{0}, 0, 8);
		// The array was declared with size 0 and takes the series' length, 2; the string "226" is
		// stored as a number because the array's element type is numeric.
		entiers.setValeur(new WDSerie(new WDObjet[]{new WDChaineU("226"), new WDEntier4(120)}));
		assertEquals(2, WDAPITableau.tableauOccurrence(entiers).getInt());
		assertTrue(entiers.get(1).isNumerique());
		// A declared size of 4 gives 4 occurrences without setting any element.
		assertEquals(4, WDAPITableau.tableauOccurrence(new WDTableauSimple(1, new int[]{4}, 0, 30)).getInt());
	}

	@Test
	public void aParameterOfAnotherTypeIsConvertedAndOneOfItsTypeIsKept()
	{
		WDObjet chaine = new WDChaineU("42");
		// Type code 8 converts "42" into a WDEntier4 holding 42; code 16 hands back the same
		// object; code 30 makes a new buffer with the bytes '4' and '2'.
		WDObjet entier = WDParametre.traiterParametre(chaine, 1, false, 8);
		assertTrue(entier instanceof WDEntier4);
		assertEquals(42, entier.getInt());
		assertSame(chaine, WDParametre.traiterParametre(chaine, 1, false, 16));
		WDObjet buffer = WDParametre.traiterParametre(chaine, 1, false, 30);
		assertNotSame(chaine, buffer);
		assertArrayEquals(new byte[]{'4', '2'}, buffer.getDonneeBinaire());
	}

	@Test
	public void buffersHoldAnsiBytes()
	{
		WDObjet buffer = new WDBuffer();
		buffer.setValeur("Dübel");
		// In the ANSI encoding 'ü' is the single byte 0xFC, so "Dübel" is 5 bytes, taille counts
		// bytes, and ansiVersUnicode restores the text.
		assertArrayEquals(new byte[]{'D', (byte) 0xFC, 'b', 'e', 'l'}, buffer.getDonneeBinaire());
		assertEquals("Dübel", WDAPIChaine.ansiVersUnicode(buffer).getString());
		assertEquals(5, WDAPIChaine.taille(buffer).getInt());
	}

	@Test
	public void comparisonsAreNumericBetweenNumbersAndExactBetweenTexts()
	{
		// true plus 6 gives 7: a boolean counts as 1 in arithmetic.
		assertTrue(new WDEntier4(7).opEgal(new WDBooleen(true).opPlus(6)));
		// A trailing space makes two strings unequal; comparison does no trimming.
		assertFalse(new WDChaineU("OK ").opEgal("OK"));
		assertTrue(new WDBooleen(true).opEgal(true));
		assertTrue(new WDEntier4(3).opInfEgal(new WDEntier4(3)));
		assertEquals("ab", new WDChaineU("a").opPlus(new WDChaineU("b")).getString());
	}

	@Test
	public void stringFunctionsCountFromOne()
	{
		// position returns 0 when the text is absent; "OK:" in "xOK: Max" starts at 2.
		assertEquals(0, WDAPIChaine.position(new WDChaineU("abc"), new WDChaineU("x")).getInt());
		assertEquals(2, WDAPIChaine.position(new WDChaineU("xOK: Max"), new WDChaineU("OK:")).getInt());
		// milieu from 4 keeps " Max \r\n", which sansEspace strips to "Max"; a start past the end
		// gives "".
		assertEquals("Max", WDAPIChaine.sansEspace(WDAPIChaine.milieu(new WDChaineU("OK: Max \r\n"), 4)).getString());
		assertEquals("", WDAPIChaine.milieu(new WDChaineU("OK"), 5).getString());
		// val reads the leading digits, 12, and stops at the first letter.
		assertEquals(12, WDAPIChaine.val(new WDChaineU("12abc")).getInt());
		assertTrue(WDAPINum.estNumerique(new WDChaineU("20261212")).getBoolean());
		assertFalse(WDAPINum.estNumerique(new WDChaineU("12a")).getBoolean());
		assertFalse(WDAPINum.estNumerique(new WDChaineU("")).getBoolean());
	}
}
