/*
 * Walks the substrings of a string cut by a separator. Each testParcours call writes the next
 * piece into the loop variable.
 */
package fr.pcsoft.wdjava.core.parcours.chaine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * POUR TOUT CHAÎNE : parcourt les sous-chaînes d'une chaîne découpée par un séparateur.
 */
public class WDParcoursSousChaine implements IWDParcours
{
	private final WDObjet variable;
	private final String chaine;
	private final String separateur;
	private int debut = 0;

	private WDParcoursSousChaine(WDObjet variable, String chaine, String separateur)
	{
		this.variable = variable;
		this.chaine = chaine;
		this.separateur = separateur;
	}

	public static IWDParcours pourTout(WDObjet variable, WDObjet position, WDObjet compteur, WDObjet chaine, String separateur, int sens)
	{
		return new WDParcoursSousChaine(variable, chaine.getString(), separateur);
	}

	@Override
	public boolean testParcours()
	{
		// A debut past the end means the last piece was already given. For example, "a;b" with ";"
		// gives "a" and then "b", leaving debut at 4 > 3, so the loop stops. "a;" also gives a
		// final "".
		if (debut > chaine.length())
		{
			return false;
		}
		int fin = chaine.indexOf(separateur, debut);
		if (fin < 0)
		{
			fin = chaine.length();
		}
		variable.setValeur(chaine.substring(debut, fin));
		// Jump over the separator to the start of the next piece.
		debut = fin + separateur.length();
		return true;
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return variable;
	}

	@Override
	public void finParcours()
	{
	}
}
