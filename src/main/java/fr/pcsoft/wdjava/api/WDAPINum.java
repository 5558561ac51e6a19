package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Fonctions numériques.
 */
public final class WDAPINum
{
	private WDAPINum()
	{
	}

	/** Vrai si la valeur est un nombre (texte entièrement numérique, éventuellement signé et décimal) */
	public static WDObjet estNumerique(WDObjet valeur)
	{
		valeur = valeur.getValeur();
		return new WDBooleen(valeur.isNumerique() || valeur.getString().trim().matches("[-+]?(\\d+([.,]\\d*)?|[.,]\\d+)"));
	}

	public static WDObjet numeriqueVersChaine(WDObjet valeur)
	{
		// Whole values lose their decimals: 3.0 gives "3", 2.5 gives "2.5".
		return new WDChaineU(WDConversion.doubleToText(valeur.getDouble()));
	}
}
