package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fonctions sur les fenêtres.
 */
public final class WDAPIFenetre
{
	private WDAPIFenetre()
	{
	}

	/** Ferme la fenêtre : son activité se termine */
	public static void ferme(WDFenetre fenetre)
	{
		fenetre.fermer();
	}
}
