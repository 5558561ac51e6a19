/*
 * Checks ColorUtil's colour handling. It covers arithmetic on Android ARGB ints, colours parsed
 * from text, HSL conversion and palette shades. It also turns the runtime's 0xBBGGRR values into
 * Android colours. Some results are cached ColorValue objects, compared by identity. The last test
 * applies runtime colours to a window and a label, then reads back what Android shows.
 */
package fr.pcsoft.wdjava.ui.couleur;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.ralsatro.sib20.wdgen.GWDPSIB20;

import fr.pcsoft.wdjava.FenetreDeTest;
import fr.pcsoft.wdjava.api.WDAPIDessin;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Colours: arithmetic on Android colours (ARGB), colours read from text, palettes, and the runtime's colour values
 * (0xBBGGRR, -1 Transparent) turned into Android colours.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorUtilTest
{
	@Test
	public void colourArithmetic()
	{
		// lighten adds 0x40 to each channel: 10/40/60 give 50/80/A0, and F0 clamps at FF; darken
		// takes 0x40 away, clamping at 0, so 10/40/60 give 00/00/20.
		assertEquals(0xFF5080A0, ColorUtil.lighten(0xFF104060).getArgb());
		assertEquals(0xFFFFFFFF, ColorUtil.lighten(0xFFF0F0F0).getArgb());
		assertEquals(0xFF000020, ColorUtil.darken(0xFF104060).getArgb());
		// An equal mix of white and black gives 127 (7F) per channel: 255 × 50 / 100 rounded down.
		assertEquals(0xFF7F7F7F, ColorUtil.blend(0xFFFFFFFF, 0xFF000000, 50).getArgb());
		// Each RGB channel becomes 255 minus itself (10 to EF, 40 to BF, 60 to 9F) and alpha 80 is
		// kept.
		assertEquals(0x80EFBF9F, ColorUtil.invert(0x80104060));
		// +18 adds 45 to each channel (0x10 to 0x3D, 0x40 to 0x6D, 0x60 to 0x8D); -100 clamps
		// every channel at 0.
		assertEquals(0xFF3D6D8D, ColorUtil.adjustBrightness(0xFF104060, 18));
		assertEquals(0xFF000000, ColorUtil.adjustBrightness(0xFF104060, -100));
		assertEquals("#0a4060", ColorUtil.toHexString(0xFF0A4060));
		assertTrue(ColorUtil.isDark(0xFF808080) && !ColorUtil.isDark(0xFFC0C0C0) && !ColorUtil.isDark(0xFFFFFF00) && ColorUtil.isDark(0xFF0000FF));
		// Alpha is ignored when testing for black or white; one unit off white is not white.
		assertTrue(ColorUtil.isBlack(0x00000000) && ColorUtil.isWhite(0x00FFFFFF) && !ColorUtil.isWhite(0xFFFFFFFE));
		assertTrue(ColorUtil.isPureBlackOrWhite(0xFF000000) && !ColorUtil.isPureBlackOrWhite(0xFFFFFFFE));
		// HSL: hue in degrees, saturation and lightness in percent
		assertArrayEquals(new int[]{0, 100, 50}, ColorUtil.rgbToHsl(0xFFFF0000));
		// For 0x104060, max 96 and min 16 give lightness 56/255 = 22%, saturation 80/112 = 71%,
		// and hue 60 × (4 − 48/80) = 204.
		assertArrayEquals(new int[]{204, 71, 22}, ColorUtil.rgbToHsl(0xFF104060));
		assertArrayEquals(new int[]{0, 0, 50}, ColorUtil.rgbToHsl(0xFF808080));
		// hslToRgb takes hue, lightness, saturation (rgbToHsl returns hue, saturation, lightness):
		// lightness 50 at full saturation gives pure green, and zero saturation gives grey at any
		// hue.
		assertEquals(0xFF00FF00, ColorUtil.hslToRgb(120, 50, 100));
		assertEquals(0xFF7F7F7F, ColorUtil.hslToRgb(300, 50, 0));
		// The hue turns and alpha is kept; -120 wraps to 240 (blue); saturation -150 and lightness
		// +80 clamp, giving white.
		assertEquals(0x8000FF00, ColorUtil.adjustHsl(0x80FF0000, 120, 0, 0));
		assertEquals(0x800000FF, ColorUtil.adjustHsl(0x80FF0000, -120, 0, 0));
		assertEquals(0x80FFFFFF, ColorUtil.adjustHsl(0x80FF0000, 0, -150, 80));
		// red and blue swap between the runtime's values and Android colours; transparent is -1
		assertEquals(0xFFE27815, ColorUtil.swapRedBlue(0x1578E2));
		assertEquals(0x1578E2, ColorUtil.toNativeRgb(0xFFE27815));
		assertEquals(-1, ColorUtil.toNativeRgb(0x00E27815));
	}

	@Test
	public void colourReadFromText()
	{
		// A three-digit hex doubles each digit; in rgb() a percentage maps 100% to FF and 50% to
		// 7F.
		assertEquals(0xFF112233, ColorUtil.parseColor("#123"));
		assertEquals(0xFFE27815, ColorUtil.parseColor("#e27815"));
		assertEquals(0xFF0A14FF, ColorUtil.parseColor("rgb(10,20,255)"));
		assertEquals(0xFFFF7F00, ColorUtil.parseColor("RGB(100%,50%,0%)"));
		// Too few digits, a missing channel, no closing bracket, spaces, a colour name and non-hex
		// digits all raise WDException.
		for (String illisible : new String[]{"", "#12", "rgb(1,2)", "rgb(1,2,3", "rgb(1, 2, 3)", "rouge", "#GG0000"})
		{
			assertThrows(illisible, WDException.class, () -> ColorUtil.parseColor(illisible));
		}
	}

	@Test
	public void paletteColoursWithTheirShades()
	{
		// the project's palette, the one GWDPSIB20 gives to setPaletteCouleurGabarit
		GWDPSIB20.ms_Project.getNomAPK();
		// Index 1 is the palette's first base colour; indexes 12, 23 and 34 are 1 plus one, two
		// and three cycles of 11.
		assertEquals(0xFFE14A39, ColorUtil.getPaletteColor(1, ColorUtil.PALETTE_CUSTOM));
		// past it, each cycle of the palette takes a shade: lighter up to the second, then darker; the eleventh is the base
		int[] hsl = ColorUtil.rgbToHsl(0xFFE14A39);
		assertEquals(ColorUtil.hslToRgb(hsl[0], hsl[2] + 4, hsl[1]), ColorUtil.getPaletteColor(12, ColorUtil.PALETTE_CUSTOM));
		assertEquals(ColorUtil.hslToRgb(hsl[0], hsl[2] + 9, hsl[1]), ColorUtil.getPaletteColor(23, ColorUtil.PALETTE_CUSTOM));
		assertEquals(ColorUtil.hslToRgb(hsl[0], hsl[2] - 5, hsl[1]), ColorUtil.getPaletteColor(34, ColorUtil.PALETTE_CUSTOM));
		// 122 is 1 plus eleven cycles of 11 and gives the base colour again.
		assertEquals(0xFFE14A39, ColorUtil.getPaletteColor(122, ColorUtil.PALETTE_CUSTOM));
		// inverted, the lightness is kept between 80 and 99
		assertEquals(ColorUtil.hslToRgb(hsl[0], 80, hsl[1]), ColorUtil.getPaletteShade(new int[]{0xFFE14A39}, 0, true));
	}

	@Test
	public void propertyValueToColourObjectWithItsCache()
	{
		// Runtime 0xFF0000 is blue in 0xBBGGRR and becomes 0xFF0000FF; asking again returns the
		// same cached object.
		ColorValue bleu = ColorUtil.getColorObject(0xFF0000);
		assertEquals(0xFF0000FF, bleu.getArgb());
		assertSame(bleu, ColorUtil.getColorObject(0xFF0000));
		// -1 is Transparent; a high byte is the opacity
		assertEquals(0, ColorUtil.getColorObject(-1).getArgb());
		// A high byte of 80 becomes the alpha of the Android colour.
		assertEquals(0x800000FF, ColorUtil.getColorValue(0x80FF0000));
		// a shade already made is found again
		ColorValue claire = ColorUtil.lighten(0xFF203040);
		assertSame(claire, ColorUtil.lighten(0xFF203040));
		assertSame(ColorUtil.darken(0xFF607080), ColorUtil.darken(0xFF607080));
	}

	@Test
	public void coloursOfWindowsAndControls()
	{
		FenetreDeTest fenetre = new FenetreDeTest();
		fenetre.ouvrir();
		TextView libelle = (TextView) fenetre.libelle.getCompPrincipal();
		// rvb(226, 120, 21) reaches the label as 0xFFE27815. Its background becomes a
		// GradientDrawable, while the window background is a ColorDrawable.
		fenetre.libelle.setProp(EWDPropriete.PROP_COULEUR, WDAPIDessin.rvb(226, 120, 21));
		fenetre.libelle.setProp(EWDPropriete.PROP_COULEURFOND, WDAPIDessin.rvb(130, 194, 35));
		assertEquals(0xFFE27815, libelle.getCurrentTextColor());
		assertEquals(0xFF82C223, ((GradientDrawable) libelle.getBackground()).getColor().getDefaultColor());
		fenetre.setCouleurFond(WDAPIDessin.rvb(1, 2, 3));
		assertEquals(0xFF010203, ((ColorDrawable) fenetre.getCompConteneur().getBackground()).getColor());
		fenetre.setCouleurBarreSysteme(WDAPIDessin.rvb(226, 120, 21));
		assertEquals(0xFFE27815, fenetre.getActivity().getWindow().getStatusBarColor());
	}
}
