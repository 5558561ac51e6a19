package fr.pcsoft.wdjava.ui.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.ressources.AppResources;
import fr.pcsoft.wdjava.file.FileResolver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Programming model for a loaded SVG document.
 */
public class SvgDocument implements SvgNode {
    private static final String[] ERROR_MESSAGES = {
            //@formatter:off
        decryptString(toKeyChars( "" )),
        decryptString(toKeyChars( "" )),
        decryptString(toKeyChars( "" )),
        decryptString(toKeyChars( "" )),
        decryptString(toKeyChars( "" )),
        decryptString(toKeyChars( "" )),
        decryptString(toKeyChars( ""))
            //@formatter:on
    };

    public static final int DEFAULT_FLAGS = 1;
    private SvgRoot rootElement = null;
    private String id = null;
    private String title = null;
    private String description = null;

    SvgDocument() {
    }

    /**
     * Renders the given SVG image resource to a bitmap of the given dimensions.
     *
     * @param resourceId   the resource identifier of a svg document
     * @param targetWidth  the width in pixels of the bitmap to be rendered
     * @param targetHeight the height in pixels of the bitmap to be rendered.
     * @return a new bitmap with the rendered document
     */
    public static final Bitmap renderResource(final int resourceId, int targetWidth,
                                              int targetHeight) {
        final SvgDocument svg = SvgDocument.loadResource(resourceId);
        Bitmap bitmap = null;
        if (svg != null)
            try {
                bitmap = SvgDocument.renderBitmap(svg, targetWidth, targetHeight);
            } finally {
                svg.release();
            }
        return bitmap;
    }

    /**
     * Renders the SVG document read from the given stream to a bitmap of the given dimensions.
     *
     * @param backgroundStream the input stream containing an SVG document
     * @param targetWidth      the width in pixels of the bitmap to be rendered
     * @param targetHeight     the height in pixels of the bitmap to be rendered.
     * @return a new bitmap with the rendered document or null if the document could not be loaded.
     */
    public static final Bitmap renderStream(final InputStream backgroundStream, final int targetWidth,
                                            final int targetHeight) {
        Bitmap bitmap = null;
        // Parse SVG to an SvgDocument
        final SvgDocument svg = SvgDocument.parse(backgroundStream,0);

        if (svg != null) {
            try {
                bitmap = SvgDocument.renderBitmap(svg, targetWidth, targetHeight);
            } finally {
                svg.release();
            }
        }
        return bitmap;
    }

    /**
     * Renders the given path to an SVG document to a bitmap of the given dimensions.
     *
     * @param pathName     the name of path to an existing svg document
     * @param targetWidth  the width in pixels of the bitmap to be rendered
     * @param targetHeight the height in pixels of the bitmap to be rendered.
     * @return a new bitmap with the rendered document or null if some errors occurred.
     */
    public static final Bitmap renderPath(final String pathName, final int targetWidth,
                                          final int targetHeight) {
        final SvgDocument doc = SvgDocument.loadByName(pathName);
        Bitmap result = null;
        if (doc != null)
            try {
                result = SvgDocument.renderBitmap(doc, targetWidth, targetHeight);
            } finally {
                doc.release();
            }
        return result;
    }

    /**
     * Renders the given svg data as a byte array content to a bitmap of the given dimensions.
     *
     * @param svgData      the content of an SVG document
     * @param targetWidth  the width in pixels of the bitmap to be rendered
     * @param targetHeight the height in pixels of the bitmap to be rendered.
     * @return a new bitmap with the rendered document or null if the document could not be loaded.
     */
    public static final Bitmap renderBytes(final byte[] svgData, final int targetWidth,
                                           final int targetHeight) {
        Bitmap bitmap = null;
        // Parse SVG to an SvgDocument
        final SvgDocument svg = SvgDocument.parse(new ByteArrayInputStream(svgData), 0);

        if (svg != null) {
            try {
                bitmap = SvgDocument.renderBitmap(svg, targetWidth, targetHeight);
            } finally {
                svg.release();
            }
        }
        return bitmap;
    }

    /**
     * Load SVG from a file and return an SvgDocument for later use.
     *
     * @param filePath path to the file to read the svg content.
     * @return the document parsed in the right format or null in case of error during parsing.
     */
    public static final SvgDocument loadFile(final File filePath) {
        SvgDocument result = null;
        try {
            final InputStream istream = new BufferedInputStream(new FileInputStream(filePath));
            result = SvgDocument.parse(istream, 0);
        } catch (final FileNotFoundException e) {
            DebugCheck.logException(ERROR_MESSAGES[4], e);
        }
        return result;
    }

    /**
     * Parse an InputStream containing a SVG document and return an SvgDocument.
     *
     * @param istream input stream from which read the SVG document
     * @return An SvgDocument on success or null in case of parsing errors
     */
    public static final SvgDocument parse(final InputStream istream, final int desiredDPI) {
        SvgDocument document = null;
        final SvgParser parser = new SvgParser();
        try {
            document = parser.parse(istream, desiredDPI);
        } catch (final SvgException e) {
            DebugCheck.logException(ERROR_MESSAGES[3], e);
        } finally {
            parser.release();
        }
        return document;
    }

    /**
     * Search for a specific element by its identifier.
     *
     * @param node starting node for the search
     * @param id identifier of the element we are searching for
     * @return the found element or null if it is not found.
     */
    private ShapeBase findElementById(SvgContainer node, String id) {
        SvgContainer n;
        if (node == null) {
            n = rootElement;

        } else {
            n = node;
        }
        ShapeBase elem = (ShapeBase) n;

        if (id.equals(elem.getId())) {
            return elem;
        }
        for (SvgElement e : n.getChildren()) {
            if (e instanceof ShapeBase) {
                elem = (ShapeBase) e;
                if (id.equals(elem.getId())) {
                    // Found it!
                    return elem;
                }
                if (elem instanceof SvgContainer)// check the children
                {
                    SvgContainer container = (SvgContainer) elem;
                    elem = findElementById(container, id);
                    if (elem != null) {
                        return elem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Renders the given SVG image resource to a picture.
     *
     * @param resourceId the resource identifier of a svg document to be loaded
     * @return a new picture with the rendered document
     */
    public static final SvgPicture toPictureResource(final int resourceId) {
        SvgPicture result = null;
        final SvgDocument svg = SvgDocument.loadResource(resourceId);
        if (svg != null) {
            try {
                result = SvgDocument.toPicture(svg);
            } finally {
                svg.release();
            }
        }
        return result;
    }

    /**
     * Convert the SVG document to a Picture with a size equal to the picture size itself.
     *
     * @param svg the document to render to a picture
     * @return the picture containing the commands to draw the original SVG document.
     */
    public static final SvgPicture toPicture(final SvgDocument svg) {
        return SvgDocument.toPictureSized(svg, 0, 0);
    }

    /**
     * Convert the SVG document to a Picture with the given width and height.
     *
     * @param svg          the document to render to a picture
     * @param targetWidth  the required width in pixels (0 to use the natural picture width)
     * @param targetHeight the required height in pixels (0 to use the natural picture height)
     * @return the picture containing the commands to draw the original SVG document.
     */
    public static final SvgPicture toPictureSized(final SvgDocument svg, final int targetWidth,
                                                  final int targetHeight) {

        if (svg != null) {
            final Picture p = SvgRenderer.renderToPicture(svg, targetWidth, targetHeight);
            if (p != null) {
                return new SvgPicture(p);
            }
        }
        return null;
    }

    /**
     * Loads the given SVG stream and returns the corresponding {@link Picture} object.
     *
     * @param inputStream the input stream containing an SVG document
     * @return a new picture with the rendered document
     */
    public static final SvgPicture toPictureStream(final InputStream inputStream) {
        SvgPicture result = null;
        final SvgDocument svg = SvgDocument.parse(inputStream, 0);
        if (svg != null) {
            try {
                result = SvgDocument.toPicture(svg);
            } finally {
                svg.release();
            }
        }
        return result;
    }

    /**
     * Converts the given SVG image (as a byte sequence) to a picture
     *
     * @param svgData the content of an SVG document
     * @return a new picture with the rendered document
     */
    public static final SvgPicture toPictureBytes(final byte[] svgData) {
        SvgPicture result = null;
        final SvgDocument svg = SvgDocument.parse(new ByteArrayInputStream(svgData), 0);
        if (svg != null) {
            try {
                result = SvgDocument.toPicture(svg);
            } finally {
                svg.release();
            }
        }
        return result;
    }

    /**
     * Renders the given SVG document to a bitmap of the given dimensions.
     *
     * @param svg          document to render
     * @param targetWidth  the width in pixels of the bitmap to be rendered
     * @param targetHeight the height in pixels of the bitmap to be rendered.
     * @return a new bitmap with the rendered document
     */
    public static final Bitmap renderBitmap(final SvgDocument svg, final int targetWidth,
                                            final int targetHeight) {
        return (svg != null) ? SvgRenderer.renderToBitmap(svg, targetWidth, targetHeight) : null;
    }

    /**
     * Loads an SVG document from a resource.
     *
     * @param resourceId id of a raw resource
     * @return svg document
     */
    public static final SvgDocument loadResource(int resourceId) {
        SvgDocument document = null;
        try {
            document = SvgDocument.parse(WDAppManager.getResources().openRawResource(resourceId), 0);
        } catch (final Resources.NotFoundException e) {
            DebugCheck.logException(ERROR_MESSAGES[5], e);
        }
        return document;
    }

    /**
     * Load SVG from a resource name or a file path and return an SvgDocument for later use.
     *
     * @param pathName resource name or path to the file to read the svg content.
     * @return the document parsed in the right format or null in case of error during parsing.
     */
    public static final SvgDocument loadByName(final String pathName) {
        final int resId = AppResources.getResourceId(pathName);
        return (resId > 0) ? SvgDocument.loadResource(resId) : SvgDocument.loadFile(
                FileResolver.getFile(pathName));
    }

    /**
     * Load SVG from a resource name or a file path
     *
     * @param pathName resource name or path to the file to read the svg content.
     * @return the picture containing the loaded picture or null in case of error
     */
    public static final SvgPicture toPictureByName(final String pathName) {
        SvgPicture result = null;
        final int resId = AppResources.getResourceId(pathName);
        if (resId > 0) {
            result = SvgDocument.toPictureResource(resId);
        } else {
            final SvgDocument image = SvgDocument.loadFile(FileResolver.getFile(pathName));
            if (image != null) {
                try {
                    result = SvgDocument.toPicture(image);
                } finally {
                    image.release();
                }
            }
        }
        return result;
    }

    //@formatter:off
    private static String decryptString( final char[] chars)
    //@formatter:on
    {
        for (int i = 0, nb = chars.length; i < nb; i++) //@formatter:on
        {
            final int mask = switch (i % 5) {
                case 0 -> 0x5a;
                case 1 -> 0x16;
                case 2 -> 0x37;
                case 3 -> 0x4b;
                default -> 0x16;
            };
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }

    //@formatter:off
    private static char[] toKeyChars(final String rawKey )
    //@formatter:on
    {
        char[] chars = rawKey.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x16;
        }
        return chars;
    }

    public final android.graphics.RectF getBounds(final float ppi) {

        if (rootElement != null) {
            // If width and height are defined, they override the viewBox dimensions
            final Length w = rootElement.width;
            final Length h = rootElement.height;
            //
            final android.graphics.RectF vpRect = rootElement.getViewBox();

            float docWidth, docHeight;

            // Check for percentage width / height
            if (w != null) {
                if (w.getUnit() == LengthUnit.percent
                        && vpRect != null) {
                    docWidth = w.getValue() * vpRect.width() / 100f;
                } else {
                    docWidth = w.toPixels(ppi);
                }
                if (h != null) {
                    if (h.getUnit() == LengthUnit.percent
                            && vpRect != null) {
                        docHeight = h.getValue() * vpRect.height() / 100f;
                    } else {
                        docHeight = h.toPixels(ppi);
                    }
                } else {
                    // height not specified
                    if (vpRect != null) {
                        // Only if there is a viewBox to set the aspect ratio
                        docHeight = vpRect.height() * docWidth / vpRect.width();
                    } else {
                        docHeight = docWidth;
                    }
                }
                return new android.graphics.RectF(0.0f, 0.0f, docWidth, docHeight);
            } else {
                // No width specified. If we have a viewBox set we can
                // work out our width from that.
                if (vpRect != null) {
                    return vpRect;
                }
            }
        }
        return null;
    }

    @Override
    public SvgDocument getDocument() {
        return this;
    }

    /**
     * Creates a new SvgSurface object related to a specific drawing area to draw the document.
     *
     * @param width  width of the drawing area.
     * @param height height of the drawing area.
     * @return a new surface
     */
    public final SvgSurface createSurface(final int width, final int height) {
        return new SvgSurface(this, width, height);
    }

    @Override
    public void setParent(SvgContainer node) throws SvgException {
        throw new SvgException(ERROR_MESSAGES[6]);
    }

    /**
     * Add a new element to the specified parent node. The child element is assigned to the document
     * if it is a root node
     *
     * @param parent node that will be the direct parent of the new child
     * @param child  the element to attach to the parent node
     */
    final void attachChild(SvgNode parent, ShapeBase child) throws SvgException {
        if (parent == this) {
            if (!(child instanceof SvgRoot)) {
                throw new SvgException(ERROR_MESSAGES[1]);
            }
            DebugCheck.assertTrue(rootElement == null, ERROR_MESSAGES[0]);
            rootElement = (SvgRoot) child;
        } else if (parent instanceof SvgContainer) {
            SvgContainer container = (SvgContainer) parent;
            container.addChild(child);
            child.setParent(container);
        } else {
            throw new SvgException(ERROR_MESSAGES[2]);
        }
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final RectF getBoundsOrDefault(final float ppi) {
        android.graphics.RectF bounds;
        if (rootElement != null) {
            bounds = rootElement.getViewBox();
            if (bounds == null) {
                bounds = this.getBounds(ppi);
                if (bounds == null) {
                    // We couldn't determine the bounds, so default to 512x512.
                    bounds = new android.graphics.RectF(0, 0, 512, 512);
                }
            }
        } else {
            bounds = new android.graphics.RectF(0, 0, 0, 0);
        }
        return bounds;
    }

    @Override
    public SvgNode getParent() {
        return null;
    }

    /**
     * Finds the element with a specified id if it is present in the document or null if not found.
     *
     * @param targetId the unique identifier of the element to find.
     * @return the found element or null if it is not present.
     */
    final SvgElement findChildElement(final String targetId) {
        ShapeBase elem = null;
        // Search specific element
        if (targetId != null) {
            if (targetId.length() > 1 && targetId.startsWith("")) {
                elem = findElementById(null, targetId.substring(1));
            }
        }
        return elem;
    }

    @Override
    public void release() {
        if (rootElement != null) {
            rootElement.release();
            rootElement = null;
        }
        id = null;
        title = null;
        description = null;
    }

    public final void setTitle(String val) {
        title = val;
    }

    public final String getTitle() {
        return (title != null) ? title : "";
    }

    public final String getId() {
        return (id != null) ? id : "";
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String val) {
        description = val;
    }

    public final SvgRoot getRoot() {
        return rootElement;
    }
}
