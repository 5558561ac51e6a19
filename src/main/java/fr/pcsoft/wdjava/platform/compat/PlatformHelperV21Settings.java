/*
 * Replaces the base string check of a secure setting with an integer read. The setting keyed by
 * names[0] counts as set only when its value is non-zero.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugCheck;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PlatformHelperV21Settings extends PlatformHelperV12{
	private static final String[]	names=new String[2];

	static{names[0]=__decodeChars(__encodeChars(""));names[1]=__decodeChars(__encodeChars(""));}

	// XOR-decodes a string with a rotating 5-character key
	private static String __decodeChars(char[] t){for(int n4Taille=t.length,i=0;n4Taille>i;++i){char c= t[i];switch(i%5){case 0:c^='K';break;
		case 1:c^='F';break;
		case 2:c^='P';break;
		case 3:c^='#';break;
		default:c^='>';}t[i]=c;}return new String(t).intern();}

	@SuppressWarnings("Range")
	private static char[] __encodeChars(String p){char[] c=p.toCharArray();if(c.length==1){c[0]^='>';}return c;}

	@Override
	public boolean isSecureSettingSet(){
		// Stays 0 if getInt throws. SettingNotFoundException is logged under names[1] and the
		// method then returns false.
		int settingValue = 0;
		try{
			settingValue = Settings.Secure.getInt(WDAppManager.getContentResolver(), names[0]);
		} catch (Settings.SettingNotFoundException e){
			DebugCheck.logError(names[1], e);
		}
		return settingValue!=0;
	}
}
