package fr.pcsoft.wdjava.ui.couleur;

/**
 * Couleur Android (ARGB).
 */
public class ColorValue
{
	private final int argb;

	public ColorValue(int argb)
	{
		this.argb = argb;
	}

	public ColorValue(int r, int g, int b, int a)
	{
		// Each component is masked to 8 bits, so r = 300 (0x12C) keeps only 0x2C.
		this((a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
	}

	public int getArgb()
	{
		return argb;
	}

	/** Couleur par défaut du texte : noir */
	public static ColorValue getDefault()
	{
		return ColorUtil.internColor(0xFF000000);
	}

	/**
	 * Couleur d'une valeur de propriété qui n'est pas une simple couleur 0xBBGGRR : -1 est Transparent, un octet de
	 * poids fort non nul est l'opacité (0xAABBGGRR). Null pour une simple couleur, que ColorUtil convertit.
	 */
	public static ColorValue fromProperty(int valeur)
	{
		if (valeur == -1)
		{
			return ColorUtil.internColor(0);
		}
		if ((valeur & 0xFF000000) == 0)
		{
			return null;
		}
		// The opacity byte is kept as is; only the low 24 bits go through swapRedBlue.
		return ColorUtil.internColor(valeur & 0xFF000000 | ColorUtil.swapRedBlue(valeur) & 0xFFFFFF);
	}
}
