package fr.pcsoft.wdjava.core.application;

/**
 * Informations sur la plateforme de conception, données par le projet.
 */
public enum EWDInfoPlateforme
{
	/**
	 * Each value comes from WDProjet.getInfoPlateforme.
	 */
	HAUTEUR_ECRAN,
	LARGEUR_ECRAN,
	HAUTEUR_BARRE_TITRE,
	HAUTEUR_ACTION_BAR,
	HAUTEUR_BARRE_SYSTEME,
	HAUTEUR_BARRE_BAS,
	DPI_ECRAN
}
