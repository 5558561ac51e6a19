package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.dispatch.UiThread;
import fr.pcsoft.wdjava.toast.ToastShower;

/**
 * Messages toast.
 */
public final class WDAPIToast
{
	private WDAPIToast()
	{
	}

	/** Affiche le message en toast : durée courte, en bas et au centre */
	public static void toastAffiche(String message)
	{
		UiThread.runOrPost(new ToastShower(message, 0, 2, 1));
	}
}
