/*
 * Holds the drawing properties that SVG elements inherit: stroke, fill, opacity, dash, text and
 * font settings. Every setter stores its value and ORs a bit into changedFlags, so hasFlag can
 * later tell which properties an element set itself rather than inherited. getDefault lazily
 * builds one shared instance whose flags are all set. release leaves that shared instance alone
 * and tears down the fields of any other. clone gives the copy its own dash array, font family
 * list and Length objects, so releasing one copy does not clear or destroy those in the other.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

import java.util.LinkedList;
import java.util.List;

/**
 * Contains all the properties that inherited through the document tree
 */
final class PaintState implements Cloneable
{
	/**
	 * Tag passed to DebugCheck.logException when clone fails; it is built at class load through
	 * the two string helpers below.
	 */
	private final static String LOG_TAG = decryptString( toKeyChars( "" ) );

	public final static int NO_VALUE = -1;

	public final static int VALUE_FILL = 1;

	/**
	 * Numeric weights as used by CSS font-weight: 400 is normal and 700 is bold; getDefault uses
	 * the normal one.
	 */
	public final static int DEFAULT_FONT_WEIGHT = 400;

	public final static int BOLD_FONT_WEIGHT = 700;

	// Flags for the properties that have been changed for a specific element
	long changedFlags = 0;
	/**
	 * Each flag occupies a distinct bit from 0 to 20, but the declaration order is not bit order
	 * (FILL_COLOR is bit 2, FONT_COLOR is bit 11), so a new flag must take bit 21 or higher to
	 * avoid aliasing an existing one.
	 */
	final static long
	//@formatter:off
		FLAG_STROKE_COLOR   = 1L << 0,
		FLAG_STROKE_WIDTH   = 1L << 1,
		FLAG_OPACITY        = 1L << 3,
		FLAG_FILL_PAINT     = 1L << 4,
		FLAG_FILL_COLOR     = 1L << 2,
		FLAG_STROKE_CAP     = 1L << 5,
		FLAG_LINE_JOIN      = 1L << 6,
		FLAG_MITER_LIMIT    = 1L << 7,
		FLAG_DASH           = 1L << 8,
		FLAG_STROKE_PAINT   = 1L << 9,
		FLAG_LETTER_SPACING = 1L << 10,
		FLAG_FONT_FAMILY    = 1L << 12,
		FLAG_FONT_SIZE      = 1L << 13,
		FLAG_FONT_WEIGHT    = 1L << 14,
		FLAG_TEXT_ALIGN     = 1L << 15,
		FLAG_TEXT_DECORATION= 1L << 16,
		FLAG_VISIBLE        = 1L << 17,
		FLAG_ANTIALIAS      = 1L << 18,
		FLAG_SHADOW_COLOR   = 1L << 19,
		FLAG_FONT_COLOR     = 1L <<11,
		FLAG_FILL_OPACITY    = 1L << 20;
	//@formatter:on
	

	SvgPaint strokeColor;

	float strokeWidth;

	Length strokePaint;

	SvgPaint fillColor;

	float fillOpacity;
	
	float opacity;

	Length fillPaint;

	fr.pcsoft.wdjava.ui.dessin.stroke.LineCap    lineCap;

	fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin  lineJoin;

	float miterLimit;

	/**
	 * Null means no dash pattern; the default state keeps it null.
	 */
	Length[] dashArray;

	int textAlign;

	int textDecoration;

	boolean visible;

	/**
	 * Null in the default state. release clears this list in place, which also empties a list a
	 * caller handed to setFontFamilies or setFontProperties, since those setters store the
	 * reference as given.
	 */
	List<String> fontFamilies;

	Length fontSize;

	int fontWeight;

	SvgPaint fontColor;

	float letterSpacing;

	boolean antialias;

	SvgPaint shadowColor;

	/**
	 * Created on the first getDefault call and never replaced afterwards; isDefault compares
	 * against it by reference.
	 */
	private static PaintState DEFAULT_INSTANCE = null;

	//@formatter:off
	public final static String TEXT_CONSTANT = decryptString( toKeyChars( "" ) );
	//@formatter:on

	/**
	 * Returns the shared instance holding the attributes default values.
	 *
	 * @return the shared default instance.
	 */
	static final PaintState getDefault()
	{
		// Lazy creation: the first caller builds and fills the instance, and later callers get the
		// same object.
		if ( DEFAULT_INSTANCE == null )
		{
			DEFAULT_INSTANCE = new PaintState();

			// All bits are set, so hasFlag answers true for any flag on the default state, e.g.
			// (-1 & FLAG_DASH) != 0.
			DEFAULT_INSTANCE.changedFlags = -1;

			DEFAULT_INSTANCE.strokeColor = ColorPaint.NONE;
			DEFAULT_INSTANCE.strokeWidth = 1f;

			// Unlike stroke, font and shadow colour, which default to NONE, the default fill
			// colour is null.
			DEFAULT_INSTANCE.fillColor = null;
			DEFAULT_INSTANCE.opacity = 1f;

			DEFAULT_INSTANCE.fillPaint = new Length( 1f );
			DEFAULT_INSTANCE.lineCap = fr.pcsoft.wdjava.ui.dessin.stroke.LineCap.BUTT;
			DEFAULT_INSTANCE.lineJoin = fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin.MITER;
			DEFAULT_INSTANCE.miterLimit = 4f;
			DEFAULT_INSTANCE.dashArray = null;
			DEFAULT_INSTANCE.strokePaint = new Length( 0f );
			DEFAULT_INSTANCE.letterSpacing = 1;

			DEFAULT_INSTANCE.fontColor = ColorPaint.NONE;
			DEFAULT_INSTANCE.fontFamilies = null;
			DEFAULT_INSTANCE.fontSize = new Length( 12, LengthUnit.pt );
			DEFAULT_INSTANCE.fontWeight = DEFAULT_FONT_WEIGHT;
			DEFAULT_INSTANCE.textAlign = 0;
			DEFAULT_INSTANCE.textDecoration = 0;
			DEFAULT_INSTANCE.visible = true;
			DEFAULT_INSTANCE.antialias = true;
			DEFAULT_INSTANCE.shadowColor =ColorPaint.NONE;
			DEFAULT_INSTANCE.fillOpacity = 1f;

		}
		return DEFAULT_INSTANCE;
	}

	//@formatter:off
	private static String decryptString( char[] chars)
	{
		// XORs each character in place with a mask that repeats every five positions, then returns
		// the interned string; the passed array is modified.
		for(int i=0,nb=chars.length;i<nb;i++)
			//@formatter:on
		{
			int mask = switch (i % 5)
			{
				case 0 -> 0x51;
				case 1 -> 0x1a;
				case 2 -> 0x3e;
				case 3 -> 0x6f;
				default -> 0x59;
			};
			chars[i] ^= mask;
		}
		return new String( chars ).intern();
	}

	//@formatter:off
	private static char[] toKeyChars( String rawKey)
	{
		// A one-character key gets one extra XOR before decryptString; keys of other lengths pass
		// through unchanged.
		char[] chars = rawKey.toCharArray();
		if( chars.length == 1 )
			chars[ 0 ] ^= 0x59;
		return chars;
	}
	//@formatter:on

	public void release()
	{
		// The shared default is skipped so that later getDefault callers still receive populated
		// fields.
		if ( !isDefault() )
		{
			if ( strokeColor != null )
			{
				strokeColor.release();
				strokeColor = null;
			}

			if ( fillColor != null )
			{
				fillColor.release();
				fillColor = null;
			}

			if ( fillPaint != null )
			{
				fillPaint.destroy();
				fillPaint = null;
			}
			// The enums, the dash array and the stroke paint length are only dropped, not
			// destroyed; a clone's dash array holds the same Length objects as this one.
			lineCap = null;
			lineJoin = null;

			dashArray = null;
			strokePaint = null;
			if ( fontFamilies != null )
			{
				fontFamilies.clear();
				fontFamilies = null;
			}
			if ( fontSize != null )
			{
				fontSize.destroy();
				fontSize = null;
			}
			if ( shadowColor != null )
			{
				shadowColor.release();
				shadowColor = null;
			}
		}
	};

	/**
	 * Every setter below follows one pattern: store the value, then OR in its flag. No setter ever
	 * clears a flag.
	 */
	public final void setStrokeWidth ( float strokeWidthIn )
	{
		strokeWidth = strokeWidthIn;
		changedFlags |= FLAG_STROKE_WIDTH;
	}

	public final void setFontWeight ( int fontWeight )
	{
		this.fontWeight = fontWeight;
		changedFlags |= FLAG_FONT_WEIGHT;
	}

	public final void setStrokeCap ( fr.pcsoft.wdjava.ui.dessin.stroke.LineCap strokeCap )
	{
		lineCap = strokeCap;
		changedFlags |= FLAG_STROKE_CAP;
	}

	public final void setLineJoin ( fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin lineJoin )
	{
		this.lineJoin = lineJoin;
		changedFlags |= FLAG_LINE_JOIN;
	}

	public final void setFillPaint ( Length fillPaint )
	{
		this.fillPaint = fillPaint;
		changedFlags |= FLAG_FILL_PAINT;
	}

	public final void setFontColor ( SvgPaint value )
	{
		fontColor = value;
		changedFlags |= FLAG_FONT_COLOR;
	}

	public final void setFontFamilies ( List<String> fontFamilies )
	{
		this.fontFamilies = fontFamilies;
		changedFlags |= FLAG_FONT_FAMILY;
	}

	/**
	 * Sets four properties and their four flags in a single OR; text decoration and font colour
	 * are left untouched.
	 */
	public final void setFontProperties ( List<String> fontFamilies, int textAlign, Length fontSize, int fontWeight )
	{
		this.fontFamilies = fontFamilies;
		this.textAlign = textAlign;
		this.fontWeight = fontWeight;
		this.fontSize = fontSize;
		changedFlags |= FLAG_FONT_FAMILY | FLAG_TEXT_ALIGN | FLAG_FONT_SIZE | FLAG_FONT_WEIGHT;
	}

	public final void setVisible ( boolean visible )
	{
		this.visible = visible;
		changedFlags |= FLAG_VISIBLE;
	}

	public final void setDashArray ( Length[] dashArrayIn )
	{
		dashArray = dashArrayIn;
		changedFlags |= FLAG_DASH;
	}

	/**
	 * Returns true if any bit of the mask is set, so passing FLAG_FONT_SIZE | FLAG_FONT_WEIGHT
	 * returns true when only one of the two was set.
	 */
	public final boolean hasFlag ( long flag )
	{
		return (changedFlags & flag) != 0L;
	}

	public final void setOpacity ( float opacityIn )
	{
		opacity = opacityIn;
		changedFlags |= FLAG_OPACITY;
	}

	public final void setTextAlign ( int textAlign )
	{
		this.textAlign = textAlign;
		changedFlags |= FLAG_TEXT_ALIGN;
	}

	public final void setFontSize ( Length fontSize )
	{
		this.fontSize = fontSize;
		changedFlags |= FLAG_FONT_SIZE;
	}

	/**
	 * Set the colour to use for stroke.
	 *
	 * @param col the stroke colour
	 */
	public final void setStrokeColor ( SvgPaint col )
	{
		strokeColor = col;
		changedFlags |= FLAG_STROKE_COLOR;
	}

	public final void setAntialias ( boolean b )
	{
		antialias = b;
		changedFlags |= FLAG_ANTIALIAS;
	}

	/**
	 * Reference identity: a clone of the default is a different object, so it reports false here,
	 * yet it still carries the changedFlags of -1 copied from the default.
	 */
	public final boolean isDefault()
	{
		return this == DEFAULT_INSTANCE;
	}

	/**
	 * Restores only visibility, letter spacing, shadow colour and fill opacity to their default
	 * values; all other fields and changedFlags keep their current contents.
	 */
	public final void resetToDefaults()
	{
		visible = true;
		letterSpacing = 1f;
		shadowColor = ColorPaint.NONE;
		fillOpacity = 1f;
	}

	public final void setLetterSpacing ( float value )
	{
		letterSpacing = value;
		changedFlags |= FLAG_LETTER_SPACING;
	}

	public final void setTextDecoration ( int textDecoration )
	{
		this.textDecoration = textDecoration;
		changedFlags |= FLAG_TEXT_DECORATION;
	}

	public final void setStrokePaint ( Length paint )
	{
		strokePaint = paint;
		changedFlags |= FLAG_STROKE_PAINT;
	}

	public final void setShadowColor ( SvgPaint color )
	{
		shadowColor = color;
		changedFlags |= FLAG_SHADOW_COLOR;
	}


	/**
	 * The copy starts as a field-by-field copy. Paints and enums stay shared with the original,
	 * while the collections and lengths below are duplicated.
	 */
	@Override
	public Object clone () throws CloneNotSupportedException
	{
		PaintState obj;

		try
		{
			obj = (PaintState) super.clone();
			if ( dashArray != null )
			{
				// The array is copied, but its Length elements are the same objects as in the
				// original.
				obj.dashArray = dashArray.clone();
			}
			if ( fontFamilies != null )
			{
				obj.fontFamilies = new LinkedList<>( fontFamilies );
			}
			// release() détruit ces longueurs : la copie a les siennes
			if ( fillPaint != null )
			{
				obj.fillPaint = new Length( fillPaint.getValue(), fillPaint.getUnit() );
			}
			if ( fontSize != null )
			{
				obj.fontSize = new Length( fontSize.getValue(), fontSize.getUnit() );
			}
		}
		catch ( CloneNotSupportedException e )
		{
			// Fallback when the shallow copy fails: a fresh state with Java default field values
			// and no flags, not a copy of this one.
			DebugCheck.logException(LOG_TAG, e);
			obj = new PaintState();
		}
		return obj;
	}
	
	public final void setFillOpacity(final float fillOpacityIn)
	{
	   fillOpacity=fillOpacityIn;
	   changedFlags |= FLAG_FILL_OPACITY;
	}

	public final void setFillColor ( SvgPaint fillColorIn )
	{
		fillColor = fillColorIn;
		changedFlags |= FLAG_FILL_COLOR;
	}
	public final void setMiterLimit(float miterLimit)
	{
	   this.miterLimit=miterLimit;
	   changedFlags |= FLAG_MITER_LIMIT;
	}

}
