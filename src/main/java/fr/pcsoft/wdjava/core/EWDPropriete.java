package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.utils.TextUtils2;

/**
 * Propriétés des objets (champs, fenêtres) lues et écrites par ..Propriete.
 */
public enum EWDPropriete
{
	PROP_VALEUR,
	PROP_TITRE,
	PROP_PLAN,
	PROP_COULEUR,
	PROP_COULEURFOND,
	PROP_VALEURRENVOYEE;

	/** Propriété de ce nom (Valeur, Titre ...), sans tenir compte de la casse ni des accents ; null si aucune */
	public static EWDPropriete getPropByName(String nom)
	{
		// Accents are removed first, so "ValeurRenvoyée" finds PROP_VALEURRENVOYEE.
		nom = TextUtils2.normalize(nom);
		for (EWDPropriete propriete : values())
		{
			// substring(5) drops the PROP_ prefix, which every constant must keep: "CouleurFond"
			// matches PROP_COULEURFOND.
			if (propriete.name().substring(5).equalsIgnoreCase(nom))
			{
				return propriete;
			}
		}
		return null;
	}
}
