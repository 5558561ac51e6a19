/*
 * AnimationSettings with a fixed style and a duration that is normalised once in the constructor;
 * reset does nothing.
 */
package fr.pcsoft.wdjava.ui.animation;

public class DefaultAnimationSettings implements AnimationSettings
{
	private int duration=DEFAULT_DURATION,style=STYLE_NONE;
	
	public DefaultAnimationSettings(int style,int duration){
		super();
		// A zero duration becomes DEFAULT_DURATION. Other values go through clampDuration, so 10
		// becomes 20 and 9000 becomes 5000.
		duration=clampDuration(duration==0 ? DEFAULT_DURATION : duration);
		this.style=style;
		this.duration=duration;
	}

	/**
	 * @param value
	 * @return
	 */
	public final static int clampDuration(int value)
	{
		if(value!=0)
		{
			if(value<MIN_DURATION)
			{
				value=MIN_DURATION;
			}
			else if(value>MAX_DURATION)
			{
				value=MAX_DURATION;
			}
		}
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getStyle()
	{
		return style;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getDuration()
	{
		return duration;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset()
	{
		// rien a faire
	}
}
