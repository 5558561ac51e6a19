/*
 * Pairs an id with a child resource. dispose clears the id and disposes the child only once,
 * because the child field is nulled after the first dispose.
 */
package fr.pcsoft.wdjava.ui.svg;

final class SvgReference implements SvgResource
{
	private String id;
	public String getId()
	{
		return id;
	}

	public SvgResource getChild()
	{
		return child;
	}

	private SvgResource child;

	public SvgReference( String pId , SvgResource pChild )
	{
		super();
		id = pId;
		child = pChild;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose()
	{
		id = null;
		if( child != null )
		{
			child.dispose();
			child = null;
		}
	}
}
