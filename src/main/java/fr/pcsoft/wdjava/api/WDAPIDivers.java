/*
 * Shows or removes an indeterminate spinner centred in the foreground activity's content view.
 * Only one spinner is kept, in a static field, and every call clears the previous one first.
 */
package fr.pcsoft.wdjava.api;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Fonctions diverses.
 */
public final class WDAPIDivers
{
	private static ProgressBar sablier = null;

	private WDAPIDivers()
	{
	}

	/** Affiche (1) ou enlève (0) le sablier : un indicateur d'activité au centre de l'activité au premier plan */
	public static void sablier(int afficher)
	{
		// Removing first means that two calls with 1 leave a single spinner, and a call with 0
		// only clears it.
		if (sablier != null && sablier.getParent() != null)
		{
			((ViewGroup) sablier.getParent()).removeView(sablier);
		}
		sablier = null;
		Activity activite = ActivityTracker.getCurrentActivity();
		// Without a foreground activity nothing is shown, even when afficher is 1.
		if (afficher != 0 && activite != null)
		{
			sablier = new ProgressBar(activite);
			sablier.setIndeterminate(true);
			((ViewGroup) activite.findViewById(android.R.id.content)).addView(sablier,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}
}
