package fr.pcsoft.wdjava.ui.police;

import android.graphics.Typeface;

/**
 * Police d'un libellé : nom, taille (en points, négative dans le code généré) et style (1 gras, 2 italique).
 */
public class WDPolice
{
	private final String nom;
	private final int taille;
	private final int style;

	public WDPolice(String nom, int taille, int style)
	{
		this.nom = nom;
		// Stored positive: -12 from generated code gives 12.
		this.taille = Math.abs(taille);
		this.style = style;
	}

	public String getNom()
	{
		return nom;
	}

	public int getTaille()
	{
		return taille;
	}

	public int getStyleAndroid()
	{
		// style 3 gives BOLD | ITALIC, the value of Typeface.BOLD_ITALIC.
		return ((style & 1) != 0 ? Typeface.BOLD : 0) | ((style & 2) != 0 ? Typeface.ITALIC : 0);
	}
}
