package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

/**
 * Liste de float, sans objet par valeur, qui s'agrandit au besoin.
 */
public final class FloatList
{
	private float[] valeurs;
	private int taille = 0;

	public FloatList(int capacite)
	{
		// A negative capacity throws NegativeArraySizeException.
		valeurs = new float[capacite];
	}

	public void add(float valeur)
	{
		if (taille == valeurs.length)
		{
			// Doubling plus one keeps growing even from a capacity of 0: 0, 1, 3, 7.
			valeurs = Arrays.copyOf(valeurs, taille * 2 + 1);
		}
		valeurs[taille++] = valeur;
	}

	public int size()
	{
		return taille;
	}

	public float get(int index)
	{
		return valeurs[index];
	}
}
