package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Date, gardée sous la forme AAAAMMJJ ("" quand elle est vide).
 */
public class WDDate extends WDObjet
{
	private String valeur = "";

	public WDDate()
	{
	}

	@Override
	public String getString()
	{
		return valeur;
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = valeur == null ? "" : valeur;
	}
}
