/*
 * Tests the runtime's JSON writer and reader through two serializable types declared here: Notes
 * writes itself as an array, and Personne as an object whose members include a Notes and a nested
 * Personne. Writing goes through JsonStringWriter's begin and end calls, which must nest. Reading
 * hands JsonReader a text and a target; the target then pulls array items by index, or object keys
 * by name, from the JsonSource. The tests also cover key case, unknown keys, decimal reals and the
 * errors raised by malformed or mismatched text.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.serialization.WDSerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * JSON: values, objects and arrays written as text; a text read back into the values that the caller hands in.
 */
public class JsonTest
{
	/** A list of integers, written and read as a JSON array */
	static class Notes extends WDObjet implements WDSerializable
	{
		/**
		 * deserialize appends to this list without clearing it first.
		 */
		final List<WDEntier4> notes = new ArrayList<WDEntier4>();

		public void serialize(JsonWriter w) throws WDSerializationException
		{
			w.beginArray();
			for (WDEntier4 n : notes)
				w.writeValue(n);
			w.endArray();
		}

		public void deserialize(JsonSource s) throws WDSerializationException
		{
			// s.size() is the number of array items; each one is read into a fresh WDEntier4.
			for (int i = 0; i < s.size(); i++)
			{
				WDEntier4 n = new WDEntier4();
				s.readItem(i, n);
				notes.add(n);
			}
		}
	}

	/** A person, written and read as a JSON object; its friend is a person allocated when read */
	static class Personne extends WDStructure implements WDSerializable
	{
		protected void declarerMembres()
		{
			ajouterMembre("nom", new WDChaineU());
			ajouterMembre("majeur", new WDBooleen());
			ajouterMembre("notes", new Notes());
			// The friend stays unallocated until read: it is written as null, and reading an
			// object into it allocates it.
			ajouterMembre("ami", new Personne());
		}

		public void serialize(JsonWriter w) throws WDSerializationException
		{
			w.beginObject();
			// Keys are written in this fixed order, whatever the member order.
			for (String cle : new String[] { "nom", "majeur", "notes", "ami" })
				w.writeKeyValue(cle, getElement(cle));
			w.endObject();
		}

		public void deserialize(JsonSource s) throws WDSerializationException
		{
			// A key missing from the text is not an error: the friend's text has no "majeur" or
			// "notes" and still reads.
			for (String cle : new String[] { "nom", "majeur", "notes", "ami" })
				s.readKey(cle, getElement(cle));
		}
	}

	@Test
	public void writesValuesObjectsArraysAndSerializables() throws WDSerializationException
	{
		Personne p = new Personne();
		p.allocate();
		// The '/' here is written escaped as "\/".
		p.getElement("nom").setValeur("Zoé/A");
		((Notes) p.getElement("notes")).notes.add(new WDEntier4(12));
		JsonStringWriter w = new JsonStringWriter();
		w.beginArray();
		w.writeValue(new WDChaineU("a\"b"));
		w.writeValue(new WDEntier4(-3));
		w.writeValue(new WDReel(2.5));
		w.writeValue(new WDBooleen(true));
		// A Java null and an unallocated variable both write null.
		w.writeValue(null);
		w.writeValue(WDVarNonAllouee.ref);
		w.writeValue(p);
		w.beginObject();
		w.writeKeyValue("k", new WDEntier4(1));
		// Inside an object, an unallocated value still writes its key, followed by null.
		w.writeKeyValue("vide", WDVarNonAllouee.ref);
		w.endObject();
		w.endArray();
		assertEquals("[\"a\\\"b\",-3,2.5,true,null,null,"
				+ "{\"nom\":\"Zoé\\/A\",\"majeur\":false,\"notes\":[12],\"ami\":null},"
				+ "{\"k\":1,\"vide\":null}]", w.toString());
	}

	@Test
	public void readsKeysWhateverTheirCaseAndArrayItems() throws WDSerializationException
	{
		Personne p = new Personne();
		p.allocate();
		// "NOM" and "Majeur" match their members whatever the case, and "autre", which matches no
		// member, is ignored.
		new JsonReader().deserializeFrom(new WDChaineU(
				"{\"NOM\":\"Zoé\",\"Majeur\":true,\"notes\":[12,15],\"ami\":{\"nom\":\"Léa\",\"ami\":null},\"autre\":1}"), p);
		assertEquals("Zoé", p.getElement("nom").getString());
		assertEquals(true, p.getElement("majeur").getBoolean());
		Notes notes = (Notes) p.getElement("notes");
		assertEquals(2, notes.notes.size());
		assertEquals(15, notes.notes.get(1).getInt());
		WDObjet ami = p.getElement("ami");
		assertEquals("Léa", ami.getElement("nom").getString());
		// null leaves a structure unallocated
		assertFalse(ami.getElement("ami").isAllloue());
	}

	/** Two reals, read from a JSON object */
	static class Mesures extends WDObjet implements WDSerializable
	{
		final WDReel a = new WDReel(0), b = new WDReel(0);

		/**
		 * Left empty because this type is only read.
		 */
		public void serialize(JsonWriter w)
		{
		}

		public void deserialize(JsonSource s) throws WDSerializationException
		{
			s.readKey("a", a);
			s.readKey("b", b);
		}
	}

	@Test
	public void readsRealsThatJsonHandsOnInExponentForm() throws WDSerializationException
	{
		Mesures m = new Mesures();
		new JsonReader().deserializeFrom(new WDChaineU("{\"a\":25000000.5,\"b\":0.00012}"), m);
		// With a delta of 0, each value read must be exactly the same double as the literal.
		assertEquals(25000000.5, m.a.getDouble(), 0);
		assertEquals(0.00012, m.b.getDouble(), 0);
	}

	@Test
	public void malformedOrMismatchedJsonRaisesWDSerializationException()
	{
		for (String texte : new String[] { "{\"nom\":", "[1,2", "[1,2]", "{\"notes\":{\"a\":1}}", "{\"notes\":5}" })
		{
			// Each text gets a fresh Personne, so a partial read from one case cannot affect the
			// next.
			Personne p = new Personne();
			p.allocate();
			try
			{
				new JsonReader().deserializeFrom(new WDChaineU(texte), p);
				fail(texte);
			}
			catch (WDSerializationException e)
			{
				// expected: unreadable text, an array read as an object, an object or a number read as an array
			}
		}
	}
}
