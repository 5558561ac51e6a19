/*
 * Nougat-level helper whose one override calls a public no-argument method, named by methodName,
 * on the activity's runtime class by reflection and returns its boolean result.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;

import java.lang.reflect.Method;

public class PlatformHelperV24 extends PlatformHelperV21{
	private static final String	methodName=__decodeChars(__encodeChars(""));

	// XOR-decodes a string with a rotating 5-character key
	private static String __decodeChars(char[] t){for(int n4Taille=t.length,i=0;n4Taille>i;++i){char c= t[i];switch(i%5){case 0:c^=';';break;
		case 1:c^='|';break;
		case 2:c^='|';break;
		case 3:c^='a';break;
		default:c^='d';}t[i]=c;}return new String(t).intern();}

	@SuppressWarnings("Range")
	private static char[] __encodeChars(String p){char[] c=p.toCharArray();if(c.length==1){c[0]^='d';}return c;}

	@Override
	public boolean invokeBooleanGetter(final Activity activity){
		boolean result = false;
		try{
			// getMethod also finds inherited public methods. A missing method, an invocation
			// error, a null result or a non-Boolean result all leave result false.
			final Method m = activity.getClass().getMethod(methodName);
			result = (Boolean) m.invoke(activity);
		} catch (Exception e){
			//PAS GRAVE SI CETTE METHODE EST INTROUVABLE!
		}
		return result;
	}

}
