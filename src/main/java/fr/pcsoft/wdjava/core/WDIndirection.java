package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Recherche d'un objet par son nom. Options : avec 1, une valeur (variable ou champ de la fenêtre en cours,
 * puis variable globale du projet) ; sans 1, un conteneur (fenêtre du projet).
 */
public final class WDIndirection
{
	private static final int VALEUR = 1;

	private WDIndirection()
	{
	}

	/** Objet de ce nom ; null si aucun */
	public static WDObjet get(String nom, int options)
	{
		WDProjet projet = WDProjet.getInstance();
		// Without bit 1 only project windows are searched; no project gives null.
		if ((options & VALEUR) == 0)
		{
			return projet != null ? projet.getFenetre(nom) : null;
		}
		// Lookup order: a variable of the current window, then its field, then a project global;
		// the first found wins.
		WDObjet objet = rechercherVariableDans(nom, WDContexte.getMaFenetre(), options);
		if (objet == null && projet != null)
		{
			objet = projet.getVariableGlobale(nom);
		}
		return objet;
	}

	/** Variable ou champ de ce nom dans le conteneur (une fenêtre) ; null si aucun */
	public static WDObjet rechercherVariableDans(String nom, WDObjet conteneur, int options)
	{
		// Only windows hold variables here; any other container, or null, gives null.
		if ((options & VALEUR) == 0 || !(conteneur instanceof WDFenetre))
		{
			return null;
		}
		WDFenetre fenetre = (WDFenetre) conteneur;
		WDObjet objet = fenetre.getVariableGlobale(nom);
		return objet != null ? objet : fenetre.getChamp(nom);
	}
}
