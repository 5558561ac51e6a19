/*
 * Runnable queued by UiThread.enqueueUpdate that calls updateUI_WL on a component, unless the
 * component has been released in the meantime. Whatever the outcome, it then removes itself from
 * UiThread.pendingUpdates under the UiThread class lock, which enqueueUpdate also holds.
 */
package fr.pcsoft.wdjava.dispatch;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.ui.champs.UpdatableComponent;

final class PendingUpdate implements Runnable
{
	UpdatableComponent				component	= null;

	WDObjet[]	params	= null;

	/**
	 * @param sourceComponent
	 * @param params
	 */
	PendingUpdate(UpdatableComponent sourceComponent,WDObjet ... params)
	{
		component = sourceComponent;
		WDParametre.traiterParametreTraitementNonBloquant(params);
		this.params = params;
	}

	public void release()
	{
		component = null;
		params = null;
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run()
	{
		try
		{
			if(component.isReleased()){
				return;
			}
			component.updateUI_WL(params);
		}
		finally
		{
			// la liste est parcourue par enqueueUpdate depuis d'autres threads
			synchronized (UiThread.class)
			{
				UiThread.pendingUpdates.remove(this);
			}
			// The references are dropped only after the entry leaves the list, so enqueueUpdate
			// never compares against an entry whose component or params are null.
			release();
		}
	}
}
