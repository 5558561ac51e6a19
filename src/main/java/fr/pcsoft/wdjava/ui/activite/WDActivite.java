package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activité d'une fenêtre : elle reçoit sa fenêtre du code généré et l'affiche.
 */
public abstract class WDActivite extends Activity
{
	protected abstract WDFenetre getFenetre();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate and before the window is built, so the code run while building
		// it finds the context.
		WDAppManager.setContext(this);
		super.onCreate(savedInstanceState);
		setContentView(getFenetre().ouvrirDans(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Bouton de retour de l'action bar : ferme la fenêtre
		if (item.getItemId() == android.R.id.home)
		{
			// Goes through the finish override below, so the window's listeners are told.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** L'activité se termine : les écouteurs de sa fenêtre sont prévenus (transition de fermeture) */
	@Override
	public void finish()
	{
		super.finish();
		// super.finish runs first, so the activity is already finishing when the window is told.
		getFenetre().finActivite(this);
	}

	@Override
	protected void onDestroy()
	{
		// The window is told before super.onDestroy runs.
		getFenetre().fermee(this);
		super.onDestroy();
	}
}
