package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Fonctions sur les tableaux.
 */
public final class WDAPITableau
{
	private WDAPITableau()
	{
	}

	/** Ajoute une ligne à un tableau à deux dimensions, une valeur par colonne */
	public static WDObjet tableauAjouteLigne(WDObjet tableau, WDObjet... valeurs)
	{
		// The value must be a WDTableauSimple, or the cast throws.
		WDTableauSimple t = (WDTableauSimple) tableau.getValeur();
		t.ajouterLigne(valeurs);
		// Returns the row count after adding.
		return new WDEntier4(t.getNbOccurrences());
	}

	/** Nombre d'éléments (de lignes) du tableau */
	public static WDObjet tableauOccurrence(WDObjet tableau)
	{
		return new WDEntier4(((WDTableauSimple) tableau.getValeur()).getNbOccurrences());
	}
}
