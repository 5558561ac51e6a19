/*
 * Activity listener that, when the activity finishes, applies the close animation chosen when the
 * screen opened and then unregisters itself from the window. ActivityTransitions creates it with a
 * transition code, and onFinish resolves that code to enter and exit resource ids through
 * getAnimationId before calling overridePendingTransition.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.app.Activity;
import android.content.res.Resources;

import fr.pcsoft.wdjava.ui.activite.WDActivityListener;

final class ActivityAnimationListener extends WDActivityListener
{
	final fr.pcsoft.wdjava.ui.activite.ActivityWrapper	activite;
	
	final int animationOnClose;

	ActivityAnimationListener(int animationOnClose,fr.pcsoft.wdjava.ui.activite.ActivityWrapper activite)
	{
		super();
		this.animationOnClose=animationOnClose;
		this.activite=activite;
	}

	@Override
	public void onFinish(Activity activity)
	{	
		try
		{
			final Resources res=activity.getResources();
			// With NO_TRANSITION both ids stay 0, and overridePendingTransition(0, 0) asks Android
			// for no animation.
			int animationEntree=0,animationSortie=0;
			if(animationOnClose!=ActivityTransitions.NO_TRANSITION)
				{
					animationEntree=ActivityTransitions.getAnimationId(res, animationOnClose, true);
					animationSortie=ActivityTransitions.getAnimationId(res, animationOnClose, false);
				}			
			
			if(animationEntree>=0 && animationSortie>=0)
			{
	    		activity.overridePendingTransition(animationEntree, animationSortie);
			}
		}
		finally
		{
			// The removal sits in finally, so the listener is removed even if resolving the
			// animations throws.
			if(activite!=null && activite.getFenetre()!=null)
			{
				activite.getFenetre().supprimerEcouteurActivite(this);
			}
		}
	}
}
