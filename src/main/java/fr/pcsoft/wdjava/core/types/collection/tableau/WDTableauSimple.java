package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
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
		this.nbColonnes = nbDimensions > 1 ? dimensions[1] : 1;
		for (int i = 0; i < dimensions[0] * nbColonnes; i++)
		{
			elements.add(creerElement());
		}
	}

	private WDObjet creerElement()
	{
		switch (typeElement)
		{
			case 8:
				return new WDEntier4();
			case 30:
				return new WDBuffer();
			default:
				return new WDChaineU();
		}
	}

	/** Nombre d'éléments (de lignes en deux dimensions) */
	public int getNbOccurrences()
	{
		return elements.size() / nbColonnes;
	}

	public void ajouterLigne(WDObjet... valeurs)
	{
		for (int i = 0; i < nbColonnes; i++)
		{
			WDObjet element = creerElement();
			if (i < valeurs.length)
			{
				element.setValeur(valeurs[i]);
			}
			elements.add(element);
		}
	}

	@Override
	public WDObjet get(int indice)
	{
		return elements.get(indice - 1);
	}

	@Override
	public WDObjet get(int ligne, int colonne)
	{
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
		valeur = valeur.getValeur();
		elements.clear();
		if (valeur instanceof WDTableauSimple)
		{
			for (WDObjet element : ((WDTableauSimple) valeur).elements)
			{
				WDObjet copie = creerElement();
				copie.setValeur(element);
				elements.add(copie);
			}
		}
		else if (valeur instanceof WDSerie)
		{
			WDSerie serie = (WDSerie) valeur;
			for (int i = 1; i <= serie.getNbElements(); i++)
			{
				WDObjet element = creerElement();
				element.setValeur(serie.get(i));
				elements.add(element);
			}
		}
		else
		{
			throw new UnsupportedOperationException(getNomType());
		}
	}

	@Override
	public String getString()
	{
		return "";
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}
}
