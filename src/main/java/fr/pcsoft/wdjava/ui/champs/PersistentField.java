package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ dont la valeur peut être mémorisée : elle n'est relue que si son identifiant (QUID) et son checksum
 * n'ont pas changé.
 */
public interface PersistentField
{
	/**
	 * QUID and checksum together decide whether a stored value is read back.
	 */
	long getQUID();

	String getChecksum();

	String getNomNoeudPersistance();

	int getTypeSupportPersistance();

	/**
	 * Stores the persistence node name and the support type together.
	 */
	void setNomNoeudPersistance(String nomNoeud, int typeSupport);
}
