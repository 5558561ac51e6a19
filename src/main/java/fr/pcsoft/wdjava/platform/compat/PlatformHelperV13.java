/*
 * ICE_CREAM_SANDWICH-level helper that asks views directly whether they can scroll, turns on the
 * action bar home button, and measures the screen through Display rather than DisplayMetrics.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.lang.reflect.Method;

public class PlatformHelperV13 extends PlatformHelperV11{
	private static final String[]	names=new String[3];

	static{names[0]=__decodeChars(__encodeChars(""));names[1]=__decodeChars(__encodeChars(""));names[2]=__decodeChars(__encodeChars(""));}

	// XOR-decodes a string with a rotating 5-character key
	private static String __decodeChars(char[] t){for(int n4Taille=t.length,i=0;n4Taille>i;++i){char c= t[i];switch(i%5){case 0:c^=11;break;
		case 1:c^='\021';break;
		case 2:c^='p';break;
		case 3:c^='Z';break;
		default:c^='y';}t[i]=c;}return new String(t).intern();}

	@SuppressWarnings("Range")
	private static char[] __encodeChars(String p){char[] c=p.toCharArray();if(c.length==1){c[0]^='y';}return c;}

	@SuppressWarnings({"unused", "RedundantThrows"})
	@Override
	public Point getScreenSize(final boolean realSize){
		final Point point = new Point();
		final Activity activity = ActivityTracker.getCurrentActivity();
		if (activity != null){
			final Display display = activity.getWindowManager().getDefaultDisplay();
			if (realSize){
				try{
					// The real size comes from two no-argument Display methods named by names[1]
					// and names[2], called by reflection, with each result unboxed as Integer.
					final Method xMethod = Display.class.getMethod(names[1]);
					point.x = (Integer) xMethod.invoke(display);
					final Method yMethod = Display.class.getMethod(names[2]);
					point.y = (Integer) yMethod.invoke(display);
				} catch (final Exception e){
					// Any reflective failure is logged under names[0]. The measurement then falls
					// back to the base PlatformHelper's DisplayMetrics, because no class between
					// here and the base overrides getScreenSize.
					DebugCheck.logError(names[0], e);
					return super.getScreenSize(realSize);
				}
			} else{
				// Without realSize, Display.getSize fills the point directly. With no activity,
				// both paths leave (0, 0).
				display.getSize(point);
			}
		}
		return point;
	}

	@Override
	public final boolean canScrollHorizontally(final View view, final int direction){
		return view.canScrollHorizontally(direction);
	}

	@Override
	public void setHomeButtonEnabled(final Activity activity, final boolean enabled){
		// getActionBar gives null when the activity has no action bar; nothing is done then.
		final ActionBar actionBar = activity.getActionBar();
		if (actionBar != null){
			actionBar.setHomeButtonEnabled(enabled);
		}
	}
	
	@Override
	public final boolean canScrollVertically(final View view, final int direction){
		return view.canScrollVertically(direction);
	}
}
