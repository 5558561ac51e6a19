package fr.pcsoft.wdjava.ui.svg;

public final class Length
{
	public Length( float pValeur )
	{
		this.valeur = pValeur;
	}
	
	public Length( float pValeur , LengthUnit pUnit )
	{
		this.valeur = pValeur;
		this.unit = pUnit;
	}

	/**
	 * Fournit la valeur de la longueur, sans conversion selon son unité.
	 */
	public final float getValue()
	{
		return valeur;
	}

	public final float toPixels( float pMultiplicateur )
	{
		switch( unit )
		{
			case pt:// points (typographiques !)
				return valeur * pMultiplicateur / 72f;

			case px:// pixels : ne pas multiplier
				return valeur;
				
			case pc:// picas
				return valeur * pMultiplicateur / 6f;

			case cm:// centimètres
				return valeur * pMultiplicateur / 2.54f;

			case mm:// millimètres
				return valeur * pMultiplicateur / 25.4f;

			case in:// pouces
				return valeur * pMultiplicateur;
		}
		return valeur;
	}

	public void destroy()
	{
		unit = null;
	}

	public final LengthUnit getUnit()
	{
		return unit;
	}

	private float valeur = 0f;

	private LengthUnit unit = LengthUnit.px;
}
