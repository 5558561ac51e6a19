/*
 * Keeps persistent field values in the Android SharedPreferences file named after the project's
 * APK. Each value lives under a node name plus "." plus a subkey. Field writes also store the
 * field's QUID and checksum next to the value, and field reads return a value only when both still
 * match. Path-based methods turn a dotted path into a "/"-joined prefix and a last token, and
 * build the stored key from those.
 */
package fr.pcsoft.wdjava.persistence;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.TextUtils2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.PersistentField;
import fr.pcsoft.wdjava.ui.UiElement;

import java.util.Map;
import java.util.StringTokenizer;

public class PreferencesStorage extends StorageBase {

	public PreferencesStorage(String context_p) {
	}

	/**
	 * Looked up again on each call. Every caller checks for null and then does nothing.
	 */
	private final SharedPreferences getPreferences() {
		return WDAppManager.getSharedPreferences(WDProjet.getInstance().getNomAPK());
	}

	/*
	 * Appel du décodage des clefs utilisées
	 */
	private static final String[] encodedKeys = {decode(toCharArray("pl{")), decode(toCharArray("}#K[%{")),
			decode(toCharArray("wX^C")), decode(toCharArray("eerdaUxz"))};

	/**
	 * XORs each char in place with a key picked by i % 5 from the five constants below, so the
	 * passed array itself is changed. For example, a char at index 6 is XORed with 0xD. The result
	 * is interned.
	 */
	private static String decode(char[] tcInitialKey_p) {
		int taille = tcInitialKey_p.length;
		int cle = 0;
		for (int i = 0; taille > i; i++) {
			switch (i % 5) {
			case 0:
				cle = 38;
				break;
			case 1:
				cle = 0xD;
				break;
			case 2:
				cle = 0x17;
				break;
			case 3:
				cle = 7;
				break;
			default:
				cle = 0xA;
			}
			tcInitialKey_p[i] = ((char) (cle ^ tcInitialKey_p[i]));
		}
		return new String(tcInitialKey_p).intern();
	}

	/**
	 * A one-char key gets this extra XOR here and then the index-0 key 38 in decode, so that char
	 * is XORed with both.
	 */
	private static char[] toCharArray(String ucString_p) {
		char[] tcResultat = ucString_p.toCharArray();
		if (tcResultat.length < 2) {
			// Une clef d'un seul caractère reçoit un XOR supplémentaire.
			tcResultat[0] ^= 0xA;
		}
		return tcResultat;
	}

	@Override
	public void setProperties(String strName, String strSubName, String strMode, String strWindevID, String quid) {
	}

	@Override
	public void setExtendedProperties(String strName, String strSubName, String strMode, String strValueType,
			String strExtendedType, String strTable, String strRead, String strWrite, boolean shared) {
	}

	@Override
	public void setFlags(String strName, String strSubName, boolean hidden, boolean password, boolean readOnly,
			boolean saveSettings) {
	}

	@Override
	public WDEntier4[] getWindowIndexes(WDFenetre fenetrePB) {
		return null;
	}

	@Override
	public boolean clearAll() {
		// Returns false only when the preferences are unavailable. It wipes every key in the file,
		// including those written by the path-based methods.
		boolean bRet = false;
		SharedPreferences sp = getPreferences();
		if (sp != null) {
			Editor editor = sp.edit();
			editor.clear();
			editor.commit();
			bRet = true;
		}
		return bRet;
	}

	@Override
	public WDEntier4[] getColumnIndexes(UiElement colonne_p) {
		return null;
	}

	@Override
	public WDEntier4 getPersistenceId(PersistentField pb_p) {
		return null;
	}

	@Override
	public String getSeparator() {
		return ".";
	}

	/**
	 * Windows use their name, columns use getColumnNodeName, and fields use window name + parent
	 * path + "." + field name. Other elements give an empty name. For example, field "Edit1" in
	 * window "Main" with an empty parent path gives "Main.Edit1" before it is normalized and
	 * lowercased. The result is cached on the element together with this storage type.
	 */
	@Override
	public String buildNodeName(UiElement element) {
		StringBuffer sbNomNoeud = new StringBuffer("");
		if (element.isFenetre()) {
			sbNomNoeud.append(element.getName());
		} else if (element.isColonne()) {
			sbNomNoeud.append(getColumnNodeName(element));
		} else if (element.isChamp()) {
			sbNomNoeud.append(element.getFenetreMere().getNomFenetre());
			sbNomNoeud.append(buildParentPath("", (PersistentField) element, "."));
			sbNomNoeud.append(".").append(element.getName());
		}
		String sReturn = TextUtils2.normalize(sbNomNoeud.toString()).toLowerCase();
		element.setNomNoeudPersistance(sReturn, getStorageType());
		return sReturn;
	}

	@Override
	public void setDefaultValue(PersistentField pb_p, String strValue_p) {
		// Uses the same subkey that getValue(PersistentField) reads.
		setValue(pb_p, encodedKeys[0], strValue_p);
	}

	@Override
	public String[] splitKey(String key_p) {
		// A null key is treated as empty, which yields {"", ""}.
		if (key_p == null) {
			key_p = "";
		}
		// replaceAll reads encodedKeys[1] as a regular expression. Its matches become dots before
		// tokenizing.
		key_p = key_p.replaceAll(encodedKeys[1], ".");
		final StringTokenizer st = new StringTokenizer(key_p, ".");
		String tmp = "";
		StringBuffer prefBuffer = new StringBuffer("");
		while (st.hasMoreElements()) {
			tmp = st.nextToken();
			// countTokens() is zero only after the last token, so every token but the last joins
			// the prefix. For example, "a.b.c" gives {"a/b", "c"}.
			if (st.countTokens() != 0) {
				if (prefBuffer.length() > 0) {
					prefBuffer.append("/");
				}
				prefBuffer.append(tmp);
			}
		}
		return new String[]{
				TextUtils2.normalize(prefBuffer.toString()).toLowerCase(),
				TextUtils2.normalize(tmp).toLowerCase()};
	}

	@Override
	public String getValue(PersistentField pb_p) {
		return this.getValue(pb_p, encodedKeys[0]);
	}

	@Override
	public String getValue(PersistentField pb_p, String key_p) {
		String valueReturn = null;
		// The node name is rebuilt here rather than taken from the cache that setValue uses.
		final String strNodeName = buildNodeName((UiElement) pb_p);
		final SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			long quid = prefs.getLong(strNodeName + getSeparator() + encodedKeys[2], 0);
			String strChecksum = prefs.getString(strNodeName + getSeparator() + encodedKeys[3], "");
			// A missing QUID reads as 0 and a missing checksum as "". On any mismatch the method
			// returns null.
			if ((quid == pb_p.getQUID()) && strChecksum.equals(pb_p.getChecksum())) {
				valueReturn = prefs.getString(strNodeName + getSeparator() + key_p, null);
			}
		}
		return valueReturn;
	}

	@Override
	public String getValue(String strFullPath_p) {
		String returnValue = null;
		final String[] pathTab = splitKey(strFullPath_p);
		final SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			// No QUID or checksum check is done for path reads.
			returnValue = prefs.getString(pathTab[0] + getSeparator() + pathTab[1], null);
		}
		return returnValue;
	}

	@Override
	public void setValue(PersistentField pb_p, String key_p, String strValue_p) {
		String nodeName = pb_p.getNomNoeudPersistance();
		// The cached name is reused unless it is empty or was built for another storage type.
		if (nodeName.equals("") || (pb_p.getTypeSupportPersistance() != getStorageType())) {
			nodeName = buildNodeName(((UiElement) pb_p));
			pb_p.setNomNoeudPersistance(nodeName, getStorageType());
		} 
		if (strValue_p == null) {
			strValue_p = "";
		}
		SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			// Value, QUID and checksum go in one commit, so a later getValue check sees all three
			// together.
			final Editor editor = prefs.edit();
			editor.putString(nodeName + getSeparator() + key_p, strValue_p);
			editor.putLong(nodeName + getSeparator() + encodedKeys[2], pb_p.getQUID());
			editor.putString(nodeName + getSeparator() + encodedKeys[3], pb_p.getChecksum());
			editor.commit();
		}
	}

	@Override
	public void setValue(String strFullPath_p, String strValue_p) {
		final String[] pathTab = splitKey(strFullPath_p);
		SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putString(pathTab[0] + getSeparator() + pathTab[1], strValue_p);
			editor.commit();
		}
	}

	@Override
	public boolean removeValue(String strFullPath_p) {
		boolean removed = false;
		final String[] pathTab = splitKey(strFullPath_p);
		final SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			Editor editor = prefs.edit();
			final String key = pathTab[0] + getSeparator() + pathTab[1];
			// If the exact key is absent, every key under the prefix node is removed instead. For
			// "win.field", keys "win.x" and "win.y" go, but "win/sub.x" and "window.x" stay
			// because their last "." is not at index 3.
			if (prefs.contains(key)) {
				editor.remove(key);
				removed = true;
			} else {
				final Map<String, ?> allValues = prefs.getAll();
				for (String curKey : allValues.keySet()) {
					if (curKey.startsWith(pathTab[0])) {
						if (curKey.lastIndexOf(getSeparator()) == pathTab[0].length()) {
							editor.remove(curKey);
							removed = true;
						}
					}
				}
			}
			// Commits only when something was removed.
			if (removed) {
				editor.commit();
			}
		}
		return removed;
	}

	@Override
	public int getStorageType() {
		// This value tags the node names cached by buildNodeName and checked by setValue.
		return 0;
	}

	@Override
	public WDEntier4[] getRowIndexes() {
		return null;
	}
}
