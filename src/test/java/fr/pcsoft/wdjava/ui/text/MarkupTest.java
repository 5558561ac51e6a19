package fr.pcsoft.wdjava.ui.text;

import fr.pcsoft.wdjava.ui.couleur.ColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Marked-up text: escape sequences (ESC then a letter) set bold, italic, underline, font, size, colours and links.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkupTest
{
	private static final String ESC = "\u001B";
	private static final String TEXTE = "a" + ESC + "PB+b" + ESC + "PB-c" + ESC + "TRGB(255,0,0)d" + ESC + "FRGB(0,0,255)" + ESC
			+ "P(Arial)e" + ESC + "PT12T" + ESC + "PI+" + ESC + "PS+" + ESC + "Hurl,cible,bulle,x" + ESC + "lien" + ESC + "Zf";

	@Test
	public void markedUpTextToPlainTextAndStyledRuns()
	{
		assertTrue(MarkupParser.hasMarkup(TEXTE));
		assertFalse(MarkupParser.hasMarkup("abc"));
		assertEquals("abc", MarkupParser.toPlainText("abc"));
		// an escape that is not a tag stays in the text
		assertEquals("abcdelien" + ESC + "Zf", MarkupParser.toPlainText(TEXTE));

		List<String> runs = new ArrayList<String>();
		MarkupParser.parseMarkup(TEXTE, new TextSink()
		{
			@Override
			public void appendText(String text)
			{
				runs.add(text);
			}

			@Override
			public void setAttribute(TextAttribute attribute, Object value)
			{
				// Integers are shown in hex so that colours read as ARGB.
				runs.add(attribute + "=" + (value instanceof String[] ? Arrays.toString((String[]) value) : value instanceof Integer ? Integer.toHexString((Integer) value) : value));
			}
		});
		assertEquals(Arrays.asList("a", "BOLD=true", "b", "BOLD=false", "c", "FOREGROUND=ffff0000", "d", "BACKGROUND=ff0000ff",
				"FONT_NAME=Arial", "e", "FONT_SIZE=12.0", "ITALIC=true", "UNDERLINE=true", "LINK=[url, cible, bulle, x]", "lien",
				ESC + "Zf"), runs);
	}

	@Test
	public void colourCodesAndSeparator()
	{
		// the runtime's colours (0xBBGGRR) to their code and back to an Android colour
		for (int couleur : new int[]{0xC0C0C0, 0x0000FF, 0x00FF00, 0xFF0000, 0xFFFF00, 0x00FFFF, 0xFF00FF, 0x000080, 0x008000, 0x800000,
				0x808000, 0x008080, 0x800080, 0x808080, 0xFFFFFF, 0})
		{
			// Each of the sixteen coded colours survives the round trip.
			assertEquals(ColorUtil.getColorValue(couleur), MarkupParser.codeToColor(MarkupParser.colorToCode(couleur)));
		}
		assertEquals('R', MarkupParser.colorToCode(0x0000FF));
		assertEquals(0xFFFF0000, MarkupParser.codeToColor('R'));
		assertEquals('T', MarkupParser.colorToCode(0xFF000000));
		// The code 'T' stands for a fully transparent colour.
		assertEquals(0, MarkupParser.codeToColor('T'));
		// no code for other colours; an unknown code gives the default colour
		assertEquals(4, MarkupParser.colorToCode(0x123456));
		assertEquals(0xFF000000, MarkupParser.codeToColor('X'));
		// a text without markup has no separator
		assertNull(MarkupParser.splitOnSeparator("a|b|c"));
	}
}
