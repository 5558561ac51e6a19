package fr.pcsoft.wdjava.core.version;

/**
 * Versions d'Android : celle où une fonction apparaît est la source d'une WDSourceException.
 */
public enum WDErrorSource
{
	ECLAIR(5),
	FROYO(8),
	GINGERBREAD(9),
	HONEYCOMB(11),
	ICE_CREAM_SANDWICH(14),
	JELLY_BEAN(16),
	JELLY_BEAN_MR1(17),
	LOLLIPOP(21),
	NOUGAT(24);

	private final int numero;

	WDErrorSource(int numero)
	{
		// numero is an API level, comparable with Build.VERSION.SDK_INT: FROYO is 8.
		this.numero = numero;
	}

	/** Niveau d'API de la version */
	public int getNumero()
	{
		return numero;
	}
}
