package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Liste de valeurs écrite entre crochets, affectée élément par élément à un tableau.
 */
public class WDSerie extends WDObjet
{
	private final WDObjet[] elements;

	public WDSerie(WDObjet[] elements)
	{
		// Kept as given, not copied.
		this.elements = elements;
	}

	public int getNbElements()
	{
		return elements.length;
	}

	@Override
	public WDObjet get(int indice)
	{
		// Indices start at 1, as in the arrays it fills; 0 or a value past the count throws.
		return elements[indice - 1];
	}
}
