/*
 * Collapses one list row by animating its layout height from its current value down to 0. Each
 * update writes the animated height into the row's layout params, and reaching 0 posts an
 * AnimationEndNotifier to the UI handler. start ends at once, without animating, when the row is
 * off screen or is the list's last item. cancel marks the animator as cancelled before ending it,
 * and callers read that flag through AnimationState.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.dispatch.UiThread;

public class ItemCollapseAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener,AnimationState
{
	private AbsListView listView;
	private View itemView;
	private int position=-1;
	int height=0;
	private boolean cancelled = false;
	
    public ItemCollapseAnimator(final AbsListView listView,final int position)
    {
        super();
        this.listView=listView;
        // The child index is the position minus the first visible position. A row that is off
        // screen gives null, so height stays 0.
        this.itemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if(itemView!=null)
        {
        	height=itemView.getHeight();
        }
        this.position=position;
        setDuration(AnimationSettings.DEFAULT_DURATION);        
        addUpdateListener(this);    	
        /**
         * from 100% to 0%
         */
       setIntValues(height,0);
    }
    
    /**
     * @param height
     */
	final void setItemHeight(int height)
	{
		// Does nothing once the row is detached or released.
		if(itemView!=null && itemView.getParent()!=null)
		{
			final ViewGroup.LayoutParams params = itemView.getLayoutParams();
			params.height = height ;
			itemView.setLayoutParams(params);
		}
	}
	    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCancelled()
    {
    	return cancelled;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final int getPosition()
	{
		return position;
	}
    
	public final void release()
	{
		itemView=null;
		listView=null;
	}

    @Override
    public void cancel()
    {
    	cancelled=true;
    	// end() moves the value to its final 0, so onAnimationUpdate still posts the end notifier.
    	end();
    }

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
        final int v = (Integer)animation.getAnimatedValue();
		setItemHeight(v);
        if(v==0){
        	// The notifier is posted rather than run inline, so it runs after this update callback
        	// has returned.
        	UiThread.getHandler().post(new AnimationEndNotifier(this));
        }
	}
	
	@Override
	public void start()
	{
		/**
		 * si l'item n'est pas visible, ou si c'est le dernier item, on ne le cache pas
		 */
		if(itemView==null || position==listView.getCount()-1)
		{
			end();
		}
		else
		{
			super.start();
		}
	}    
}
