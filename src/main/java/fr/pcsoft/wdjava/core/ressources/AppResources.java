/*
 * Maps application resource names to Android resource identifiers, then serves the resources as
 * streams, checksums, URIs, drawables and typefaces, and copies raw resources out to files. A
 * static table filled by registerResource feeds getResourceId, which copyResource,
 * extractMatching, getResourceNames, openRawResource and getResourceUri all rely on. Typed lookups
 * such as getDrawableId go straight to the platform Resources through findIdentifier instead. Font
 * entries stored by putTypefaceName hold asset paths until the first getTypeface call for that
 * name turns them into Typeface objects. All string constants are computed at class load through
 * prepareKey and xorDecode.
 */
package fr.pcsoft.wdjava.core.ressources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.error.WDSourceException;
import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.KeyedCache;
import fr.pcsoft.wdjava.core.utils.FileUtils;
import fr.pcsoft.wdjava.core.utils.TextUtils2;
import fr.pcsoft.wdjava.file.FileAccessException;
import fr.pcsoft.wdjava.file.FileResolver;
import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.platform.compat.PlatformHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class AppResources {

	/**
	 * Each constant here and in encodedStrings is computed once, during static initialization, by
	 * passing a char array from prepareKey through xorDecode; the results are interned strings.
	 */
	private static final String secondaryPathPrefix = xorDecode(prepareKey(""));
	public static final String rawFolder = xorDecode(prepareKey(""));
	public static final String drawableFolder = xorDecode(prepareKey(""));
	private static final String storagePathPrefix = xorDecode(prepareKey(""));
	public static final String fontFolder = xorDecode(prepareKey(""));
	public static final String valuesFolder = xorDecode(prepareKey(""));
	public static final String layoutFolder = xorDecode(prepareKey(""));
	public static final String menuFolder = xorDecode(prepareKey(""));
	public static final String resourceTypeRaw = xorDecode(prepareKey(""));
	public static final String qualifierSeparator = xorDecode(prepareKey(""));
	public static final String drawableType = xorDecode(prepareKey(""));
	public static final String stringType = xorDecode(prepareKey(""));
	public static final String resourcePrefix = xorDecode(prepareKey(""));
	public static final String colorType = xorDecode(prepareKey(""));
	private static final String primaryPathPrefix = xorDecode(prepareKey(""));
	private static final String defaultPathPrefix = xorDecode(prepareKey(""));
	/**
	 * Entries are referenced by index all over the class (messages, resource type names,
	 * separators), so inserting or reordering an element silently changes what every later index
	 * points to.
	 */
	private static final String[] encodedStrings = {
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey(""))
	};

  /*--- Ressources ---*/

  private static final HashMap<String,Integer> resourceIds = new HashMap<String,Integer>();
	/**
	 * Stays null until the first putTypefaceName call, and getTypeface returns null while it is
	 * null. Values begin as asset path strings and are replaced by lists of Typeface objects after
	 * the first successful load.
	 */
	private static KeyedCache<String, Object> typefaceCache = null;
	
	/*--- API ---*/

	public static final int getResourceId(String resName) {
  	// Returns -1 when no registered name matches; the name is reduced step by step (prefix
  	// stripped, normalized, qualifier removed) so that it has the same form as the keys stored by
  	// registerResource.
  	int idRes = -1;
  	if( resourceIds != null) {
			if (resName.startsWith(resourcePrefix)) {
				resName = resName.substring(resourcePrefix.length());
			}

			resName = TextUtils2.normalizeName(resName);

			// The qualifier is removed by deleting everything from the separator up to, but not
			// including, the next '.' after it: base, separator, qualifier, ".png" becomes base
			// ".png". A separator at index 0, or one with no later dot, leaves the name unchanged.
			int iQualifierPos = resName.indexOf(qualifierSeparator);
			if (iQualifierPos > 0) {
				int iEndPos = resName.indexOf('.', iQualifierPos);
				if (iEndPos > 0) {
					StringBuilder buf = new StringBuilder(resName);
					buf.delete(iQualifierPos, iEndPos);
					resName = buf.toString();
				}
			}

			// On recherche en priorité dans la table des ressources (resName contient le nom court de la ressource)
			Integer id = resourceIds.get(resName);
			// A direct hit on the short name wins before any scan of full-path keys.
			if (id != null) {
				idRes = id.intValue();
			} else {
				// On n'a pas encore trouvé la ressource
				// Peut-être qu'on a demandé une ressource en passant le nom complet (avec son chemin).
				// On va donc rechercher les ressources dans lesquelles le nom court (court = sans le chemin) correspond
				// à resName. Si resName contient lui-même un chemin, on ne recherche pas.
				if (resName.indexOf('/') == -1 && resName.indexOf('\\') == -1) {
					// The first full-path key whose name plus extension equals resName, ignoring
					// case, supplies the id. HashMap iteration order is unspecified, so when
					// several paths share a file name, which one is chosen is not fixed.
					for (String localRes : resourceIds.keySet()) {
						if (FileResolver.extractPart(localRes, FileResolver.PART_NAME | FileResolver.PART_EXTENSION).equalsIgnoreCase(resName)) {
							// localRes contient le chemin complet et son nom court correspond à resName.
							// On va donc utiliser le MEME ID que celui obtenu sur le chemin complet.
							Integer aid = resourceIds.get(localRes);
							if (aid != null) {
								idRes = aid.intValue();
								break;
							}
						}
					}
				}
			}
		}

  	return idRes;
  }

	/**
	 * Returns how many resources were copied. Without '*' or '?', exactly one resource is copied
	 * and 1 is returned, since any failure throws instead. With a wildcard, the pattern is matched
	 * case-insensitively against registered names and every match is copied into targetPath as a
	 * directory.
	 */
	public static final int extractMatching(String ressource, String targetPath) throws FileAccessException {
		int exportCount = 0;

		Pattern patternRessource = null;
		boolean bWildcard = false;
		boolean bAllRessources = false;

		if (ressource.indexOf('*') >= 0 || ressource.indexOf('?') >= 0) {
			bWildcard = true;
			bAllRessources = ressource.equals("");
			if (!bAllRessources) {
				String regex = TextUtils2.wildcardToRegex(ressource, true);
				patternRessource = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			} // sinon bAllRessources vaut vrai !
		}

		if (bWildcard) {
			File txtPath = FileResolver.toFile(targetPath);
			boolean targetExist = txtPath.exists();
			// An existing plain file and a directory that cannot be created both fail with the
			// same message, before anything is copied.
			if (targetExist && !txtPath.isDirectory()) {
				throw new FileAccessException(ResourceMessages.getMessageWithArgs(encodedStrings[4], targetPath));
			}
			if (!targetExist && !txtPath.mkdirs()) {
				throw new FileAccessException(ResourceMessages.getMessageWithArgs(encodedStrings[4], targetPath));
			}

			// Only keys without '/' or '\\' are candidates, so resources registered under a path
			// are never exported by a pattern.
			for (String localName : resourceIds.keySet()) {
				// On doit exclure de la liste les ressources qui ne sont pas dans le "répertoire" racine de l'application
				// C'est à dire que le source de la ressource ne doit pas contenir de séparateurs de répertoires
				if (isSimpleName(localName)) {
					if (bAllRessources) {
						copyResource(localName, targetPath, true);
						exportCount++;
					} else if (patternRessource != null && patternRessource.matcher(localName).matches()) {
						copyResource(localName, targetPath, true);
						exportCount++;
					}
				}
			}
		} else {
			copyResource(ressource, targetPath, true);
			exportCount = 1;
		}

		return exportCount;
	}

	/**
	 * Computes a CRC32 over the whole raw resource in 4096-byte chunks. An IOException is
	 * swallowed and 0 is returned, so 0 doubles as the failure value. An unknown id makes
	 * openRawResource throw Resources.NotFoundException, which is not caught here.
	 */
	public static final long getResourceChecksum(int resId) {
    long checksum = 0;
    InputStream ins = null;
    Resources res = WDAppManager.getResources();
    try {
      ins = res.openRawResource(resId);
      if (null != ins) {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[0x1000];
        int len;
        // The loop ends only when read returns -1; a zero-length read just updates the CRC with
        // nothing.
        while ((len = ins.read(buffer)) >= 0) {
          crc.update(buffer, 0, len);
        }
        checksum = crc.getValue();
      }
    } catch (IOException e) {
    } finally {
      StreamUtils.closeQuietly(ins);
    }

    return checksum;
  }
  
  /**
   * Returns null when the cache is unset, the normalized name is unknown, or loading the font
   * files failed.
   */
  public static final Typeface getTypeface(String fontName, int style) {
		Typeface typeface = null;
		
  	if(typefaceCache != null) {
			fontName = TextUtils2.normalizeName(fontName);
			List<Object> listGabarit = typefaceCache.get(fontName);
			if (listGabarit != null && !listGabarit.isEmpty()) {
				List<Object> listTypeFace = new LinkedList<Object>();
				// A first element that is not a Typeface means the entry still holds asset paths.
				// Each path is loaded with createFromAsset, and the list of faces replaces the
				// paths in the cache so later calls skip loading. On any failure the entry is
				// logged and removed, so later calls for that name return null, while this call
				// may still use faces created before the error.
				if( !(listGabarit.get(0) instanceof Typeface)) {
					try {
						for(Object elem : listGabarit) {
							Typeface font = Typeface.createFromAsset(WDAppManager.getAssets(), elem.toString());
							listTypeFace.add(font);
						}
						// On remplace le gabarit par la liste typeface
						typefaceCache.put(fontName,listTypeFace);
					} catch (Exception e) {
						DebugCheck.logError(encodedStrings[15], e);
						typefaceCache.remove(fontName);
					}
				} else {
					listTypeFace.addAll(listGabarit);
				}

				if (!listTypeFace.isEmpty()) {
					typeface = (Typeface) listTypeFace.get(0);
				}

				// On doit rechercher une police qui correspond au style demandé
				Typeface curTypeFace = typeface;
				for(Object obj : listTypeFace) {
					curTypeFace = (Typeface)obj;
					int iStyle = curTypeFace.getStyle();
					if(iStyle == style) {
						typeface = curTypeFace;
						break;
					}
					if(iStyle == Typeface.NORMAL) {
						typeface = curTypeFace;
					}
				}
			}
		}

		return typeface;
  }

  /**
   * Looks the name up through the platform identifier of the converted name rather than through
   * the registration table; the caller must close the returned stream.
   */
  public static final InputStream openResourceStream(String name, boolean bWithExt) {
    InputStream oStream = null;
		
    if( !TextUtils2.isEmpty(name)) {
      String resName = WDConversion.toResourceName(name);

			// When the caller passes a name without an extension, the fixed suffix is appended
			// before the lookup.
			if (!bWithExt) {
				resName += encodedStrings[17];
			}

			Context ctx = WDAppManager.getContext();
      Resources resources = ctx.getResources();

			int rid = resources.getIdentifier(resName
					, encodedStrings[16]
					, ctx.getPackageName());
      // getIdentifier returns 0 for an unknown name, so null is returned both for unknown names
      // and for empty input.
      if( rid > 0) {
        oStream = resources.openRawResource(rid);
      }
    }
    
    return oStream;
  }

	/**
	 * Joins only the names without directory separators; their order follows HashMap iteration and
	 * is not stable.
	 */
	public static final String getResourceNames() {
		StringBuilder buf = new StringBuilder();
		for (String localName : resourceIds.keySet()) {
			if (isSimpleName(localName)) {
				if (buf.length() > 0) {
					buf.append(encodedStrings[5]);
				}
				buf.append(localName);
			}
		}

		return buf.toString();
	}

	/**
	 * Enregistre une ressource dans la liste. La ressource sera EXPORTEE vers le sous-répertoire indique dans l'attribut 'baseDossier'
	 * si celui-ci n'est pas precisé alors le fichier est automatiquement associé au flux de la ressource mais n'est pas exporté
	 */
	public static final void registerResource(String name, int id, String baseDossier) {
		// On ajoute dans la liste des ressources
		resourceIds.put(TextUtils2.normalizeName(name), Integer.valueOf(id));

		// Registration happens even when the copy fails: the error is only logged, and the
		// resource stays resolvable by name.
		if (!TextUtils2.isEmpty(baseDossier)) {
			// La ressource possede une base dossier on copie donc la ressource dans le dossier
			try {
				copyResource(name, baseDossier, TextUtils2.isEmpty(baseDossier));
			} catch (FileAccessException fae) {
				DebugCheck.logError(encodedStrings[0] + name, fae);
			}
		}
	}


	/**
	 * Indique si le nom de la ressource ne contient aucun caractère de séparation de répertoire.
	 */
	private static final boolean isSimpleName(String resName) {
		return (resName.indexOf('/') < 0 && resName.indexOf('\\') < 0);
	}


	/**
	 * The id is resolved before any file is touched, so an unknown name throws without creating
	 * directories. An empty path means the resource name itself is used as the destination path.
	 */
	public static final void copyResource(String resource, String path, boolean withName) throws FileAccessException {
		IOException fileProblem = null;
		boolean resourceNotFound = false;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		int resId = getResourceId(resource);
		if(resId == -1) {
			throw new FileAccessException(ResourceMessages.getMessageWithArgs(encodedStrings[8], resource),
					ResourceMessages.getMessageWithArgs(encodedStrings[6]));
		}

		try {
			if(path.equals("")) {
				path = resource;
			} else {
				// Only a path containing '#' goes through prefix substitution.
				int index = path.indexOf('#');
				if (index >= 0) {
					String dossierPath;
					String replacedPath = "";

					// The four prefixes are tried in order: default, primary, secondary, then
					// storage. Only the first one the path starts with is replaced, by the
					// normalized path of the matching directory. If that directory is null, the
					// prefix is replaced with an empty string.
					for (int pathIndex = 0; pathIndex < 4; pathIndex++) {
						switch (pathIndex) {
							case 1:
								dossierPath = primaryPathPrefix;
								break;
							case 2:
								dossierPath = secondaryPathPrefix;
								break;
							case 3:
								dossierPath = storagePathPrefix;
								break;
							default:
								dossierPath = defaultPathPrefix;
								break;
						}

						// On fait la substitution si le préfixe correspond
						if (path.startsWith(dossierPath)) {
							File file;
							switch (pathIndex) {
								case 1:
									file = WDAppManager.getPrimaryDirectory();
									break;
								case 2:
									file = FileUtils.getSecondaryDirectory();
									break;
								// If the native library directory is empty or its lookup throws
								// WDSourceException, a fixed subfolder of the application
								// directory is used instead.
								case 3: {
									String nativeLibDir = null;
									try {
										nativeLibDir = PlatformHelper.getInstance().getNativeLibraryDir();
									} catch (WDSourceException e) {
										// Nothing to do
									}
									if (TextUtils2.isEmpty(nativeLibDir)) {
										file = new File(
												WDAppManager.getAppDirectory(),
												encodedStrings[7]);
									} else {
										file = new File(nativeLibDir);
									}
									break;
								}
								default:
									file = WDAppManager.getDefaultDirectory();
									break;
							}

							if(file != null) {
								replacedPath = file.getPath();
								replacedPath = FileResolver.normalizePath(replacedPath);
							}
							path = TextUtils2.replace(path, dossierPath, replacedPath);
							break;
						}
					}
				}
			}

			File txtPath = FileResolver.toFile(path);
			// An existing directory receives a file named after the resource's name and extension.
			// An existing file is kept untouched when withName is false and overwritten otherwise;
			// a missing destination is always created.
			if(txtPath.exists()) {
				if(txtPath.isDirectory()) {
					txtPath = new File(txtPath, FileResolver.extractPart(resource,FileResolver.PART_NAME | FileResolver.PART_EXTENSION));
				} else if(withName == false) {
					return;
				}
			}

			File parentDir = txtPath.getParentFile();
			if(parentDir != null && !parentDir.exists()) {
				parentDir.mkdirs();
			}

			// createNewFile does nothing for an existing file; the FileOutputStream below
			// truncates it before writing.
			txtPath.createNewFile();

			Resources appres = WDAppManager.getResources();
			InputStream iStream = appres.openRawResource(resId);
			bis = new BufferedInputStream(iStream);
			bos = new BufferedOutputStream(new FileOutputStream(txtPath));

			int len;
			byte[] buffer	= new byte[0x1000];
			// Copies in 4096-byte chunks until read returns -1 or 0.
			while((len = bis.read(buffer)) > 0) {
				bos.write(buffer,0,len);
			}

			bos.flush();
		} catch (IOException e) {
			fileProblem = e;
		} catch (Resources.NotFoundException e) {
			resourceNotFound = true;
		} finally {
			// Both exception kinds are only recorded, so the streams are closed first and the
			// failure is rethrown afterwards as a FileAccessException. Closing the buffered output
			// flushes it, and closing the buffered input also closes the raw resource stream.
			if(bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
			if(bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		}

		// A resource that vanished between the id lookup and the open gets the same message as an
		// unknown name.
		if(resourceNotFound) {
			throw new FileAccessException(ResourceMessages.getMessageWithArgs(encodedStrings[8], resource),
					ResourceMessages.getMessageWithArgs(encodedStrings[6]));
		}

		if(fileProblem != null) {
			throw new FileAccessException(ResourceMessages.getMessageWithArgs(encodedStrings[8], resource),fileProblem.getMessage());
		}
	}
	

  /**
   * Returns 0 when both attempts fail. The second attempt passes a single qualified name, built by
   * formatting the package, the type and the name, with null type and package arguments.
   */
  private static int findIdentifier(String name, String dossier) {
    Resources res = WDAppManager.getResources();
    String packageName = WDAppManager.getContext().getPackageName();
    int id = res.getIdentifier(name, dossier, packageName);
		// Si on ne trouve pas alors on essaie d'autres alternatives
		if (id == 0) {
			id = res.getIdentifier(TextUtils2.format(encodedStrings[1], packageName, dossier, name), null, null);
		}

		return id;
  }
	
	/**
	 * Uses the registration table, not the platform lookup. Open failures are logged and null is
	 * returned.
	 */
	public static final InputStream openRawResource(String name) {
  	InputStream stream = null;
  	int res = getResourceId(name);
  	if(res >= 0) {
  		try {
  			stream = WDAppManager.getResources().openRawResource(res);
  		} catch (Exception e) {
				DebugCheck.logError(encodedStrings[14] + name, e);
  		}
  	}
  	
  	return stream;
  }

  /**
   * This wrapper and the typed getters below differ only by the resource type string passed to
   * findIdentifier, and each returns 0 when nothing is found.
   */
  public static final int getRawId(String name) {
  	return findIdentifier(name, encodedStrings[2]);
  }
  
  /**
   * The key is normalized the same way as in getTypeface, so later lookups match regardless of the
   * key's original form.
   */
  public static final void putTypefaceName(String key, String fontName) {
  	if(typefaceCache == null) {
  		typefaceCache = new KeyedCache<String, Object>();
  	}
  	typefaceCache.put(TextUtils2.normalizeName(key), fontName);
  }

  public static final int getLayoutId(String name) {
  	return findIdentifier(name,encodedStrings[18]);
  }

  public static final int getDrawableId(String name) {
  	return findIdentifier(name,encodedStrings[13]);
  }

  public static final int getStringId(String name) {
  	return findIdentifier(name,encodedStrings[3]);
  }

  public static final int getMenuId(String name) {
  	return findIdentifier(name,encodedStrings[10]);
  }
  
  /**
   * A positive table id gives a URI built from a fixed prefix, the project's root package and the
   * id. Otherwise a network URL, or a name containing the marker after its first character, is
   * parsed as is. Otherwise an existing local file gives a file URI, and anything else gives null.
   */
  public static final Uri getResourceUri(String name) {
  	Uri uri = null;
  	int resId = getResourceId(name);
		if(resId <= 0) {
			// on ne trouve pas de ressource correspondant à "name"
			if (URLUtil.isNetworkUrl(name) || name.indexOf(encodedStrings[11]) > 0) {
				uri = Uri.parse(name);
			} else {
				File res = FileResolver.toFile(name);
				if(res.exists()) {
					uri = Uri.fromFile(res);
				}
			}
		} else {
			uri = Uri.parse(encodedStrings[12]+ WDProjet.getInstance().getPackageRacine()+""+resId);
		}
		
  	return uri;
  }
  
  /**
   * Returns null and logs a warning when findIdentifier yields 0.
   */
  public static final Drawable getDrawable(String nom) {
		Drawable d = null;
		int id = getDrawableId(nom);
		if (id > 0) {
			d = WDAppManager.getResources().getDrawable(id);
		} else {
			DebugCheck.logWarning(encodedStrings[9] + nom);
		}
		return d;
	}

	/**
	 * XORs each char in place with one of five constants chosen by its index modulo 5, so the key
	 * repeats every five characters. The caller's array is modified, and the interned result lets
	 * equal constants share one instance.
	 */
	private static String xorDecode(char[] chars) {
		int charCount = chars.length;
		for(int i = 0; charCount > i; i++) {
			switch(i % 5) {
				case 0: chars[i] = (char) (chars[i] ^ 0x21); break;
				case 1: chars[i] = (char) (chars[i] ^ 0x57); break;
				case 2: chars[i] = (char) (chars[i] ^ 0x3C); break;
				case 3: chars[i] = (char) (chars[i] ^ 0x7E); break;
				case 4: chars[i] = (char) (chars[i] ^ 0x4C); break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-character array is changed here, by XORing its single character once before
	 * xorDecode; arrays of any other length are returned unchanged.
	 */
	private static char[] prepareKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x4c);
		}
		return chars;
	}
}
