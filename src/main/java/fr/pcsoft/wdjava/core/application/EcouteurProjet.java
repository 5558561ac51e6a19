package fr.pcsoft.wdjava.core.application;

/**
 * Écouteur des événements du projet ; le projet le prévient de sa fermeture.
 */
public interface EcouteurProjet
{
	void onCharsetChanged(String charsetName);

	void onChangementTitre(String title);

	void onLowMemory();

	/**
	 * Called by WDProjet.terminerProjet, in the order the listeners were added.
	 */
	void onFermetureProjet();
}
