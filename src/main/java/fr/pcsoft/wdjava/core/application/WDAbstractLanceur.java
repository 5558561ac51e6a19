package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activité de lancement : initialise le projet puis le lance (ouverture de la première fenêtre).
 */
public abstract class WDAbstractLanceur extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate and init, since the project and its resources go through
		// WDAppManager.
		WDAppManager.setContext(getApplicationContext());
		super.onCreate(savedInstanceState);
		init();
		run();
		// This activity shows nothing of its own; it closes as soon as run returns.
		finish();
	}

	public abstract void init();

	public abstract void run();
}
