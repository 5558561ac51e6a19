package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import fr.pcsoft.wdjava.ui.couleur.ColorUtil;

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

	/** Fond d'une vue : le cadre, dont la couleur de fond est remplacée par celle du champ quand elle est donnée */
	public static Drawable creerFond(WDCadre cadre, int couleurFond)
	{
		GradientDrawable fond = new GradientDrawable();
		// A -1 field colour falls back to the frame's background colour. With no frame either, the
		// background stays fully transparent (Android colour 0).
		if (couleurFond == -1 && cadre != null)
		{
			couleurFond = cadre.couleurFond;
		}
		// Colours are kept as 0xBBGGRR and go through swapRedBlue before reaching Android. A -1
		// never goes through it.
		fond.setColor(couleurFond == -1 ? 0 : ColorUtil.swapRedBlue(couleurFond));
		if (cadre != null)
		{
			fond.setCornerRadius(cadre.rayon);
			if (cadre.couleurBordure != -1)
			{
				// A border is drawn only when a border colour is given. Its width is the frame's
				// thickness.
				fond.setStroke(cadre.epaisseur, ColorUtil.swapRedBlue(cadre.couleurBordure));
			}
		}
		return fond;
	}
}
