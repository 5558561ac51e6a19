package fr.pcsoft.wdjava.ui.animation;

/**
 * Fin du repli d'une ligne, après que les écouteurs de l'animateur ont été prévenus : la vue de la ligne, que la
 * liste réutilise, retrouve sa hauteur, puis l'animateur est libéré.
 */
final class AnimationEndNotifier implements Runnable
{
	private final ItemCollapseAnimator animateur;

	AnimationEndNotifier(ItemCollapseAnimator animateur)
	{
		this.animateur = animateur;
	}

	@Override
	public void run()
	{
		// The height is restored before release, since the list will reuse the row's view.
		animateur.setItemHeight(animateur.height);
		animateur.release();
	}
}
