/*
 * Lollipop-level helper that flattens the window's decor view, sets a navigation icon on Toolbar
 * views, and colours the status bar.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toolbar;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PlatformHelperV21 extends PlatformHelperV12{

	@Override
	public void resetElevation(final Activity activity){
		final Window window = activity.getWindow();
		final View decorView;
		if (window != null){
			decorView = window.getDecorView();
		} else{
			decorView = null;
		}
		// Zeroing elevation and translation Z removes all the height the decor view casts a shadow
		// from. A missing window or decor view is skipped.
		if (decorView != null){
			decorView.setElevation(0);
			decorView.setZ(0);
			decorView.setClipToOutline(false);
		}
	}

	@Override
	public void setNavigationIcon(final View toolbarMenuButton, final Drawable drawable){
		// Views that are not a Toolbar are ignored.
		if (toolbarMenuButton instanceof Toolbar){
			((Toolbar) toolbarMenuButton).setNavigationIcon(drawable);
		}
	}

	@Override
	public void setStatusBarColor(final Window window, final int couleurBarreEtat){
		// -2 clears FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and sets no colour. Any other value, such as
		// 0xFF000000 for opaque black, turns the flag on, which setStatusBarColor needs to take
		// effect, and then applies the colour.
		if (couleurBarreEtat == -2){
			window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		} else{
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(couleurBarreEtat);
		}
	}
}
