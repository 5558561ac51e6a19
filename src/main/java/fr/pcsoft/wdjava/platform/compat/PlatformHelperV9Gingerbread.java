/*
 * Returns the app's native library directory from ApplicationInfo instead of throwing.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.error.WDSourceException;

public class PlatformHelperV9Gingerbread extends PlatformHelperV8{

	@Override
	public String getNativeLibraryDir() throws WDSourceException{
		// Remains an empty string when the context gives no ApplicationInfo.
		String nativeLibDir = "";
		final ApplicationInfo applicationInfo=WDAppManager.getContext().getApplicationInfo();
		if (applicationInfo != null){
			nativeLibDir=applicationInfo.nativeLibraryDir;
		}
		return nativeLibDir;
	}
}
