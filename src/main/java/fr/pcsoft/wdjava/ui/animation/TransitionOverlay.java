package fr.pcsoft.wdjava.ui.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fr.pcsoft.wdjava.dispatch.UiThread;

/**
 * Calque posé sur un rectangle de l'écran, qui en montre l'instantané : les changements faits dessous restent
 * cachés jusqu'à ce que la transition soit jouée, quand le nouvel état est dessiné.
 */
public class TransitionOverlay extends ImageView implements Animation.AnimationListener
{
	/** Instantané du rectangle */
	Drawable drawable;

	private final ViewGroup decor;
	private boolean enCours = false;

	/** Prend l'instantané du rectangle (coordonnées de la fenêtre) et le pose dessus */
	TransitionOverlay(Activity activite, Rect zone)
	{
		super(activite);
		decor = (ViewGroup) activite.getWindow().getDecorView();
		// At least 1 by 1, because createBitmap throws for a zero width or height.
		Bitmap image = Bitmap.createBitmap(Math.max(1, zone.width()), Math.max(1, zone.height()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		// Shifted so that the rectangle's top-left corner lands at the bitmap's origin; drawing
		// the decor then captures only that area.
		canvas.translate(-zone.left, -zone.top);
		decor.draw(canvas);
		drawable = new BitmapDrawable(activite.getResources(), image);
		UiThread.runBlocking(new DrawableUpdateTask(this));
		// The decor view is a FrameLayout, so these margins place the overlay over the captured
		// rectangle.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(zone.width(), zone.height());
		lp.leftMargin = zone.left;
		lp.topMargin = zone.top;
		decor.addView(this, lp);
	}

	/**
	 * Joue la transition : l'instantané sort avec l'animation de sortie de la transition, en duree ms ; avec
	 * apresDessin, elle part quand le nouvel état est dessiné. Sans animation, rien n'est joué.
	 */
	void play(int transition, int duree, boolean apresDessin)
	{
		final int id = ActivityTransitions.getAnimationId(getResources(), transition, false);
		// Without an animation or a duration nothing plays and enCours stays false, so detach
		// removes the overlay at once.
		if (id <= 0 || duree <= 0)
		{
			return;
		}
		final Animation animation = AnimationUtils.loadAnimation(getContext(), id);
		animation.setDuration(duree);
		// Keeps the last frame so that the snapshot does not show again before it is removed.
		animation.setFillAfter(true);
		animation.setAnimationListener(this);
		// Set before starting, so a detach during the transition leaves the removal to
		// onAnimationEnd.
		enCours = true;
		if (!apresDessin)
		{
			startAnimation(animation);
			return;
		}
		decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				// Removed at once so that it acts on the first frame only; by then the new state
				// is laid out and the snapshot leaves over it.
				decor.getViewTreeObserver().removeOnPreDrawListener(this);
				startAnimation(animation);
				return true;
			}
		});
		// Forces a draw so the pre-draw listener fires even if nothing else changes.
		decor.invalidate();
	}

	/** Retire le calque : tout de suite, ou à la fin de la transition en cours */
	void detach()
	{
		if (!enCours)
		{
			// While a transition is running the overlay stays; onAnimationEnd removes it.
			decor.removeView(this);
		}
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		enCours = false;
		// Posted so that the view is not removed during the draw pass that ends its animation.
		decor.post(new Runnable()
		{
			@Override
			public void run()
			{
				decor.removeView(TransitionOverlay.this);
			}
		});
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
