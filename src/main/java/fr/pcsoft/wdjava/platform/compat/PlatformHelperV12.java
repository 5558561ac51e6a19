/*
 * Adds a real-size path to screen measurement. With realSize true it fills the point from
 * getRealSize on the current activity's display, leaving (0, 0) with no activity. With false it
 * defers to PlatformHelperV13's getSize path through PlatformHelperV16.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

public class PlatformHelperV12 extends PlatformHelperV16{

	@SuppressWarnings({"unused", "deprecation"})
	@Override
	public Point getScreenSize(final boolean realSize){
		final Point point;
		if (realSize){
			point = new Point();
			final Activity activity = ActivityTracker.getCurrentActivity();
			if (activity != null){
				final Display display = activity.getWindowManager().getDefaultDisplay();
				display.getRealSize(point);
			}
		} else{
			point=super.getScreenSize(false);
		}
		return point;
	}
}
