/*
 * UiTask whose perform step sets the overlay's current drawable field as the overlay's image.
 */
package fr.pcsoft.wdjava.ui.animation;

import fr.pcsoft.wdjava.core.utils.UiTask;

class DrawableUpdateTask extends UiTask<Void>
{
	final TransitionOverlay						overlay;
	/**
	 * @param overlay
	 */
	DrawableUpdateTask(TransitionOverlay overlay){
		this.overlay=overlay;
	}

	@Override
	protected void perform()
	{
		overlay.setImageDrawable(overlay.drawable);
	}
}
