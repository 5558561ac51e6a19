package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;

import java.util.ArrayList;
import java.util.List;

/**
 * Tableau à une ou deux dimensions dont les indices commencent à 1, créé avec les dimensions déclarées.
 * Les éléments sont du type donné (8 entier, 16 chaîne, 30 buffer). En deux dimensions, des lignes
 * s'ajoutent à la suite, la seconde dimension reste fixe.
 */
public class WDTableauSimple extends WDObjet
{
	private final int nbColonnes;
	private final int typeElement;
	private final List<WDObjet> elements = new ArrayList<WDObjet>();

	public WDTableauSimple(int nbDimensions, int[] dimensions, int options, int typeElement)
	{
		this.typeElement = typeElement;
		// One dimension is stored as a single column, so element and line counts coincide.
		this.nbColonnes = nbDimensions > 1 ? dimensions[1] : 1;
		// Elements are stored in line order: a 3 by 2 array starts with 6 empty elements.
		for (int i = 0; i < dimensions[0] * nbColonnes; i++)
		{
			ajouterElement(null);
		}
	}

	/** Ajoute un élément du type du tableau, qui prend la valeur donnée (vide sans valeur) */
	private void ajouterElement(WDObjet valeur)
	{
		// Each element is a new variable of the array's type, which then receives the value.
		WDObjet element = WDParametre.creerVariable(typeElement);
		if (valeur != null)
		{
			element.setValeur(valeur);
		}
		elements.add(element);
	}

	/** Nombre d'éléments (de lignes en deux dimensions) */
	public int getNbOccurrences()
	{
		// Integer division: size divided by the column count.
		return elements.size() / nbColonnes;
	}

	public void ajouterLigne(WDObjet... valeurs)
	{
		for (int i = 0; i < nbColonnes; i++)
		{
			// Missing values leave the end of the line empty; extra values are ignored.
			ajouterElement(i < valeurs.length ? valeurs[i] : null);
		}
	}

	@Override
	public WDObjet get(int indice)
	{
		// Flat 1-based index over all elements, in line order.
		return elements.get(indice - 1);
	}

	@Override
	public WDObjet get(int ligne, int colonne)
	{
		// Checked here because an out-of-range column would otherwise land in a neighbouring line;
		// the line is checked only by the list.
		if (colonne < 1 || colonne > nbColonnes)
		{
			throw new IndexOutOfBoundsException("colonne " + colonne);
		}
		return elements.get((ligne - 1) * nbColonnes + colonne - 1);
	}

	/** Affectation d'un autre tableau (par copie) ou d'une série de valeurs */
	@Override
	public void setValeur(WDObjet valeur)
	{
		// Unwrapped before the type tests below.
		valeur = valeur.getValeur();
		// The existing elements are dropped; the new size is that of the source.
		elements.clear();
		if (valeur instanceof WDTableauSimple)
		{
			for (WDObjet element : ((WDTableauSimple) valeur).elements)
			{
				ajouterElement(element);
			}
		}
		else if (valeur instanceof WDSerie)
		{
			WDSerie serie = (WDSerie) valeur;
			for (int i = 1; i <= serie.getNbElements(); i++)
			{
				ajouterElement(serie.get(i));
			}
		}
		else
		{
			// No other kind of value can be assigned to an array.
			throw new UnsupportedOperationException(getNomType());
		}
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}
}
