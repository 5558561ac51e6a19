package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Détenteur d'une activité : la fenêtre et l'activité qui l'affiche.
 */
public interface ActivityWrapper
{
	WDFenetre getFenetre();

	Activity getActivity();
}
