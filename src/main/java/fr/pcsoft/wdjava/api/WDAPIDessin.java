package fr.pcsoft.wdjava.api;

/**
 * Fonctions de dessin.
 */
public final class WDAPIDessin
{
	private WDAPIDessin()
	{
	}

	/** Couleur composée de rouge, vert et bleu (format 0xBBGGRR) */
	public static int rvb(int rouge, int vert, int bleu)
	{
		// Red in the low byte: rvb(255, 0, 0) is 0x0000FF and rvb(0, 0, 255) is 0xFF0000. Each
		// part is cut to 8 bits, so 256 counts as 0.
		return (rouge & 0xFF) | ((vert & 0xFF) << 8) | ((bleu & 0xFF) << 16);
	}
}
