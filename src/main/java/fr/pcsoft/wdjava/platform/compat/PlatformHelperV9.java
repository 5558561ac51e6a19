/*
 * Sits directly under the base class and above PlatformHelperV8. It reads real pointer counts,
 * passes resources to drawable creation, and uses Service's public foreground methods in place of
 * the base reflective calls and manual notification handling.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Notification;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class PlatformHelperV9 extends PlatformHelper{

	@Override
	public int getPointerCount(final MotionEvent event){
		return event.getPointerCount();
	}
	
	@Override
	public Drawable newDrawable(final Drawable.ConstantState constantState, final Resources resources){
		return constantState.newDrawable(resources);
	}

	@Override
	public void stopForegroundService(final Service service, final int id){
		// A non-negative id also removes the notification, and a negative id keeps it. The id is
		// not otherwise passed on.
		service.stopForeground(id >= 0);
	}

	@Override
	public void startForegroundService(final Service service, final int notificationId, final Notification notification){
		service.startForeground(notificationId, notification);
	}
}
