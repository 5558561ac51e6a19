/*
 * Read-only view of an item animation: whether it was cancelled and which list position it
 * targets.
 */
package fr.pcsoft.wdjava.ui.animation;

public interface AnimationState
{
	boolean isCancelled();

	int getPosition();
}
