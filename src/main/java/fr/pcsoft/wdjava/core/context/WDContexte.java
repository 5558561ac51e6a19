package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Pile des traitements en cours : chacun connaît l'objet dont il est le code (MoiMême) et sa fenêtre
 * (MaFenêtre). Un traitement sans objet propre hérite de ceux du traitement qui l'appelle.
 */
public final class WDContexte
{
	private static final class Traitement
	{
		final String nom;
		final WDObjet moiMeme;
		final WDFenetre fenetre;

		Traitement(String nom, WDObjet moiMeme, WDFenetre fenetre)
		{
			this.nom = nom;
			this.moiMeme = moiMeme;
			this.fenetre = fenetre;
		}
	}

	private static final Deque<Traitement> pile = new ArrayDeque<Traitement>();

	private WDContexte()
	{
	}

	public static synchronized void debutTraitement(String nom, WDObjet moiMeme, WDFenetre fenetre)
	{
		Traitement appelant = pile.peek();
		if (appelant != null)
		{
			moiMeme = moiMeme != null ? moiMeme : appelant.moiMeme;
			fenetre = fenetre != null ? fenetre : appelant.fenetre;
		}
		pile.push(new Traitement(nom, moiMeme, fenetre));
	}

	public static synchronized void finTraitement()
	{
		pile.pop();
	}

	public static synchronized WDObjet getMoiMeme()
	{
		return pile.isEmpty() ? null : pile.peek().moiMeme;
	}

	public static synchronized WDFenetre getMaFenetre()
	{
		return pile.isEmpty() ? null : pile.peek().fenetre;
	}
}
