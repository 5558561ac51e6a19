package fr.pcsoft.wdjava.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fr.pcsoft.wdjava.FenetreDeTest;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static fr.pcsoft.wdjava.FenetreDeTest.attendre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Animations: window transitions, a control's transition over a snapshot, a list row collapsing, frame-by-frame
 * interpolation, a view fading to a new drawable. The animation resource names are hidden: only the fade is found.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationTest
{
	/** Transition set when the window opens (-1: none was set) */
	private static int ouvrir(FenetreDeTest fenetre, int animation)
	{
		// The animation must be set before the window opens, because it is read when the activity
		// starts.
		fenetre.setAnimationFenetre(animation);
		return shadowOf(fenetre.ouvrir()).getPendingTransitionEnterAnimationResourceId();
	}

	@Test
	public void windowOpenAndCloseTransitions()
	{
		FenetreDeTest fenetre = new FenetreDeTest();
		// 0 means a transition was set but its animation resource was not found.
		assertEquals(0, ouvrir(fenetre, ActivityTransitions.TRANSITION_131072));
		// the close runs when the window's activity finishes
		Activity activite = fenetre.getActivity();
		// Non-zero ids, so the 0 read after closing shows that the close replaced them.
		activite.overridePendingTransition(5, 6);
		fenetre.fermer();
		assertTrue(activite.isFinishing());
		assertEquals(0, shadowOf(activite).getPendingTransitionExitAnimationResourceId());
		// Even NO_TRANSITION sets a pending transition, with id 0.
		assertEquals(0, ouvrir(fenetre, ActivityTransitions.NO_TRANSITION));

		// the default transition plays only for a maximised window opened from a looper row
		assertEquals(-1, ouvrir(fenetre, ActivityTransitions.TRANSITION_0));
		fenetre.maximisee = true;
		assertEquals(-1, ouvrir(fenetre, ActivityTransitions.TRANSITION_0));
		WDLibelle ligne = new WDLibelle();
		// A label whose parent is a looper stands for one of its rows.
		ligne.setChampParent(new WDZoneRepetee());
		WDContexte.debutTraitement("clic", ligne, null);
		try
		{
			assertEquals(0, ouvrir(fenetre, ActivityTransitions.TRANSITION_0));
			// an unknown type is the default one
			assertEquals(0, ouvrir(fenetre, 12345));
		}
		finally
		{
			// Always ended, or the open processing would leak into the following tests.
			WDContexte.finTraitement();
		}
		// Type 1 for a closing window gives the platform fade_out.
		assertEquals(android.R.anim.fade_out, ActivityTransitions.getAnimationId(fenetre.getActivity().getResources(), 1, false));
	}

	private static TransitionOverlay calque(Activity activite)
	{
		ViewGroup decor = (ViewGroup) activite.getWindow().getDecorView();
		// The overlay is added as the last child of the decor view.
		View dernier = decor.getChildAt(decor.getChildCount() - 1);
		return dernier instanceof TransitionOverlay ? (TransitionOverlay) dernier : null;
	}

	@Test
	public void controlTransitionOverASnapshot()
	{
		FenetreDeTest fenetre = new FenetreDeTest();
		Activity activite = fenetre.ouvrir();
		// Lets layout run, so the control has a size to snapshot.
		attendre(20);
		// nothing prepared, then one transition at a time
		assertThrows(WDException.class, () -> ActivityTransitions.playTransition(1, 10));
		// -1 for every bound snapshots the whole control.
		ActivityTransitions.prepareTransition(fenetre.libelle, -1, -1, -1, -1);
		TransitionOverlay calque = calque(activite);
		assertEquals(fenetre.libelle.getCompPrincipal().getWidth(), calque.getLayoutParams().width);
		assertSame(calque.drawable, calque.getDrawable());
		// A second prepare while one is pending throws.
		assertThrows(WDException.class, () -> ActivityTransitions.prepareTransition(fenetre, 0, 0, 10, 10));
		fenetre.libelle.setLibelle("new");
		// the fade plays once the new state is drawn, then the overlay goes
		ActivityTransitions.playTransition(1, 30);
		// Still there: the fade waits for the next draw.
		assertSame(calque, calque(activite));
		attendre(20);
		assertNotNull(calque.getAnimation());
		attendre(500);
		assertNull(calque(activite));

		// a part of the window, clipped to it; with no animation found, the overlay goes at once
		ActivityTransitions.prepareTransition(fenetre, 10, 10, 100000, 20);
		// A width of 100000 is clipped to the container width minus the x offset of 10.
		assertEquals(fenetre.getCompConteneur().getWidth() - 10, calque(activite).getLayoutParams().width);
		ActivityTransitions.playTransition(2, 30);
		// With no animation found for type 2, the overlay is removed at once.
		assertNull(calque(activite));
	}

	@Test
	public void listRowCollapses()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ListView liste = new ListView(activite);
		liste.setAdapter(new ArrayAdapter<String>(activite, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
		activite.setContentView(liste);
		attendre(20);
		View ligne = liste.getChildAt(1);
		int origine = ligne.getHeight();
		final List<Integer> fins = new ArrayList<Integer>();
		final ItemCollapseAnimator animateur = new ItemCollapseAnimator(liste, 1);
		animateur.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				fins.add(animateur.getPosition());
			}
		});
		animateur.start();
		// Runs eight main looper tasks to stop the collapse part way through.
		for (int i = 0; i < 8; i++)
		{
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		int hauteur = ligne.getLayoutParams().height;
		// Mid-collapse, the row is shorter but not yet zero.
		assertTrue(hauteur > 0 && hauteur < origine);
		attendre(500);
		// after the end is notified, the row view gets its height back
		assertEquals(1, (int) fins.get(0));
		// The row's height is restored after the end is notified.
		assertEquals(origine, ligne.getLayoutParams().height);
		assertFalse(animateur.isCancelled());

		// the last row is not collapsed
		new ItemCollapseAnimator(liste, 2).start();
		attendre(0);
		assertEquals(origine, liste.getChildAt(2).getLayoutParams().height);
	}

	@Test
	public void frameByFrameInterpolation()
	{
		final List<Float> images = new ArrayList<Float>();
		// The interpolation runs over 200 ms.
		FrameInterpolator interpolateur = new FrameInterpolator(200)
		{
			@Override
			protected boolean onFrame(float facteur)
			{
				images.add(facteur);
				return true;
			}
		};
		interpolateur.start(0);
		assertTrue(interpolateur.isRunning());
		attendre(300);
		assertFalse(interpolateur.isRunning());
		assertTrue(images.size() > 5);
		for (int i = 1; i < images.size(); i++)
		{
			// The factors strictly increase and stay below 1 in every frame reported.
			assertTrue(images.get(i) > images.get(i - 1) && images.get(i) < 1);
		}
		interpolateur.start(50);
		attendre(30);
		interpolateur.stop();
		int nb = images.size();
		attendre(300);
		// Once stopped, no more frames are reported.
		assertEquals(nb, images.size());
	}

	/** Transformation of the view's animation at a time, the animation starting at 0 */
	private static Transformation transformation(View vue, long temps)
	{
		Transformation t = new Transformation();
		// The animation must be initialized before getTransformation can be called.
		vue.getAnimation().initialize(10, 10, 10, 10);
		vue.getAnimation().setStartTime(0);
		vue.getAnimation().getTransformation(temps, t);
		return t;
	}

	@Test
	public void viewFadesToANewDrawable()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		TextView vue = new TextView(activite);
		activite.setContentView(vue);
		ViewAnimationInterpolator fondu = new ViewAnimationInterpolator(200, vue);
		ColorDrawable image = new ColorDrawable(0xFFE27815);
		// the old drawable fades out, the new one is set half way and fades in
		fondu.setDrawable(image);
		// At 50 of 200 ms the old drawable is half faded out and the new one is not set yet.
		assertEquals(0.5f, transformation(vue, 50).getAlpha(), 0.01f);
		assertNull(vue.getBackground());
		Transformation t = new Transformation();
		// Continues the same animation; its start time stays at 0.
		vue.getAnimation().getTransformation(150, t);
		// At 150 ms the new drawable is half faded in.
		assertEquals(0.5f, t.getAlpha(), 0.01f);
		assertSame(image, vue.getBackground());
		// disabled: set at once, with no fade
		ColorDrawable autre = new ColorDrawable(0xFF000000);
		fondu.setDisabled(true);
		fondu.setDrawable(autre);
		// With no fade, alpha stays at 1 at any time.
		assertEquals(1f, transformation(vue, 10).getAlpha(), 0);
		assertSame(autre, vue.getBackground());
	}

	@Test
	public void animationSettingsAndTheirDurationBounds()
	{
		// Duration 0 gives the default; 5 is raised to the minimum; 99999 is lowered to the
		// maximum.
		assertEquals(AnimationSettings.DEFAULT_DURATION, new DefaultAnimationSettings(0, 0).getDuration());
		assertEquals(AnimationSettings.MIN_DURATION, new DefaultAnimationSettings(0, 5).getDuration());
		assertEquals(AnimationSettings.MAX_DURATION, new DefaultAnimationSettings(AnimationSettings.DEFAULT_STYLE, 99999).getDuration());
		// clampDuration keeps 0, whereas the constructor turns 0 into the default.
		assertEquals(0, DefaultAnimationSettings.clampDuration(0));
	}
}
