package fr.pcsoft.wdjava.ui.couleur;

import java.lang.ref.WeakReference;

/**
 * Teintes déjà créées d'une couleur : la couleur éclaircie ou assombrie de 64 points si elle existe déjà, null sinon.
 */
final class ColorCache
{
	private ColorCache()
	{
	}

	static ColorValue getLighter(int argb)
	{
		return get(decaler(argb, 64));
	}

	static ColorValue getDarker(int argb)
	{
		return get(decaler(argb, -64));
	}

	private static int decaler(int argb, int delta)
	{
		int r = Math.max(0, Math.min(255, ColorUtil.getRed(argb) + delta));
		int g = Math.max(0, Math.min(255, ColorUtil.getGreen(argb) + delta));
		int b = Math.max(0, Math.min(255, ColorUtil.getBlue(argb) + delta));
		// Each channel moves by delta, clamped to 0..255, and alpha is kept: 0x80C0C0C0 lightened
		// gives 0x80FFFFFF.
		return argb & 0xFF000000 | r << 16 | g << 8 | b;
	}

	private static ColorValue get(int argb)
	{
		WeakReference<?> ref = (WeakReference<?>) ColorUtil.colorCache.get(argb);
		// null when the shade was never cached or its entry was collected.
		return ref == null ? null : (ColorValue) ref.get();
	}
}
