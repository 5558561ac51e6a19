package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.police.WDPolice;

/**
 * Bouton : un clic lance son code de clic (clicSurBoutonGauche) quand le code généré l'écoute.
 */
public class WDBouton extends ChampBase
{
	private boolean ecouteClic = false;

	public void setTypeBouton(int type)
	{
	}

	public void setTypeActionPredefinie(int type)
	{
	}

	public void setBoutonOnOff(boolean onOff)
	{
	}

	public void setImageEtat(int nbEtats)
	{
	}

	public void setImageFondEtat(int nbEtats)
	{
	}

	public void setImage(String image, int mode, int nbEtats, int cadrage, Object imageSurvol, Object imageEnfonce, Object imageGrisee)
	{
	}

	public void setImageFond9Images()
	{
	}

	public void setImageFond(String image, int nbEtats, int mode, int x, int y)
	{
	}

	public void setLibelleVAlign(int cadrage)
	{
	}

	public void setLibelleHAlign(int cadrage)
	{
	}

	/** Style du libellé au repos : couleur du texte et police */
	public void setStyleLibelleRepos(int couleur, WDPolice police, int options, int couleurOmbre)
	{
		// Only stored. The style reaches the view when it is created or at the next majVue.
		this.couleur = couleur;
		this.police = police;
	}

	public void setStyleLibelleSurvol(int couleur, WDPolice police, int options, int couleurOmbre)
	{
	}

	public void setStyleLibelleEnfonce(int couleur, WDPolice police, int options, int couleurOmbre)
	{
	}

	public void setCadreRepos(WDCadre cadre)
	{
		this.cadre = cadre;
	}

	public void setCadreSurvol(WDCadre cadre)
	{
	}

	public void setCadreEnfonce(WDCadre cadre)
	{
	}

	public void activerEcouteurClic()
	{
		ecouteClic = true;
	}

	/** Code de clic du bouton */
	public void clicSurBoutonGauche()
	{
	}

	/** Clic sur la vue du bouton : lance son code avec le bouton comme MoiMême */
	public void clic()
	{
		// Clicks do nothing until the generated code calls activerEcouteurClic.
		if (!ecouteClic)
		{
			return;
		}
		executerTraitement(this::clicSurBoutonGauche);
	}

	@Override
	protected View creerVue(Context context)
	{
		Button bouton = new Button(context);
		// The label is shown as written, not turned to capitals by the button theme.
		bouton.setAllCaps(false);
		bouton.setGravity(Gravity.CENTER);
		// The click goes through clic(), so the listening check and the traitement context both
		// apply.
		bouton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				clic();
			}
		});
		return bouton;
	}
}
