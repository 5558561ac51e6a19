package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.persistence.PreferencesStorage;

/**
 * Paramètres persistants de l'application, gardés dans les préférences Android.
 */
public final class WDAPIPersist
{
	private static PreferencesStorage stockage = null;

	private WDAPIPersist()
	{
	}

	/** Prépare le support des paramètres (0 : les préférences de l'application) */
	public static void initParametre(int mode)
	{
		// Must run before chargeParametre, which otherwise finds no storage and throws.
		stockage = new PreferencesStorage("");
	}

	/** Valeur mémorisée du paramètre, la valeur par défaut quand il n'y en a pas */
	public static String chargeParametre(String nom, String valeurDefaut)
	{
		String valeur = stockage.getValue(nom);
		return valeur != null ? valeur : valeurDefaut;
	}
}
