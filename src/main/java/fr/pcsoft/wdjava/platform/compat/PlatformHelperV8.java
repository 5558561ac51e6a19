/*
 * FROYO-level helper that uses the external cache directory, configures recording from a
 * CamcorderProfile, and sets the web plugin state by a direct call instead of by reflection.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.webkit.WebSettings;

import java.io.File;

public class PlatformHelperV8 extends PlatformHelperV9{

	@Override
	public File getCacheDir(final Context context){
		// Can be null when external storage is not available.
		return context.getExternalCacheDir();
	}
	
	@Override
	public void configureRecorder(final MediaRecorder mediaRecorder, final boolean plein_ecran_tablette){
		// plein_ecran_tablette true selects QUALITY_HIGH and false selects QUALITY_LOW. The
		// profile replaces the separate format and encoder calls of the base class.
		mediaRecorder.setProfile(CamcorderProfile.get(plein_ecran_tablette?CamcorderProfile.QUALITY_HIGH:CamcorderProfile.QUALITY_LOW));
	}
	
	@Override
	public void setPluginEnabled(final WebSettings webSettings, final boolean enabled){
		webSettings.setPluginState(enabled?WebSettings.PluginState.ON:WebSettings.PluginState.OFF);
	}
}
