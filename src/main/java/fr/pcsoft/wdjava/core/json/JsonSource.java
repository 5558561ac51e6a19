package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDSerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;

/**
 * Lecture d'un texte JSON par la valeur qu'il remplit : ses clefs (objet) ou ses éléments (tableau).
 */
public interface JsonSource {
	/** Lit le texte JSON de objet dans destination */
	void deserializeFrom(WDObjet objet, WDSerializable destination) throws WDSerializationException;

	/** Lit la valeur de la clef de l'objet courant, quelle que soit sa casse */
	void readKey(String clef, WDObjet destination) throws WDSerializationException;

	/** Nombre d'éléments du tableau courant */
	int size() throws WDSerializationException;

	/** Lit l'élément d'indice index (à partir de 0) du tableau courant */
	void readItem(int index, WDObjet destination) throws WDSerializationException;
}
