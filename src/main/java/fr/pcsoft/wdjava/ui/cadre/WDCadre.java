package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Cadre d'un champ : fond, bordure et coins arrondis. Les couleurs sont au format 0xBBGGRR, -1 pour aucune.
 */
public class WDCadre
{
	final int couleurBordure;
	final int couleurFond;
	final int rayon;
	final int epaisseur;

	WDCadre(int couleurBordure, int couleurFond, int rayon, int epaisseur)
	{
		this.couleurBordure = couleurBordure;
		this.couleurFond = couleurFond;
		this.rayon = rayon;
		this.epaisseur = epaisseur;
	}

	/** Couleur Android (ARGB) d'une couleur du code généré */
	public static int versCouleurAndroid(int couleur)
	{
		return 0xFF000000 | ((couleur & 0xFF) << 16) | (couleur & 0xFF00) | ((couleur >> 16) & 0xFF);
	}

	/** Fond d'une vue : le cadre, dont la couleur de fond est remplacée par celle du champ quand elle est donnée */
	public static Drawable creerFond(WDCadre cadre, int couleurFond)
	{
		GradientDrawable fond = new GradientDrawable();
		if (couleurFond == -1 && cadre != null)
		{
			couleurFond = cadre.couleurFond;
		}
		fond.setColor(couleurFond == -1 ? 0 : versCouleurAndroid(couleurFond));
		if (cadre != null)
		{
			fond.setCornerRadius(cadre.rayon);
			if (cadre.couleurBordure != -1)
			{
				fond.setStroke(cadre.epaisseur, versCouleurAndroid(cadre.couleurBordure));
			}
		}
		return fond;
	}
}
