package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Étape d'un chemin lié : élément nommé, indice ou propriété de l'objet atteint à l'étape précédente.
 */
interface BindingStep {

	/** Objet désigné par l'étape à partir de owner */
	WDObjet resolve(WDObjet owner);

	void release();
}
