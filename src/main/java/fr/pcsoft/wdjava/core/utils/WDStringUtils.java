package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

import java.text.Normalizer;

/**
 * Textes des valeurs.
 */
public final class WDStringUtils
{
	private WDStringUtils()
	{
	}

	/** Texte de la valeur ("" pour null) */
	public static String toText(WDObjet objet)
	{
		// Null gives "" without calling getString.
		return objet == null ? "" : objet.getString();
	}

	/** Texte en forme Unicode composée (NFC) ; "" pour null */
	public static String normalize(String texte)
	{
		// NFC joins e and a combining accent back into é, where TextUtils2.normalize removes the
		// accent.
		return texte == null ? "" : Normalizer.normalize(texte, Normalizer.Form.NFC);
	}
}
