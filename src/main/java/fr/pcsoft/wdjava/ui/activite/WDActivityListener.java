package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

/**
 * Écouteur de l'activité d'une fenêtre, prévenu quand elle se termine.
 */
public abstract class WDActivityListener
{
	public abstract void onFinish(Activity activity);
}
