/*
 * Frame loop on the shared UI handler. start posts this object. Each run turns elapsed time into a
 * linear fraction of the duration, passes it to onFrame, and reposts itself every FRAME_DELAY ms
 * until the fraction reaches 1 or onFrame returns false. startTime doubles as the running flag, so
 * stop and the end of the loop both clear it through reset.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import fr.pcsoft.wdjava.dispatch.UiThread;

public abstract class FrameInterpolator extends LinearInterpolator implements Runnable
{
	private Handler handler=null;
	
	private long startTime=0;
	private int duration = 0,delay=0;

	public FrameInterpolator()
    {
        this(AnimationSettings.DEFAULT_DURATION);
    }
	
    public FrameInterpolator(int duration)
    {
    	super();
    	handler=UiThread.getHandler();
        setDuration(duration);
    }
    
    /**
     * @param duration
     */
    public final void setDuration(int duration)
    {
    	// Changing the duration stops a running loop, so frames never mix two durations.
    	if (isRunning())
    	{
    		stop();
    	}
    	this.duration = DefaultAnimationSettings.clampDuration(duration);
    }
    
    public final void stop()
    {
    	if(isRunning())
    	{
    		handler.removeCallbacks(this);
    		reset();
    	}
    }
    
    /**
     * @param delay
     */
    public final void start(int delay)
    {
	    // A second start while the loop is running is ignored.
	    if(!isRunning())
	    {
	    	this.delay=delay;
	    	onStart();
	    	startTime=SystemClock.uptimeMillis();
	    	handler.postDelayed(this, this.delay);
	    }
	    
    }

    protected void onStart(){
    	
    }

	protected abstract boolean onFrame(float factor);

    public final boolean hasDuration()
    {
    	return (duration > 0);
    }

    public final int getDuration()
	{
		return duration;
	}
    
    public final boolean isRunning()
    {
    	return (startTime>0);
    }
    
    @Override
    public void run()
    {
    	// After a delay, the clock restarts one frame earlier, so the first frame already shows
    	// FRAME_DELAY ms of progress; with a 300 ms duration, t starts near 16/300.
    	if(delay>0)
    	{
    		startTime=SystemClock.uptimeMillis()-AnimationSettings.FRAME_DELAY;
    		delay=0;
    	}
        // With a duration of zero, the division gives infinity, or NaN when no time has passed;
        // neither is below 1, so the loop resets at once.
        final float t = (float) (SystemClock.uptimeMillis()-startTime)/ duration;
        final float frame=getInterpolation(t);
    	if(frame<1.0d)
        {
    		if(onFrame(frame))
    		{
    			handler.postDelayed(this, AnimationSettings.FRAME_DELAY);
    		}
    		else
    		{
    			reset();
    		}
        }
        else
        {
        	reset();
        }
    }

    protected void reset(){
    	startTime=0;
    	delay=0;
    }

	/**
	 * Once handler is null, start must not be called again.
	 */
	public void release(){
		stop();
		handler=null;
	}
}
