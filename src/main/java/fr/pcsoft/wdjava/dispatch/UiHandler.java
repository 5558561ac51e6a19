package fr.pcsoft.wdjava.dispatch;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler du fil de l'interface (la boucle principale).
 */
public class UiHandler extends Handler
{
	UiHandler()
	{
		// Bound to the main looper, so posted work runs on the UI thread whichever thread creates
		// the handler.
		super(Looper.getMainLooper());
	}
}
