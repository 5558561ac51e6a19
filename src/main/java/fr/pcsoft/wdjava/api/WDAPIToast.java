package fr.pcsoft.wdjava.api;

import android.widget.Toast;

import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * Messages toast.
 */
public final class WDAPIToast
{
	private WDAPIToast()
	{
	}

	public static void toastAffiche(String message)
	{
		Toast.makeText(WDAppManager.getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
