package fr.pcsoft.wdjava.core;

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
	PROP_VALEURRENVOYEE
}
