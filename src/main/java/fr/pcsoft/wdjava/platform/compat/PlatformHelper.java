/*
 * Android version compatibility layer: getInstance picks one subclass, once, from the device API
 * level, and callers then route screen size, layer types, layout transitions, foreground services,
 * web plugin state, async tasks and similar calls through that single object. The base class gives
 * the oldest-level behaviour. Each call returns a fixed default, does nothing, works by
 * reflection, or throws a WDSourceException naming the level the feature needs. Each subclass
 * overrides only what its level supports and inherits the rest down its chain. Reflective member
 * names and log messages are read from the names array, which the static initializer fills before
 * any instance exists.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.version.WDErrorSource;
import fr.pcsoft.wdjava.core.error.WDSourceException;
import fr.pcsoft.wdjava.core.utils.SystemUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.io.File;
import java.lang.reflect.Field;

public class PlatformHelper {
	/**
	 * Each entry is read at one fixed index: 0 and 1 for the web plugin call, 2 for the secure
	 * setting key, 3 to 5 for the foreground service calls, and 6 and 7 for the seek bar field.
	 */
	private static final String[]	names=new String[8];

	static{names[0]=__decodeChars(__encodeChars(""));names[1]=__decodeChars(__encodeChars(""));names[2]=__decodeChars(__encodeChars(""));names[3]=__decodeChars(__encodeChars(""));names[4]=__decodeChars(__encodeChars(""));names[5]=__decodeChars(__encodeChars(""));names[6]=__decodeChars(__encodeChars(""));names[7]=__decodeChars(__encodeChars(""));}

	// XOR-decodes a string with a rotating 5-character key
	private static String __decodeChars(char[] t){for(int n4Taille=t.length,i=0;n4Taille>i;++i){char c= t[i];switch(i%5){case 0:c^='[';break;
		case 1:c^='Q';break;
		case 2:c^='~';break;
		case 3:c^='S';break;
		default:c^='&';}t[i]=c;}return new String(t).intern();}

	@SuppressWarnings("Range")
	private static char[] __encodeChars(String p){char[] c=p.toCharArray();if(c.length==1){c[0]^='&';}return c;}

	/**
	 * Protected, so instances normally come from getInstance; subclasses chain to it.
	 */
	protected PlatformHelper(){
	}

	/**
	 * Created by the first getInstance call and returned unchanged by every later call.
	 */
	private static PlatformHelper	instance	= null;

	public static final PlatformHelper getInstance() {
		if (instance == null) {
			final int version = SystemUtils.getApiLevel();

			// Thresholds are tested in the listed order and the first one the device reaches wins.
			// For example, a device that fails the NOUGAT test but meets LOLLIPOP gets
			// PlatformHelperV21. A device below ECLAIR gets this base class.
			if (version >= WDErrorSource.NOUGAT.getNumero()) {
				instance = new PlatformHelperV24();
			} else if (version >= WDErrorSource.LOLLIPOP.getNumero()) {
				instance = new PlatformHelperV21();
			} else if (version >= WDErrorSource.JELLY_BEAN_MR1.getNumero()) {
				instance = new PlatformHelperV12();
			} else if (version >= WDErrorSource.JELLY_BEAN.getNumero()) {
				instance = new PlatformHelperV16();
			} else if (version >= WDErrorSource.ICE_CREAM_SANDWICH.getNumero()) {
				instance = new PlatformHelperV13();
			} else if (version >= WDErrorSource.HONEYCOMB.getNumero()) {
				instance = new PlatformHelperV11();
			} else if (version >= WDErrorSource.GINGERBREAD.getNumero()) {
				instance = new PlatformHelperV9Gingerbread();
			} else if (version >= WDErrorSource.FROYO.getNumero()) {
				instance = new PlatformHelperV8();
			} else if (version >= WDErrorSource.ECLAIR.getNumero()) {
				instance = new PlatformHelperV9();
			} else {
				instance = new PlatformHelper();
			}
		}
		return instance;
	}

	/**
	 * Always 1 here; PlatformHelperV9 and its subclasses read the real count from the event.
	 */
	public int getPointerCount(final MotionEvent event) {
		return 1;
	}

	/**
	 * The exception names the HONEYCOMB level the feature needs. PlatformHelperV11 and its
	 * subclasses return the view's layer type instead, and they also override setMutable and
	 * setLayerType.
	 */
	public int getLayerType(final View view) throws WDSourceException {
		throw new WDSourceException(WDErrorSource.HONEYCOMB);
	}

	/**
	 * Reads DisplayMetrics of the current activity's default display and ignores realSize. With no
	 * current activity the point stays (0, 0).
	 */
	public Point getScreenSize(final boolean realSize) {
		final Point point = new Point();
		final Activity activity = ActivityTracker.getCurrentActivity();
		if (activity != null) {
			final DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			point.x = dm.widthPixels;
			point.y = dm.heightPixels;
		}
		return point;
	}

	public Drawable newDrawable(final Drawable.ConstantState constantState, final Resources resources) {
		// resources is ignored here; PlatformHelperV9 passes it to newDrawable.
		return constantState.newDrawable();
	}

	public Drawable getSeekBarDrawable(final SeekBar seekBar) {
		Drawable result = null;

		try {
			// Reads a non-public AbsSeekBar field named by names[6]. Any failure, including a
			// missing field or a value that is not a Drawable, is logged under names[7] and
			// returns null.
			final Field field = AbsSeekBar.class.getDeclaredField(names[6]);

			field.setAccessible(true);
			result = (Drawable) field.get(seekBar);
		} catch (final Exception e) {
			DebugCheck.logError(names[7], e);
		}
		return result;
	}

	public File getCacheDir(final Context context) {
		// PlatformHelperV8 returns the context's external cache directory instead.
		return null;
	}

	public void setLayoutTransitionMode(final LayoutTransition layoutTransition, final int mode) {
	}

	public void resetElevation(final Activity activity) {
	}

	public void setFinishOnTouchOutside(final Activity activity, final boolean finishOnTouchOutside) {
	}

	public void stopForegroundService(final Service service, final int id) {
		try {
			// Calls a one-boolean Service method named by names[5] with false. If that fails, the
			// error is logged under names[3] and the method returns without touching the
			// notification.
			Service.class.getMethod(names[5], Boolean.TYPE).invoke(service, Boolean.FALSE);
		} catch (final Exception e) {
			DebugCheck.logError(names[3], e);
			return;
		}
		// On success the notification with this id is cancelled through the system service named
		// by names[4]; a null manager skips the cancel.
		final NotificationManager nm = (NotificationManager) WDAppManager.getContext().getSystemService(names[4]);
		if (nm != null) {
			nm.cancel(id);
		}
	}

	public void startForegroundService(final Service service, final int notificationId, final Notification notification) {
		try {
			// Same reflective call as in stopForegroundService, but with true.
			Service.class.getMethod(names[5], Boolean.TYPE).invoke(service, Boolean.TRUE);
		} catch (final Exception e) {
			DebugCheck.logError(names[3], e);
			return;
		}
		final NotificationManager nm = (NotificationManager) WDAppManager.getContext().getSystemService(names[4]);
		if (nm != null) {
			// The caller's notification object is modified: FLAG_NO_CLEAR is added before posting,
			// so a clear-all action does not remove it.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			nm.notify(notificationId, notification);
		}
	}

	public void setMutable(final BitmapFactory.Options options, final boolean mutable) throws WDSourceException {
		throw new WDSourceException(WDErrorSource.HONEYCOMB);
	}

	@SuppressWarnings("unused")
	public void configureRecorder(final MediaRecorder mediaRecorder, final boolean plein_ecran_tablette) {
		// Uses platform defaults for the format and both encoders. PlatformHelperV8 replaces this
		// with a CamcorderProfile chosen by plein_ecran_tablette.
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
	}

	@SuppressWarnings("unchecked")
	public <T> void executeAsyncTask(final AsyncTask asyncTask, final T... params) {
		// Uses the default executor of AsyncTask.execute; PlatformHelperV11 runs tasks on
		// THREAD_POOL_EXECUTOR instead.
		asyncTask.execute(params);
	}

	public void setLayerType(final View view, final int layerType, final Paint paint) throws WDSourceException {
		throw new WDSourceException(WDErrorSource.HONEYCOMB);
	}

	public void setNavigationIcon(final View toolbarMenuButton, final Drawable drawable) {
	}

	/**
	 * Does nothing here, as do disableLayoutTransition, enableHardwareLayer and
	 * disableHardwareLayer; PlatformHelperV11 implements all four.
	 */
	public void enableLayoutTransition(final ViewGroup vg) {
	}

	public void setStatusBarColor(final Window window, final int couleurBarreEtat) {
	}

	public void setPluginEnabled(final WebSettings webSettings, final boolean enabled) {
		try {
			// Calls a one-boolean WebSettings method named by names[0]. A failure is only logged
			// under names[1], so the setting can stay unchanged without the caller knowing.
			WebSettings.class.getMethod(names[0], Boolean.TYPE).invoke(webSettings, enabled);
		} catch (final Exception e) {
			DebugCheck.logError(names[1], e);
		}

	}

	public boolean canScrollHorizontally(final View view, final int direction) {
		// Reports that the view cannot scroll; PlatformHelperV13 asks the view instead, here and
		// in canScrollVertically.
		return false;
	}

	public void setLayoutTransitionFlags(final LayoutTransition layoutTransition,
			final int layoutTransitionFlags) {
	}

	public void setHomeButtonEnabled(final Activity activity, final boolean enabled) {
	}

	public void disableHardwareLayer(final View view) {
	}

	public void disableLayoutTransition(final ViewGroup vg) {
	}

	public boolean canScrollVertically(final View view, final int direction) {
		return false;
	}

	public String getNativeLibraryDir() throws WDSourceException {
		// PlatformHelperV9Gingerbread reads the directory from ApplicationInfo instead of
		// throwing.
		throw new WDSourceException(WDErrorSource.GINGERBREAD);
	}

	public void enableHardwareLayer(final View view) {
	}

	public boolean isSecureSettingSet() {
		// Returns true only when the secure setting keyed by names[2] has a non-empty string
		// value; a null or empty value gives false.
		return !TextUtils.isEmpty(Settings.Secure.getString(WDAppManager.getContentResolver(), names[2]));
	}

	public boolean invokeBooleanGetter(Activity activity) {
		// Always false here; PlatformHelperV24 calls a no-argument method on the activity by
		// reflection.
		return false;
	}
}
