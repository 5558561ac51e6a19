/*
 * Wraps an integer colour value as an SvgPaint; the of factory returns the shared NONE paint for
 * zero and allocates only for other values.
 */
package fr.pcsoft.wdjava.ui.svg;

final class ColorPaint implements SvgPaint {
    int value = 0;

    private ColorPaint(int pValue) {
        value = pValue;
    }

    public final static ColorPaint of(int value) {
        if (value == 0) {
            return SvgPaint.NONE;
        }
        return new ColorPaint(value);
    }

    @Override
    public void release() {
    }

    final int getValue() {
        return value;
    }
}
