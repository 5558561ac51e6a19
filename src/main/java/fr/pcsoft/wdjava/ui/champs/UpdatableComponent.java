package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Élément dont l'affichage se met à jour à la demande, sur le fil de l'interface.
 */
public interface UpdatableComponent
{
	/** Vrai quand l'élément n'est plus affiché : il n'y a plus rien à mettre à jour */
	boolean isReleased();

	/** Met à jour l'affichage avec les paramètres de la demande */
	void updateUI_WL(WDObjet... parametres);
}
