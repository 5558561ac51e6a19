package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.WDControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Pile des traitements en cours : chacun connaît l'objet dont il est le code (MoiMême) et sa fenêtre
 * (MaFenêtre). Un traitement sans objet propre hérite de ceux du traitement qui l'appelle.
 */
public final class WDContexte
{
	/**
	 * Static stack shared by all threads; every static method uses it under the class lock.
	 */
	private static final Deque<WDContexte> pile = new ArrayDeque<WDContexte>();

	/** Contexte hors de tout traitement */
	private static final WDContexte racine = new WDContexte(null, null, null);

	private final WDObjet moiMeme;
	private final WDFenetre fenetre;
	private final WDContexte parent;

	private WDContexte(WDObjet moiMeme, WDFenetre fenetre, WDContexte parent)
	{
		this.moiMeme = moiMeme;
		this.fenetre = fenetre;
		this.parent = parent;
	}

	public static synchronized void debutTraitement(String nom, WDObjet moiMeme, WDFenetre fenetre)
	{
		// With no caller, as for an event, null object and window stay null and the parent is
		// null.
		WDContexte appelant = pile.peek();
		if (appelant != null)
		{
			// Null means "same as the caller", so a called procedure cannot clear the caller's
			// MoiMême or MaFenêtre.
			moiMeme = moiMeme != null ? moiMeme : appelant.moiMeme;
			fenetre = fenetre != null ? fenetre : appelant.fenetre;
		}
		pile.push(new WDContexte(moiMeme, fenetre, appelant));
	}

	public static synchronized void finTraitement()
	{
		// Must match a debutTraitement; on an empty stack ArrayDeque.pop throws
		// NoSuchElementException.
		pile.pop();
	}

	public static synchronized WDObjet getMoiMeme()
	{
		// Outside any procedure this gives null, unlike getContexte which gives the root context.
		return pile.isEmpty() ? null : pile.peek().moiMeme;
	}

	public static synchronized WDFenetre getMaFenetre()
	{
		return pile.isEmpty() ? null : pile.peek().fenetre;
	}

	/** Contexte du traitement en cours (hors de tout traitement, un contexte sans objet ni parent) */
	public static synchronized WDContexte getContexte()
	{
		return pile.isEmpty() ? racine : pile.peek();
	}

	/** Contexte du traitement qui a appelé celui-ci, null pour un traitement lancé par un événement */
	public WDContexte getParentContexte()
	{
		return parent;
	}

	/** Champ ou fenêtre dont le code s'exécute */
	public WDControl getCurrentControl()
	{
		return moiMeme instanceof WDControl ? (WDControl) moiMeme : null;
	}
}
