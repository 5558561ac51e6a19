/*
 * HONEYCOMB-level helper that supplies real layer-type, bitmap mutability, finish-on-touch-outside
 * and layout-transition behaviour, acting directly on the view, options or activity where the base
 * class threw or did nothing. It also runs AsyncTasks on the shared thread pool.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.error.WDSourceException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PlatformHelperV11 extends PlatformHelperV9Gingerbread{
	/**
	 * These three constants mirror View's layer-type values for use with getLayerType and
	 * setLayerType.
	 */
	public static final int LAYER_TYPE_NONE=View.LAYER_TYPE_NONE;
	public static final int LAYER_TYPE_SOFTWARE=View.LAYER_TYPE_SOFTWARE;
	public static final int LAYER_TYPE_HARDWARE=View.LAYER_TYPE_HARDWARE;

	@Override
	public int getLayerType(final View view) throws WDSourceException{
		return view.getLayerType();
	}

	@Override
	public void setFinishOnTouchOutside(final Activity activity, final boolean finishOnTouchOutside){
		activity.setFinishOnTouchOutside(finishOnTouchOutside);
	}

	@Override
	public void setMutable(final BitmapFactory.Options options, final boolean mutable) throws WDSourceException{
		options.inMutable=mutable;
	}

	@Override
	public <T> void executeAsyncTask(final AsyncTask asyncTask, final T... params){
		// THREAD_POOL_EXECUTOR lets several tasks run in parallel instead of one after another on
		// the default serial executor.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
	
	@Override
	public void setLayerType(final View view, final int layerType, final Paint paint) throws WDSourceException{
		view.setLayerType(layerType, paint);
	}
	
	@Override
	public void enableLayoutTransition(final ViewGroup viewGroup){
		// A new LayoutTransition is installed only when none exists, so a transition already set,
		// with its settings, is kept.
		if (viewGroup.getLayoutTransition() == null){
			viewGroup.setLayoutTransition(new LayoutTransition());
		}
	}

	@Override
	public void disableHardwareLayer(final View view){
		// Disabling forces a software layer rather than LAYER_TYPE_NONE.
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public void disableLayoutTransition(final ViewGroup vg){
		vg.setLayoutTransition(null);
	}
	
	@Override
	public void enableHardwareLayer(final View view){
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
}
