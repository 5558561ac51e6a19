/*
 * Node that exposes its child elements as a list and accepts new children, possibly refusing them
 * with SvgException.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

interface SvgContainer extends SvgNode
{
	public abstract List<SvgElement> getChildren();
	
	public abstract void addChild ( SvgElement object ) throws SvgException;
}
