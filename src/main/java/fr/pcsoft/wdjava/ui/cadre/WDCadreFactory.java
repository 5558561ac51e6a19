package fr.pcsoft.wdjava.ui.cadre;

/**
 * Création des cadres décrits par le code généré.
 */
public final class WDCadreFactory
{
	private WDCadreFactory()
	{
	}

	public static WDCadre creerCadre_GEN(int type, int couleurBordure, int couleurBordure2, int couleurFond, int rayonX, int rayonY,
			int epaisseurX, int epaisseurY)
	{
		// Only the first radius and the first thickness are kept. The type, the second border
		// colour, rayonY and epaisseurY have no effect.
		return new WDCadre(couleurBordure, couleurFond, rayonX, epaisseurX);
	}
}
