package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Écrivain d'un format de sérialisation.
 */
public interface WDSerializer
{
	/** Écrit la valeur puis donne le texte produit à la destination */
	void writeSerializable(WDSerializable objet, WDObjet destination) throws WDSerializationException;

	/** Format produit */
	String getFormat();

	void close();
}
