/*
 * Drives the helper that PlatformHelper.getInstance() picks through a Robolectric Activity built
 * before each test. Its window, view, media recorder, service and AsyncTask calls are checked by
 * reading the effects back through Android getters or Robolectric shadows. The context is set
 * first, then the activity is built and the helper fetched.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toolbar;

import fr.pcsoft.wdjava.core.application.WDAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device helper: picked for the API level (35 here), it reaches screen, window, view and service features.
 * Names it looks up by reflection are hidden: those lookups find nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformHelperTest
{
	/**
	 * Both fields are replaced before every test, so no state carries over between tests.
	 */
	private PlatformHelper helper;
	private Activity activite;

	@Before
	public void ouvrir()
	{
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		helper = PlatformHelper.getInstance();
	}

	@Test
	public void helperOfTheApiLevelAndScreenSize()
	{
		// At this API level the helper is the V24 variant, not a base or later class.
		assertSame(PlatformHelperV24.class, helper.getClass());
		// true asks for the real screen size, false for the usable area, which can't be larger on
		// either axis.
		Point reelle = helper.getScreenSize(true), utile = helper.getScreenSize(false);
		assertTrue(utile.x > 0 && utile.y > 0 && reelle.x >= utile.x && reelle.y >= utile.y);
	}

	@Test
	public void windowAndActivityFeatures()
	{
		Window fenetre = activite.getWindow();
		// An opaque colour sets the status bar and turns on FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
		// passing -2 turns that flag off again.
		helper.setStatusBarColor(fenetre, 0xFFE27815);
		assertEquals(0xFFE27815, fenetre.getStatusBarColor());
		assertTrue((fenetre.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
		helper.setStatusBarColor(fenetre, -2);
		assertEquals(0, fenetre.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		fenetre.getDecorView().setElevation(8);
		// The decor view was raised to 8 just before, so a zero elevation shows the reset worked.
		helper.resetElevation(activite);
		assertEquals(0, fenetre.getDecorView().getElevation(), 0);
		Toolbar barre = new Toolbar(activite);
		ColorDrawable icone = new ColorDrawable(0xFFE27815);
		helper.setNavigationIcon(barre, icone);
		assertSame(icone, barre.getNavigationIcon());
		// a touch outside the window finishes it
		helper.setFinishOnTouchOutside(activite, true);
		// An ACTION_UP at (-50, -50) lies outside the window, so with finish-on-touch-outside
		// enabled the activity starts finishing.
		activite.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -50, -50, 0));
		assertTrue(activite.isFinishing());
		// The getter is looked up by reflection under a name that finds nothing, so the result is
		// false.
		assertFalse(helper.invokeBooleanGetter(activite));
	}

	@Test
	public void viewFeatures() throws Exception
	{
		View vue = new View(activite);
		helper.enableHardwareLayer(vue);
		assertEquals(View.LAYER_TYPE_HARDWARE, helper.getLayerType(vue));
		// Turning the hardware layer off leaves a software layer rather than no layer.
		helper.disableHardwareLayer(vue);
		assertEquals(View.LAYER_TYPE_SOFTWARE, helper.getLayerType(vue));
		FrameLayout groupe = new FrameLayout(activite);
		helper.enableLayoutTransition(groupe);
		assertNotNull(groupe.getLayoutTransition());
		helper.disableLayoutTransition(groupe);
		assertNull(groupe.getLayoutTransition());
		ScrollView defilement = new ScrollView(activite);
		// A 1000-pixel child inside a 200-pixel scroll view laid out at its top can scroll down
		// (1) but not up (-1).
		vue.setMinimumHeight(1000);
		defilement.addView(vue);
		defilement.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		defilement.layout(0, 0, 100, 200);
		assertTrue(helper.canScrollVertically(defilement, 1) && !helper.canScrollVertically(defilement, -1));
		MotionEvent.PointerProperties[] doigts = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		// The second pointer needs id 1 so the two pointers differ; the event then reports a count
		// of 2.
		doigts[1].id = 1;
		MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		assertEquals(2, helper.getPointerCount(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, doigts, points, 0, 0, 1, 1, 0, 0, 0, 0)));
		assertNull(helper.getSeekBarDrawable(new SeekBar(activite)));
	}

	@Test
	public void aFullScreenTabletRecordsInHighQuality()
	{
		// One camera gets a low profile (176 wide) and a high one (1920 wide). A full-screen
		// recorder takes the high profile and the other takes the low one.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// duration, quality, format, video codec, bit rate, frame rate, width, height, audio codec, bit rate, rate, channels
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW, 2, 2, 192000, 15, 176, 144, 3, 12200, 8000, 1));
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 17000000, 30, 1920, 1080, 3, 96000, 48000, 2));
		MediaRecorder plein = new MediaRecorder(), petit = new MediaRecorder();
		helper.configureRecorder(plein, true);
		helper.configureRecorder(petit, false);
		assertEquals(1920, shadowOf(plein).getVideoWidth());
		assertEquals(176, shadowOf(petit).getVideoWidth());
	}

	/**
	 * This is a minimal service for Robolectric to create; onBind returns null, so no client can
	 * bind.
	 */
	public static class ServiceTest extends Service
	{
		@Override
		public IBinder onBind(Intent intent)
		{
			return null;
		}
	}

	@Test
	public void servicesAndTasks() throws Exception
	{
		ServiceTest service = Robolectric.setupService(ServiceTest.class);
		Notification notification = new Notification.Builder(activite, "canal").build();
		// Notification id 7 is used for both start and stop; the shadow records the notification
		// and the stop.
		helper.startForegroundService(service, 7, notification);
		assertSame(notification, shadowOf(service).getLastForegroundNotification());
		helper.stopForegroundService(service, 7);
		assertTrue(shadowOf(service).isForegroundStopped());
		AsyncTask<String, Void, String> tache = new AsyncTask<String, Void, String>()
		{
			@Override
			protected String doInBackground(String... params)
			{
				return params[0] + params[1];
			}
		};
		// The two parameters reach doInBackground, which joins them into "ab"; get waits at most 5
		// seconds.
		helper.executeAsyncTask(tache, "a", "b");
		assertEquals("ab", tache.get(5, TimeUnit.SECONDS));
		// The helper's cache folder is the activity's external cache folder.
		assertEquals(activite.getExternalCacheDir(), helper.getCacheDir(activite));
		assertEquals(activite.getApplicationInfo().nativeLibraryDir, helper.getNativeLibraryDir());
		assertFalse(helper.isSecureSettingSet());
	}
}
