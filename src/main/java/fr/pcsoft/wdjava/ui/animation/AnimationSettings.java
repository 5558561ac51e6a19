/*
 * Animation style and duration source, with shared bounds for duration clamping and for the
 * spacing between frames.
 */
package fr.pcsoft.wdjava.ui.animation;

public interface AnimationSettings
{
	public static final int		STYLE_NONE=0,DEFAULT_STYLE=21,DEFAULT_DURATION=300,MIN_DURATION=20,MAX_DURATION=5000,FRAME_DELAY=16;
	
	int getStyle();

	int getDuration();

	void reset();
}
