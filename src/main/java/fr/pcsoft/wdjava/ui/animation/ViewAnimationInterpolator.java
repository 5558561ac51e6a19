/*
 * Cross-fades a view to a new background. setDrawable stores the image and starts a FadeAnimation
 * on the view. That animation uses this object as its interpolator and reads its view, drawable
 * and flags on every frame. onPrepare is called each time the animation is initialised, and
 * subclasses may override it.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ViewAnimationInterpolator extends LinearInterpolator
{
	Drawable drawable;

	View view=null;
	/**
	 * Bit set of FLAG_ values, starting at FLAG_READY. setDisabled toggles FLAG_DISABLED, which
	 * FadeAnimation tests on every frame.
	 */
	int flags=0;
	private final static int FLAG_ATTACHED=1,FLAG_READY=2,FLAG_ANIMATING=4,FLAG_DISABLED=8;
	
	private Animation animation;

	public ViewAnimationInterpolator(int duration,View view)
    {
    	this.view=view;
    	this.animation=new FadeAnimation(this);
    	// The constructor enforces a floor of 10 ms; setDuration applies no floor.
    	this.animation.setDuration(Math.max(10, duration));
    	this.animation.setInterpolator(this);
    	flags=FLAG_READY;
    }

    public void release(){
    	drawable=null;
    	animation=null;
    	view=null;
    }
    
    /**
     * @param duration
     */
    public final void setDuration(int duration)
    {
    	this.animation.setDuration(duration);
    }

    /**
     * @param value
     */
    public final void setDrawable(final Drawable value)
    {
    	drawable=value;
	    if(view!=null)
    	{
    		// Each call restarts the animation on the view, so a newer drawable interrupts a fade
    		// already in progress.
    		view.startAnimation(animation);
    	}
    }

    /**
     * @param listener
     */
    public final void setAnimationListener(Animation.AnimationListener listener)
    {
    	if(animation!=null)
    	{
    		this.animation.setAnimationListener(listener);
    	}
    }
    

    public final void setDisabled(boolean value)
    {
    	if(value)
    	{
    		flags|=FLAG_DISABLED;
    	}
    	else
    	{
    		flags&=~FLAG_DISABLED;
    	}
    }
    
    public void stopAnimation()
    {
    	if(animation!=null)
    	{
    		animation.cancel();
    	}
    }
    
    protected void onPrepare(){}
    
    public final boolean hasDuration()
    {
    	return (animation.getDuration() > 0);
    }

	/**
	 * Fondu de la vue vers la nouvelle image : l'ancienne s'efface, la nouvelle devient le fond de la vue à
	 * mi-parcours puis apparaît. Désactivé, l'interpolateur pose la nouvelle image sans fondu.
	 */
	static final class FadeAnimation extends Animation
	{
		private final ViewAnimationInterpolator interpolateur;
		private boolean posee = false;

		FadeAnimation(ViewAnimationInterpolator interpolateur)
		{
			this.interpolateur = interpolateur;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight)
		{
			super.initialize(width, height, parentWidth, parentHeight);
			// initialize runs at each start, so the background is set once per run.
			posee = false;
			interpolateur.onPrepare();
		}

		@Override
		protected void applyTransformation(float t, Transformation transformation)
		{
			boolean sansFondu = (interpolateur.flags & FLAG_DISABLED) != 0;
			if (!posee && (t >= 0.5f || sansFondu))
			{
				posee = true;
				interpolateur.view.setBackground(interpolateur.drawable);
			}
			// The alpha is |1-2t|: t=0.25 gives 0.5, t=0.5 gives 0, and t=1 gives 1.
			transformation.setAlpha(sansFondu ? 1 : Math.abs(1 - 2 * t));
		}
	}
}
