package fr.pcsoft.wdjava.api;

import android.app.Activity;
import android.app.AlertDialog;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Boîtes de dialogue, affichées sur l'activité au premier plan.
 */
public final class WDAPIDialogue
{
	private WDAPIDialogue()
	{
	}

	/** Message d'erreur : le message puis ses lignes suivantes */
	public static void erreur(String message, String... lignes)
	{
		afficher(android.R.drawable.ic_dialog_alert, message, lignes);
	}

	public static void info(String message, String... lignes)
	{
		afficher(android.R.drawable.ic_dialog_info, message, lignes);
	}

	public static WDObjet ouiNon(WDObjet boutonDefaut, String[] lignes)
	{
		throw new UnsupportedOperationException("ouiNon");
	}

	private static void afficher(int icone, String message, String[] lignes)
	{
		Activity activite = ActivityTracker.getCurrentActivity();
		if (activite == null)
		{
			return;
		}
		StringBuilder texte = new StringBuilder(message);
		for (String ligne : lignes)
		{
			texte.append('\n').append(ligne);
		}
		new AlertDialog.Builder(activite).setIcon(icone).setMessage(texte.toString()).setPositiveButton(android.R.string.ok, null).show();
	}
}
