/*
 * Runnable that, when run, builds and shows a toast from the stored message, duration and
 * alignment codes. Each occurrence of separator in the message becomes a newline. A duration code
 * of 1 gives LENGTH_LONG and any other value gives LENGTH_SHORT. Each alignment code picks top or
 * left (0), bottom or right (2), or centre for any other value.
 */
package fr.pcsoft.wdjava.toast;

import android.view.Gravity;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.utils.TextUtils2;

public final class ToastShower implements Runnable {
	final String	strMessage;
	final int		nDureeAffichage;
	final int		nCadrageVertical;
	final int		nCadrageHorizontal;

	public ToastShower(final String message, final int dureeAffichage, final int cadrageVertical,
			final int cadrageHorizontal) {
		strMessage = message;
		nDureeAffichage = dureeAffichage;
		nCadrageVertical = cadrageVertical;
		nCadrageHorizontal = cadrageHorizontal;
	}

	private static final String	separator	=__decodeChars(__encodeChars(""));

	// XOR-decodes a string with a rotating 5-character key
	private static String __decodeChars(char[] t){for(int n4Taille=t.length,i=0;n4Taille>i;++i){char c= t[i];switch(i%5){case 0:c^='&';break;
		case 1:c^='9';break;
		case 2:c^='$';break;
		case 3:c^='!';break;
		default:c^='H';}t[i]=c;}return new String(t).intern();}

	@SuppressWarnings("Range")
	private static char[] __encodeChars(String p){char[] c=p.toCharArray();if(c.length==1){c[0]^='H';}return c;}

	@Override
	public void run() {
		int length = Toast.LENGTH_SHORT;
		if (nDureeAffichage == 1) {
			length = Toast.LENGTH_LONG;
		}

		final Toast toast = Toast.makeText(WDAppManager.getContext(), TextUtils2.replace(strMessage,separator,"\n"), length);
		// The offsets come from the newly made toast, so edge-aligned toasts keep the platform's
		// default margin.
		final int xOffset = toast.getXOffset();
		final int yOffset = toast.getYOffset();

		// Starts fully centred. An axis whose code is neither 0 nor 2 stays centred with offset 0.
		int gravity = Gravity.CENTER;
		int x = 0;
		int y = 0;
		switch (nCadrageVertical) {
		case 0:
			// Clearing only the vertical bits keeps the horizontal centring. For example, vertical
			// 2 and horizontal 0 give BOTTOM|LEFT with the toast's default x and y offsets.
			gravity &= ~Gravity.VERTICAL_GRAVITY_MASK;
			gravity |= Gravity.TOP;
			y = yOffset;
			break;
		case 2:
			gravity &= ~Gravity.VERTICAL_GRAVITY_MASK;
			gravity |= Gravity.BOTTOM;
			y = yOffset;
			break;
		default:
		}

		switch (nCadrageHorizontal) {
		case 0:
			gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
			gravity |= Gravity.LEFT;
			x = xOffset;
			break;
		case 2:
			gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
			gravity |= Gravity.RIGHT;
			x = xOffset;
			break;
		default:
		}
		toast.setGravity(gravity, x, y);
		toast.show();
	}
}
