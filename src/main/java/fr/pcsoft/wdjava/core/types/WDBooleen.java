/*
 * Boolean value that reads as 1 or 0. It accepts numbers, strings and other values on assignment,
 * and any non-zero value becomes true.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Booléen : vrai vaut 1, faux vaut 0.
 */
public class WDBooleen extends WDObjet
{
	private boolean valeur = false;

	public WDBooleen()
	{
	}

	public WDBooleen(boolean valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur;
	}

	@Override
	public double getDouble()
	{
		return valeur ? 1 : 0;
	}

	@Override
	public String getString()
	{
		return valeur ? "1" : "0";
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = valeur != 0;
	}

	@Override
	public void setValeur(double valeur)
	{
		this.valeur = valeur != 0;
	}

	@Override
	public void setValeur(String valeur)
	{
		// The string is converted as a number, so "2" is true and "0" is false.
		this.valeur = WDConversion.toDouble(valeur) != 0;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Takes the other value's own boolean, after getValeur resolves it.
		this.valeur = valeur.getValeur().getBoolean();
	}

	@Override
	public Object getJSONValue()
	{
		return Boolean.valueOf(valeur);
	}

	/** true et false, ou un nombre */
	@Override
	public void setJSONValue(String valeur)
	{
		// "true" is true without conversion. "2" fails parseBoolean but converts to 2, so it is
		// true.
		this.valeur = Boolean.parseBoolean(valeur) || WDConversion.toDouble(valeur) != 0;
	}
}
