package fr.pcsoft.wdjava.core.utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Cache qui associe à chaque clé une liste de valeurs.
 */
public class KeyedCache<K, V>
{
	private final Map<K, List<V>> listes = new HashMap<K, List<V>>();

	/** Liste des valeurs de la clé (null si la clé est absente) */
	public List<V> get(K cle)
	{
		return listes.get(cle);
	}

	/** Ajoute la valeur à la liste de la clé */
	public void put(K cle, V valeur)
	{
		// The list for each key is created on its first value.
		List<V> liste = listes.get(cle);
		if (liste == null)
		{
			// A list created here holds at least one value once the method returns.
			liste = new LinkedList<V>();
			listes.put(cle, liste);
		}
		liste.add(valeur);
	}

	/** Remplace la liste de la clé */
	public void put(K cle, List<V> liste)
	{
		// The given list is stored as is, so later changes to it show in the cache.
		listes.put(cle, liste);
	}

	public void remove(K cle)
	{
		listes.remove(cle);
	}
}
