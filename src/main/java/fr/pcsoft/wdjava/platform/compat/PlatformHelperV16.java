/*
 * Jelly Bean-level helper with one override: the parent hierarchy animates only when mode is 2.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.animation.LayoutTransition;

public class PlatformHelperV16 extends PlatformHelperV13{

	protected PlatformHelperV16(){
		super();
	}

	@Override
	public void setLayoutTransitionMode(final LayoutTransition layoutTransition, final int mode){
		layoutTransition.setAnimateParentHierarchy(mode==2);
	}
	
}
