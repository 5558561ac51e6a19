package fr.pcsoft.wdjava.ui.svg;

/**
 * Attributes that the elements' setters take, named as in SVG.
 */
enum SvgAttribute
{
	/**
	 * Constant names must match the attribute names exactly, case included, since setAttribute
	 * finds them by name().
	 */
	x, y, dx, dy, x1, y1, x2, y2, cx, cy, r, rx, ry, width, height, d, points, viewBox, offset, pathLength
}
