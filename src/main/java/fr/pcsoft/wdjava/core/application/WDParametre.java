package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Paramètres typés des procédures : une valeur d'un autre type est convertie dans une variable locale
 * du type déclaré (8 entier, 16 chaîne, 30 buffer), une valeur du bon type est gardée telle quelle.
 */
public final class WDParametre
{
	private WDParametre()
	{
	}

	/** Variable vide du type donné (8 entier, 30 buffer, chaîne sinon) */
	public static WDObjet creerVariable(int type)
	{
		// Any other type, 16 included, gives a string.
		switch (type)
		{
			case 8:
				return new WDEntier4();
			case 30:
				return new WDBuffer();
			default:
				return new WDChaineU();
		}
	}

	public static WDObjet traiterParametre(WDObjet parametre, int mode, boolean local, int type)
	{
		WDObjet valeur = parametre.getValeur();
		WDObjet resultat = creerVariable(type);
		// A value already of the declared type keeps the caller's variable itself, so changes
		// reach the caller. Otherwise a converted copy is returned and changes stay local.
		if (resultat.getClass().isInstance(valeur))
		{
			return parametre;
		}
		resultat.setValeur(valeur);
		return resultat;
	}

	/**
	 * Paramètres d'un traitement non bloquant, exécuté plus tard : chaque valeur simple est remplacée par une copie,
	 * que l'appelant peut modifier ensuite sans effet sur le traitement.
	 */
	public static void traiterParametreTraitementNonBloquant(WDObjet[] parametres)
	{
		// Null entries and values of other types are left in place and stay shared with the
		// caller.
		for (int i = 0; i < parametres.length; i++)
		{
			WDObjet p = parametres[i];
			if (p instanceof WDEntier4)
			{
				parametres[i] = new WDEntier4(p.getInt());
			}
			else if (p instanceof WDBuffer)
			{
				parametres[i] = new WDBuffer(p.getDonneeBinaire());
			}
			else if (p instanceof WDBooleen)
			{
				parametres[i] = new WDBooleen(p.getBoolean());
			}
			else if (p instanceof WDReel)
			{
				parametres[i] = new WDReel(p.getDouble());
			}
			else if (p instanceof WDChaineU)
			{
				parametres[i] = new WDChaineU(p.getString());
			}
		}
	}
}
