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

	private int typeSaisie = 0;
	private String masque = "";

	/** Type de la valeur : 1 pour une valeur numérique, affichée selon son masque */
	public void setTypeSaisie(int type)
	{
		typeSaisie = type;
	}

	public void setMasqueSaisie(WDObjet masque)
	{
		this.masque = masque.getString();
	}

	/**
	 * Une valeur numérique s'affiche selon son masque : les chiffres y sont groupés comme les 9 du masque,
	 * séparés par son séparateur ("99 999" affiche 12345 en "12 345").
	 */
	@Override
	protected String getTexteAffiche()
	{
		// The last space in the mask is the separator, and the characters after it give the group
		// size: "99 999" gives 6 - 2 - 1 = 3.
		int separateur = masque.lastIndexOf(' ');
		// Only type 1 values that are whole numbers with an optional minus sign are grouped.
		// Anything else, such as decimals, is shown as is.
		if (typeSaisie != 1 || separateur < 0 || !libelle.matches("-?\\d+"))
		{
			return libelle;
		}
		int groupe = masque.length() - separateur - 1;
		StringBuilder texte = new StringBuilder(libelle);
		// Spaces are inserted from the right every group of digits, never before the first digit:
		// "-12345" becomes "-12 345".
		for (int i = texte.length() - groupe; i > (texte.charAt(0) == '-' ? 1 : 0); i -= groupe)
		{
			texte.insert(i, ' ');
		}
		return texte.toString();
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
		// 1 means centre. 2 means right or bottom. Any other value means left or top.
		int horizontal = cadrageHorizontal == 1 ? Gravity.CENTER_HORIZONTAL : cadrageHorizontal == 2 ? Gravity.RIGHT : Gravity.LEFT;
		int vertical = cadrageVertical == 1 ? Gravity.CENTER_VERTICAL : cadrageVertical == 2 ? Gravity.BOTTOM : Gravity.TOP;
		texte.setGravity(horizontal | vertical);
		// Un nombre s'affiche sur une ligne, même quand ses groupes de chiffres remplissent le libellé
		texte.setSingleLine(typeSaisie == 1);
		return texte;
	}
}
