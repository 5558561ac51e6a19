package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Réel (résultat des opérations qui ne tombent pas juste).
 */
public class WDReel extends WDObjet
{
	private double valeur = 0;

	public WDReel(double valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public double getDouble()
	{
		return valeur;
	}

	@Override
	public String getString()
	{
		return WDConversion.doubleToText(valeur);
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = WDConversion.toDouble(valeur);
	}

	@Override
	public void setValeur(double valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public Object getJSONValue()
	{
		// Boxed as a Double, so JSON callers receive an object rather than a primitive.
		return Double.valueOf(valeur);
	}
}
