package fr.pcsoft.wdjava.xml;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * XML names: equal when prefix and local name match whatever their case; equal names hash alike.
 */
public class XmlNameTest
{
	@Test
	public void equalNamesIgnoreCaseAndHashAlike()
	{
		XmlName nom = new XmlName("soap", "Body", "urn:a");
		XmlName autre = new XmlName("SOAP", "body", "urn:b");
		// The namespace URI takes no part in equality.
		assertEquals(nom, autre);
		assertEquals(nom.hashCode(), autre.hashCode());
		assertNotEquals(nom, new XmlName("soap", "Head"));
		assertNotEquals(nom, new XmlName("Body"));
		// Null parts equal empty ones.
		assertEquals(new XmlName(null, null, null), new XmlName(""));
	}

	@Test
	public void caseFoldingHashesAlikeInEveryLocale()
	{
		Locale locale = Locale.getDefault();
		try
		{
			// Turkish lowercases I to a dotless i; the dotless i and I are equal ignoring case
			Locale.setDefault(new Locale("tr"));
			// Under Turkish, "ITEM" lower-cases to a dotless i, so the hash must not rest on the
			// default locale.
			assertEquals(new XmlName("ITEM").hashCode(), new XmlName("item").hashCode());
			Locale.setDefault(Locale.ROOT);
			assertEquals(new XmlName("\u0131tem"), new XmlName("ITEM"));
			assertEquals(new XmlName("\u0131tem").hashCode(), new XmlName("ITEM").hashCode());
			// a letter outside the BMP (Deseret) folds as a whole character, not unit by unit
			assertEquals(new XmlName("\uD801\uDC00ttr"), new XmlName("\uD801\uDC28TTR"));
			assertEquals(new XmlName("\uD801\uDC00ttr").hashCode(), new XmlName("\uD801\uDC28TTR").hashCode());
		}
		finally
		{
			// The default locale is JVM-wide, so it is restored even on failure.
			Locale.setDefault(locale);
		}
	}
}
