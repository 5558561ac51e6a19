package fr.pcsoft.wdjava.ui.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Action bar d'une fenêtre : le titre de la fenêtre et, à gauche, le bouton de retour.
 */
public class WDActionBar extends ChampBase
{
	private boolean boutonGauche = false;

	public void setParamBoutonGauche(boolean visible, int type, String image, String libelle)
	{
		// Only visibility is kept; appliquer applies it.
		boutonGauche = visible;
	}

	public void setParamBoutonDroit(boolean visible, int type, String image, String libelle)
	{
	}

	public void setStyleActionBar(int style, int couleurFond, boolean ombre)
	{
	}

	public void setImageFond(String image)
	{
	}

	/** Reporte la description sur l'action bar de l'activité */
	public void appliquer(Activity activite)
	{
		// getActionBar returns null when the window's theme has no action bar, and nothing is set
		// then.
		ActionBar barre = activite.getActionBar();
		if (barre != null)
		{
			// Shows the up arrow; a tap reaches onOptionsItemSelected as android.R.id.home, which
			// WDActivite handles.
			barre.setDisplayHomeAsUpEnabled(boutonGauche);
		}
	}

	@Override
	protected View creerVue(Context context)
	{
		return new View(context);
	}
}
