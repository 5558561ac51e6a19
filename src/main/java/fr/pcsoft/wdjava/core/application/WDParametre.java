package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Paramètres typés des procédures : une valeur d'un autre type est convertie dans une variable locale
 * du type déclaré (8 entier, 16 chaîne, 30 buffer), une valeur du bon type est gardée telle quelle.
 */
public final class WDParametre
{
	private WDParametre()
	{
	}

	public static WDObjet traiterParametre(WDObjet parametre, int mode, boolean local, int type)
	{
		WDObjet valeur = parametre.getValeur();
		WDObjet resultat;
		switch (type)
		{
			case 8:
				if (valeur instanceof WDEntier4)
				{
					return parametre;
				}
				resultat = new WDEntier4();
				break;
			case 30:
				if (valeur instanceof WDBuffer)
				{
					return parametre;
				}
				resultat = new WDBuffer();
				break;
			default:
				if (valeur instanceof WDChaineU)
				{
					return parametre;
				}
				resultat = new WDChaineU();
				break;
		}
		resultat.setValeur(valeur);
		return resultat;
	}
}
