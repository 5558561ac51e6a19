/*
 * Base for SVG tree elements; it holds the single link to the parent container. getDocument finds
 * the owning document by asking the parent, so an element knows its document only once it is
 * attached. release drops that link. SvgDocument.attachChild first adds the child to the container
 * and then calls setParent on it.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugCheck;

public abstract class SvgElement implements SvgNode {
    /**
     * Tag given to the debug assertion in setParent.
     */
    private final static String LOG_TAG = decryptString(toKeyChars(""));
    private SvgContainer parent;

    public SvgElement() {
    }

    //@formatter:off
	private static String decryptString( final char[] chars)
	//@formatter:on
    {
        for (int i = 0, nb = chars.length; i < nb; i++) //@formatter:on
        {
            final int mask = switch (i % 5) {
                case 0 -> 0x1d;
                case 1 -> 0x62;
                case 2 -> 0x1a;
                case 3 -> 0x04;
                default -> 0x6a;
            };
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }

    //@formatter:off
	private static char[] toKeyChars( final String rawKey)
	{
		char[] chars = rawKey.toCharArray();
		if( chars.length == 1 )
			chars[ 0 ] ^= 0x6a;
		return chars;
	}

    /**
     * Gets the SVG document that the element belongs to.
     *
     * @return the SVG document owner of the element.
     */
    @Override
    public SvgDocument getDocument() {
        // Recurses up the parent chain; an element with no parent yields null.
        return (parent != null) ? parent.getDocument() : null;
    }

    /**
     * Debug-checks that the element is not already attached, so it must be released before being
     * attached to another container.
     */
    @Override
    public void setParent(SvgContainer parent) throws SvgException {
        //@formatter:off
		DebugCheck.assertTrue(this.parent==null, LOG_TAG );
		//@formatter:on
        this.parent = parent;
    }

    @Override
    public void release() {
        parent = null;
    }

    @Override
    public final SvgContainer getParent() {
        return parent;
    }
}
