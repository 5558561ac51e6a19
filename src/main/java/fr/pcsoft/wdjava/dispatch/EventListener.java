/*
 * Contract for the objects held in a ListenerSet. handleEvent receives a notification code, and
 * the other methods expose the listener's result, context, transition helper, data component and
 * parent listener. UiThread.findOwnerComponent also checks whether the current thread implements
 * this interface.
 */
package fr.pcsoft.wdjava.dispatch;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.database.hf.HFDataSource;
import fr.pcsoft.wdjava.ui.animation.AnimationSettings;

public interface EventListener
{
	int STATE_NONE=-1;
	int STATE_IDLE=0;
	int STATE_ACTIVE=1;

	void reset();

	void attachDataSource(HFDataSource dataSource);
	void setAnimationParams(AnimationSettings animationParams);

	boolean handleEvent(int notificationCode);

	WDObjet getResult();

	WDContexte getContexte();

	TransitionHelper getTransitionHelper();

	<T extends HFDataSource> T getComponent();

	EventListener getParentListener();
}
