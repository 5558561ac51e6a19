package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.police.WDPolice;

/**
 * Libellé : un texte affiché, sa valeur est son libellé.
 */
public class WDLibelle extends ChampBase
{
	private int cadrageHorizontal = 0;
	private int cadrageVertical = 0;

	public void setTypeSaisie(int type)
	{
	}

	public void setMasqueSaisie(WDObjet masque)
	{
	}

	public void setCadrageHorizontal(int cadrage)
	{
		cadrageHorizontal = cadrage;
	}

	public void setCadrageVertical(int cadrage)
	{
		cadrageVertical = cadrage;
	}

	public void setEllipse(int ellipse)
	{
	}

	/** Style du libellé : couleur du texte, couleur de fond et police */
	public void setStyleLibelle(int couleur, int couleurFond, WDPolice police, int options, int couleurOmbre, int couleurBordure)
	{
		this.couleur = couleur;
		this.couleurFond = couleurFond;
		this.police = police;
	}

	@Override
	protected View creerVue(Context context)
	{
		TextView texte = new TextView(context);
		int horizontal = cadrageHorizontal == 1 ? Gravity.CENTER_HORIZONTAL : cadrageHorizontal == 2 ? Gravity.RIGHT : Gravity.LEFT;
		int vertical = cadrageVertical == 1 ? Gravity.CENTER_VERTICAL : cadrageVertical == 2 ? Gravity.BOTTOM : Gravity.TOP;
		texte.setGravity(horizontal | vertical);
		return texte;
	}
}
