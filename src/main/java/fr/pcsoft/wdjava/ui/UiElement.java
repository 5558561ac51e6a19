package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Élément de l'interface vu par la persistance : sa nature, son nom et sa fenêtre.
 */
public interface UiElement extends WDControl
{
	boolean isFenetre();

	boolean isColonne();

	boolean isChamp();

	WDFenetre getFenetreMere();

	void setNomNoeudPersistance(String nomNoeud, int typeSupport);
}
