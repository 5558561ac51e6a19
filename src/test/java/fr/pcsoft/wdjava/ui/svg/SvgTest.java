/*
 * Tests the SVG package under Robolectric with native graphics, so drawn pixels can be read back.
 * Each test builds a document from an inline string through parse, or from a file, and then checks
 * either the element tree (through child), the size worked out at a given resolution, the pixels
 * drawn into a bitmap or recorded picture, the geometry of path data and transform lists, or that
 * a malformed document yields null instead of a tree.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * SVG documents: read into their element tree, measured, drawn into a bitmap and recorded into a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgTest
{
	/**
	 * JUnit creates a new folder for each test and deletes it afterwards; only the file-loading
	 * test writes into it.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * Encodes the markup as UTF-8 bytes; every call here passes 0 as the second argument. The
	 * result is null when the markup is rejected, as the last test relies on.
	 */
	private static SvgDocument parse(String svg)
	{
		return SvgDocument.parse(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 0);
	}

	/**
	 * Indexes count only the elements the parser kept: elements without a class are dropped along
	 * with their content.
	 */
	private static SvgElement child(SvgDocument document, int index)
	{
		return document.getRoot().getChildren().get(index);
	}

	@Test
	public void loadsTheElementTreeFromAStreamOrAFile() throws Exception
	{
		// Of the five top-level elements, g (with the circle inside it) and rect are dropped, so
		// circle, text and polyline land at indexes 0, 1 and 2. The circle takes its colours from
		// its style attribute and its stroke width from a separate attribute.
		String svg = "<svg xmlns='http://www.w3.org/2000/svg' width='40' height='20'>"
				+ "<circle id='c' cx='5' cy='6' r='4' style='fill:#f00; stroke: blue' stroke-width='2'/>"
				+ "<g><circle r='1'/></g><rect width='3' height='3'/>"
				+ "<text x='1 2' y='3' fill='rgb(0,128,0)'>\n  Hi <tspan dy='2'>there</tspan></text>"
				+ "<polyline points='0,0 10,5 20,0' fill='none'/></svg>";
		File fichier = dossier.newFile("image.svg");
		Files.write(fichier.toPath(), svg.getBytes(StandardCharsets.UTF_8));
		// A file loaded by its absolute path must give the same tree as the same text parsed from
		// a stream.
		for (SvgDocument document : new SvgDocument[]{parse(svg), SvgDocument.loadByName(fichier.getAbsolutePath())})
		{
			// g and rect have no class: passed over with what they hold
			assertEquals(3, document.getRoot().getChildren().size());
			CircleShape circle = (CircleShape) child(document, 0);
			assertEquals("c", circle.getId());
			assertEquals(4f, circle.radius.getValue(), 0f);
			assertEquals(6f, circle.centerY.getValue(), 0f);
			// The short hex '#f00' expands to opaque red 0xFFFF0000, and the keyword blue becomes
			// 0xFF0000FF.
			assertEquals(0xFFFF0000, ((ColorPaint) circle.style.fillColor).getValue());
			assertEquals(0xFF0000FF, ((ColorPaint) circle.style.strokeColor).getValue());
			assertEquals(2f, circle.style.strokeWidth, 0f);

			TextElement text = (TextElement) child(document, 1);
			assertEquals(2, text.xList.size());
			assertEquals(0xFF008000, ((ColorPaint) text.style.fillColor).getValue());
			// The leading newline and indentation are dropped from "\n  Hi ", but the space before
			// the tspan is kept.
			assertEquals("Hi ", ((TextNode) text.getChildren().get(0)).getText());
			TextSpan span = (TextSpan) text.getChildren().get(1);
			// The tspan's own text node is owned by the enclosing text element, not by the span.
			assertSame(text, span.getOwner());
			assertEquals(2f, span.dyList.get(0).getValue(), 0f);
			assertSame(text, ((TextNode) span.getChildren().get(0)).getOwner());

			PolylineShape polyline = (PolylineShape) child(document, 2);
			// Points are stored as flat x,y pairs, so three points give 6 floats; index 3 is the
			// second point's y, which is 5.
			assertEquals(6, polyline.points.size());
			assertEquals(5f, polyline.points.get(3), 0f);
			// fill='none' gives the shared NONE instance, which is why identity is checked.
			assertSame(SvgPaint.NONE, polyline.style.fillColor);
		}
	}

	@Test
	public void sizeFromWidthAndHeightOrViewBoxAtAResolution()
	{
		// 2in by 1in is 192 by 96 pixels at 96 dpi and 600 by 300 at 300 dpi; the viewBox does not
		// change the size once width and height are given.
		SvgDocument inches = parse("<svg width='2in' height='1in' viewBox='0 0 10 10'/>");
		assertEquals(new RectF(0, 0, 192, 96), inches.getBounds(96));
		assertEquals(new RectF(0, 0, 600, 300), inches.getBounds(300));
		// a percentage of the viewBox; without height, the viewBox's proportions
		SvgDocument percent = parse("<svg width='50%' viewBox='5 5 30 10'/>");
		// 50% of the viewBox width of 30 is 15, and the viewBox's 3:1 proportions then give a
		// height of 5.
		assertEquals(new RectF(0, 0, 15, 5), percent.getBounds(96));
		assertEquals(new RectF(5, 5, 35, 15), percent.getBoundsOrDefault(96));
		// With neither width nor height, the viewBox rectangle itself, offset included, is the
		// size.
		assertEquals(new RectF(5, 5, 35, 15), parse("<svg viewBox='5 5 30 10'/>").getBounds(96));
		SvgDocument none = parse("<svg/>");
		assertNull(none.getBounds(96));
		// A document with no size at all has null bounds; the fallback is 512 by 512.
		assertEquals(new RectF(0, 0, 512, 512), none.getBoundsOrDefault(96));
	}

	@Test
	public void lengthUnitsAtAResolution()
	{
		for (String length : new String[]{"1in", "72pt", "6pc", "2.54cm", "25.4mm"})
		{
			// Each of these lengths is one inch, so at 200 dpi each is 200 pixels; the tolerance
			// absorbs the decimal conversions for cm and mm.
			assertEquals(length, 200f, parse("<svg width='" + length + "' height='1'/>").getBounds(200).width(), 1e-3f);
		}
		// Pixels, and numbers without a unit, ignore the resolution: 96 stays 96 at 200 dpi.
		assertEquals(96f, parse("<svg width='96px' height='1'/>").getBounds(200).width(), 0f);
		assertEquals(96f, parse("<svg width='96' height='1'/>").getBounds(200).width(), 0f);
	}

	/** Pixels of the colour within a tolerance */
	private static int count(Bitmap bitmap, int colour, int top, int bottom)
	{
		int n = 0;
		for (int y = top; y < bottom; y++)
		{
			for (int x = 0; x < bitmap.getWidth(); x++)
			{
				int p = bitmap.getPixel(x, y);
				// Alpha above 200 and each channel within 59 of the target, so anti-aliased but
				// nearly opaque pixels still count.
				if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(colour)) < 60
						&& Math.abs(Color.green(p) - Color.green(colour)) < 60 && Math.abs(Color.blue(p) - Color.blue(colour)) < 60)
				{
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void drawsShapesPathsAndTextIntoABitmap()
	{
		// The 50-unit viewBox drawn at 100 pixels doubles every coordinate. The circle's centre
		// (10,10) is at (20,20). The line at x=30, 2 wide, covers x 58 to 62, so x 56 is empty.
		// The half-opaque ellipse is at (84,20). The square translated by (4,24) covers 8 to 20 by
		// 48 to 60, so (14,54) is inside and (24,54) is not.
		SvgDocument document = parse("<svg width='50' height='50' viewBox='0 0 50 50'>"
				+ "<circle cx='10' cy='10' r='8' fill='#f00'/>"
				+ "<line x1='30' y1='0' x2='30' y2='20' stroke='blue' stroke-width='2'/>"
				+ "<ellipse cx='42' cy='10' rx='6' ry='3' fill='lime' opacity='0.5'/>"
				+ "<path d='M0 0 h6 v6 h-6 z' transform='translate(4,24)' fill='black'/>"
				+ "<text x='2' y='46' font-size='12' fill='#00f'>II<tspan fill='#f0f'>WW</tspan></text></svg>");
		// drawn at twice the size of its viewBox
		Bitmap bitmap = SvgDocument.renderBitmap(document, 100, 100);
		assertEquals(Color.RED, bitmap.getPixel(20, 20));
		assertEquals(Color.BLUE, bitmap.getPixel(60, 20));
		assertEquals(0, bitmap.getPixel(56, 20));
		int ellipse = bitmap.getPixel(84, 20);
		assertEquals(128, Color.alpha(ellipse), 2);
		assertEquals(255, Color.green(ellipse), 2);
		assertEquals(Color.BLACK, bitmap.getPixel(14, 54));
		assertEquals(0, bitmap.getPixel(24, 54));
		// the text is drawn on its baseline, its span after it on the same line, in its own colour
		assertTrue(count(bitmap, Color.BLUE, 60, 100) > 10);
		assertTrue(count(bitmap, Color.MAGENTA, 60, 100) > 10);
		assertEquals(0, count(bitmap, Color.MAGENTA, 0, 60));
	}

	@Test
	public void theInitialFillIsBlack()
	{
		// At double size, the unfilled circle centred at (20,20) lands at (40,40), the text ends
		// near row 76, the fill='none' circle is at (10,10), and the rgb() circle with spaces in
		// its arguments is at (70,10).
		SvgDocument document = parse("<svg xmlns='http://www.w3.org/2000/svg' width='40' height='40'><circle cx='20' cy='20' r='10'/>"
				+ "<text x='2' y='38' font-size='10'>Ab</text><circle cx='5' cy='5' r='3' fill='none'/>"
				+ "<circle cx='35' cy='5' r='3' fill='rgb(255, 0, 0)'/></svg>");
		// drawn at twice its size
		Bitmap bitmap = SvgDocument.renderBitmap(document, 80, 80);
		assertEquals(Color.BLACK, bitmap.getPixel(40, 40));
		assertTrue(count(bitmap, Color.BLACK, 62, 80) > 5);
		assertEquals(0, bitmap.getPixel(10, 10));
		assertEquals(Color.RED, bitmap.getPixel(70, 10));
	}

	@Test
	public void recordsIntoAPictureThenReleases() throws Exception
	{
		SvgDocument document = parse("<svg width='10' height='10'><circle cx='5' cy='5' r='5' fill='#0000ff'/></svg>");
		// The intrinsic width comes from the width attribute, which is 10.
		SvgPicture picture = SvgDocument.toPicture(document);
		assertEquals(10, picture.getIntrinsicWidth());
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		picture.setBounds(0, 0, 10, 10);
		picture.draw(new Canvas(bitmap));
		assertEquals(Color.BLUE, bitmap.getPixel(5, 5));
		// The corner is about 7.07 from the centre, outside the radius of 5, so it stays
		// transparent.
		assertEquals(0, bitmap.getPixel(0, 0));

		// The circle is taken before release so its cleared fields can still be checked
		// afterwards.
		CircleShape circle = (CircleShape) child(document, 0);
		document.release();
		assertNull(document.getRoot());
		assertNull(circle.radius);
		// a style copied from the default has lengths of its own: releasing it leaves the default's
		((PaintState) PaintState.getDefault().clone()).release();
		// The default font size is 16 pixels at 96 dpi.
		assertEquals(16f, PaintState.getDefault().fontSize.toPixels(96), 0f);
	}

	private static RectF pathBounds(String data)
	{
		RectF bounds = new RectF();
		((PathShape) child(parse("<svg><path d='" + data + "'/></svg>"), 0)).getPath().computeBounds(bounds, true);
		return bounds;
	}

	@Test
	public void pathDataCommands()
	{
		assertEquals(new RectF(10, 10, 30, 30), pathBounds("M10 10 h20 v20 H10 z"));
		// numbers after a move are lines; relative moves after a close start from the closed subpath's start
		assertEquals(new RectF(5, 5, 26, 15), pathBounds("m5 5 l10 0 0 10 z m20 0 l1 1"));
		assertEquals(new RectF(0, 0, 10, 10), pathBounds("M0,0 10,0 10,10"));
		// numbers run together: exponent, sign and second point as separators
		assertEquals(new RectF(10, -5, 10.5f, -4.5f), pathBounds("M1e1-5l.5.5"));
		// smooth curves reflect the previous control point
		assertEquals(new RectF(0, -10, 20, 10), pathBounds("M0 0 C0 10 10 10 10 0 S20 0 20 0"));
		// T reflects the quadratic control point (5,10) to (15,-10).
		assertEquals(new RectF(0, -10, 20, 10), pathBounds("M0 0 Q5 10 10 0 T20 0"));
		// After a line there is no quadratic control point to reflect, so the current point (10,0)
		// serves as the control and the bounds stay flat.
		assertEquals(new RectF(0, 0, 20, 0), pathBounds("M0 0 L10 0 T20 0"));
		// arcs: the sweep flag picks the side, a radius too small grows to join the points
		assertEquals(new RectF(0, 0, 100, 50), pathBounds("M0 50 A50 50 0 0 1 100 50"));
		assertEquals(new RectF(0, 50, 100, 100), pathBounds("M0 50 a50 50 0 0 0 100 0"));
		// A radius of 1 cannot span 100 units, so it grows to 50 and draws the same arc as the
		// absolute case above.
		assertEquals(new RectF(0, 0, 100, 50), pathBounds("M0 50 A1 1 0 0 1 100 50"));
	}

	@Test
	public void transformLists()
	{
		String[] transforms = {"translate(10,20) rotate(90) scale(2)", "matrix(1 2 3 4 5 6)", "rotate(90 5 5)", "skewX(45)", "scale(3) translate(1)"};
		// The rightmost transform applies first. For the first list, (1,0) scaled is (2,0),
		// rotated 90° is (0,2), then translated is (10,22). For matrix(1 2 3 4 5 6), (1,1) maps to
		// (1+3+5, 2+4+6) = (9,12). For the last, translate(1) moves by (1,0), giving (2,1), then
		// scaling by 3 gives (6,3).
		float[][] points = {{1, 0, 10, 22}, {1, 1, 9, 12}, {5, 0, 10, 5}, {0, 1, 1, 1}, {1, 1, 6, 3}};
		for (int i = 0; i < transforms.length; i++)
		{
			Matrix matrix = ((MatrixHolder) child(parse("<svg><circle transform='" + transforms[i] + "'/></svg>"), 0)).getTransform();
			float[] point = {points[i][0], points[i][1]};
			matrix.mapPoints(point);
			assertArrayEquals(transforms[i], new float[]{points[i][2], points[i][3]}, point, 1e-4f);
		}
	}

	@Test
	public void malformedDocumentsAreNotLoaded()
	{
		// A zero radius and empty path data are accepted; every case in the list below must be
		// rejected.
		assertNotNull(parse("<svg><circle r='0'/><path d=''/></svg>"));
		for (String svg : new String[]{"<svg><circle r='1'></svg>", "<html/>", "<svg><circle r='-1'/></svg>",
				"<svg><tspan/></svg>", "<svg><text><circle/></text></svg>", "<svg><circle><circle/></circle></svg>",
				"<svg width='1em'/>", "<svg><circle fill='nocolour'/></svg>", "<svg><circle transform='turn(1)'/></svg>",
				"<svg><path d='M0 0 L5'/></svg>", "<svg><path d='M0 0 X5 5'/></svg>", "<svg><path d='Z 1 1'/></svg>",
				"<svg><path d='M0 0 A1 1 0 2 0 5 5'/></svg>"})
		{
			assertNull(svg, parse(svg));
		}
	}
}
