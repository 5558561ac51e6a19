/*
 * Serves localized strings from several lazily loaded ResourceBundles, looked up by a key with a
 * leading '#' and surrounding whitespace removed, and returns an empty string when a bundle or key
 * is missing. The bundle names, the lookMap table and the locale are fixed once in the static
 * initializer; the locale comes from a build setting, with a default when that setting is absent.
 * loadResourceBundle parses a binary container file and can replace mainBundle and messagesBundle
 * with property blocks from it. Whether it runs before getMessageWithArgs or
 * getMessageFromMessages therefore decides which text those return.
 */
package fr.pcsoft.wdjava.core.ressources.messages;

import fr.pcsoft.wdjava.core.application.AppConfig;
import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.ressources.AppResources;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileResolver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class ResourceMessages
{
	private static final String			mainBundleName;
	private static final String			reservedName;
	private static final String			baseBundleName;
	private static final String			messagesBundleName;
	private static final String			fallbackBundleName;
	private static final String			formatBundleName;
	private static final String			secondaryBundleName;
	/**
	 * Names used by position in loadResourceBundle: the temp file prefix and suffix, error message
	 * keys and IOException texts, and the charset for property blocks.
	 */
	private static final String[]		lookMap;

	/**
	 * Each bundle stays null until its first lookup and is then cached; only mainBundle and
	 * messagesBundle can later be replaced by loadResourceBundle.
	 */
	private static ResourceBundle		baseBundle					= null;
	private static ResourceBundle		fallbackBundle				= null;
	private static ResourceBundle		mainBundle					= null;
	private static ResourceBundle		secondaryBundle				= null;
	private static ResourceBundle		messagesBundle				= null;
	private static ResourceBundle		formatBundle				= null;

	private static Locale				locale						= null;
	/**
	 * Entry type codes read from the container's entry table; only types 5 and 6 have their data
	 * read as a property block.
	 */
	private static final int			TYPE_THREE					= 3;
	private static final int			TYPE_FOUR					= 4;
	private static final int			TYPE_FIVE					= 5;
	private static final int			TYPE_SIX					= 6;

	static
	{
		String[] lookups = new String[8];
		mainBundleName = decodingString(toDecodableChars(""));
		reservedName = decodingString(toDecodableChars(""));
		baseBundleName = decodingString(toDecodableChars(""));
		messagesBundleName = decodingString(toDecodableChars(""));
		fallbackBundleName = decodingString(toDecodableChars(""));
		formatBundleName = decodingString(toDecodableChars(""));
		secondaryBundleName = decodingString(toDecodableChars(""));
		lookups[0] = decodingString(toDecodableChars(""));
		lookups[1] = decodingString(toDecodableChars(""));
		lookups[2] = decodingString(toDecodableChars(""));
		lookups[3] = decodingString(toDecodableChars(""));
		lookups[4] = decodingString(toDecodableChars(""));
		lookups[5] = decodingString(toDecodableChars(""));
		lookups[6] = decodingString(toDecodableChars(""));
		lookups[7] = decodingString(toDecodableChars(""));
		lookMap = lookups;

		// A locale is built from a default first, then rebuilt from the build configuration; when
		// that setting is null, an error is reported and another default is used.
		String l = decodingString(toDecodableChars(""));
		locale = new Locale(l);
		l = AppConfig.getProperty(ConfigSection.BUILD, decodingString(toDecodableChars("")), decodingString(toDecodableChars("")));
		if (l == null)
		{
			DebugCheck.reportError(decodingString(toDecodableChars("")));
			l = decodingString(toDecodableChars(""));
		}
		locale = new Locale(l);
	}

	public static String getMessage(String key)
	{
		String message = "";

		try
		{
			if (baseBundle == null)
			{
				// getBundle throws MissingResourceException when no bundle exists. The catch turns
				// this into an empty string and leaves baseBundle null, so the next call tries
				// again.
				baseBundle = ResourceBundle.getBundle(baseBundleName, locale);
			}
			message = baseBundle.getString(resolveBundleKey(key));
		}
		catch (MissingResourceException e)
		{
			message = "";
		}
		return message;
	}

	public static String getMessageWithArgs(String key, String... params)
	{
		String message = "";

		try
		{
			if (mainBundle == null)
			{
				mainBundle = ResourceBundle.getBundle(mainBundleName, locale);
			}
			// A missing key yields an empty string. Arguments are only formatted in when at least
			// one is passed; otherwise the stored text is returned as is.
			message = mainBundle.getString(resolveBundleKey(key));
			try
			{
				if (params.length > 0)
				{
					message = fr.pcsoft.wdjava.core.utils.TextUtils2.formatMessage(message, params);
				}
			}
			catch (MissingResourceException e)
			{
				throw e;
			}
		}
		catch (MissingResourceException e)
		{
			message = "";
		}
		return message;
	}

	/** Key without its leading '#' marker and surrounding whitespace. */
	public static String normalizeKey(String key)
	{
		return resolveBundleKey(key);
	}

	/** Strips a leading '#' marker and surrounding whitespace from a bundle key. */
	private static final String resolveBundleKey(String key)
	{
		try
		{
			// The length check keeps an empty key away from charAt(0). For example, " #k" keeps
			// its '#' because it is not first and trims to "#k", while "#k " becomes "k".
			if (key.length() > 0 && key.charAt(0) == '#')
			{
				key = key.substring(1);
			}
		}
		catch (MissingResourceException e)
		{
			throw e;
		}
		return key.trim();
	}

	public static String getFormattedMessage(String key, String... params)
	{
		String message = "";

		try
		{
			if (formatBundle == null)
			{
				formatBundle = ResourceBundle.getBundle(formatBundleName, locale);
			}
			String chaine = formatBundle.getString(resolveBundleKey(key));
			// Unlike getMessageWithArgs, formatting runs here even when no params are given.
			message = fr.pcsoft.wdjava.core.utils.TextUtils2.formatMessage(chaine, params);
		}
		catch (MissingResourceException e)
		{
			message = "";

		}
		return message;
	}

	public static String getMessageFromMessages(String key, String... params)
	{
		String message = "";

		try
		{
			if (messagesBundle == null)
			{
				messagesBundle = ResourceBundle.getBundle(messagesBundleName, locale);
			}
			message = messagesBundle.getString(resolveBundleKey(key));
			try
			{

				// Same rule as getMessageWithArgs: with no params the stored text is returned
				// unformatted.
				if (params.length > 0)
				{
					message = fr.pcsoft.wdjava.core.utils.TextUtils2.formatMessage(message, params);
				}
			}
			catch (MissingResourceException e)
			{
				throw e;
			}
		}
		catch (MissingResourceException e)
		{
			message = "";

		}
		return message;
	}

	/**
	 * Reads the resource container file (extracted to a temporary file when not present on disk)
	 * and replaces the message bundles with the property blocks it contains.
	 */
	public static final void loadResourceBundle(String path) throws FileException
	{
		long lFilePointerOld = 0;
		// A path absent on disk is looked up as a packaged raw resource and copied to a temp file
		// deleted at JVM exit, so the parser below reads a real file.
		File file = FileResolver.resolveFile(path);
		ResourceFileReader dataFile = null;
		try
		{
			if (!file.exists())
			{

				InputStream is = AppResources.openRawResource(path);
				if (is == null)
				{
					throw new FileException(1, ResourceMessages.getMessageWithArgs(lookMap[5], file.getPath()));
				}

				file = File.createTempFile(lookMap[0], lookMap[2]);
				file.deleteOnExit();

				StreamUtils.copyToFile(is, file);

			}

			dataFile = new ResourceFileReader(file, "r");

			// The magic number is read big-endian with the inherited readInt, while every later
			// field uses the little-endian helpers.
			int magic = dataFile.readInt();

			if (magic != 0x50435300)
			{
				throw new IOException(lookMap[4]);
			}

			dataFile.skipBytes(4);

			// This field works as a byte-order check; any value other than 0x100001 rejects the
			// file.
			int byteOrder = dataFile.readLEInt();

			if (byteOrder != 0x100001)
			{
				throw new IOException(lookMap[6]);
			}

			dataFile.skipBytes(8);

			int verFormat = dataFile.readLEInt();

			// Format versions below 2301 are refused.
			if (verFormat < 2301)
			{
				throw new IOException(lookMap[1]);
			}

			// Entry offsets are relative to the position right after the header block
			dataFile.skipBytes(dataFile.readLEInt());
			// lFilePointerOld is the base for the later offsets, both the table seek and each
			// entry's data seek.
			lFilePointerOld = dataFile.getFilePointer();
			dataFile.skipBytes(8);
			dataFile.seek(lFilePointerOld + dataFile.readLELong());
			dataFile.skipBytes(12);
			// The length read here counts its own 4 bytes, hence the -4 to skip only the rest of
			// that sub-header.
			dataFile.skipBytes(dataFile.readLEInt() - 4);

			// Each entry starts with block size, type, data offset and data size, taking 4+4+8+8
			// bytes.
			int hashKeysCount = dataFile.readLEInt();
			int blockSize;
			int keyType;
			long dataOff;
			long data_size;
			PropertyResourceBundle res;
			for (int i = 0; i < hashKeysCount; i++)
			{
				// Remembering where the entry starts lets the loop reach the next entry by
				// blockSize, even after seeking away to read data.
				long entryStart = dataFile.getFilePointer();
				blockSize = dataFile.readLEInt();
				keyType = dataFile.readLEInt();
				dataOff = dataFile.readLELong();
				data_size = dataFile.readLELong();
				res = null;

				if (keyType == TYPE_SIX || keyType == TYPE_FIVE)
				{
					// Data sits at base plus dataOff; e.g. base 100 and dataOff 40 read from byte
					// 140.
					dataFile.seek(lFilePointerOld + dataOff);

					byte[] buff = new byte[(int) data_size];
					dataFile.read(buff);
					ByteArrayInputStream inputstreamresource = new ByteArrayInputStream(buff);

					// lookMap[7] names the charset used to decode the properties text.
					res = new PropertyResourceBundle(new InputStreamReader(inputstreamresource, lookMap[7]));
					inputstreamresource.close();
				}

				if (res != null)
				{
					// Type 5 replaces messagesBundle and type 6 replaces mainBundle; a later entry
					// of the same type overwrites an earlier one.
					switch (keyType)
					{
						case TYPE_THREE:
						case TYPE_FIVE:
							messagesBundle = res;
							break;
						case TYPE_FOUR:
						case TYPE_SIX:
							mainBundle = res;
							break;
						default:
							break;
					}
				}

				// No seek follows the last entry, since the loop ends there.
				if (i < (hashKeysCount - 1))
				{
					try
					{
						dataFile.seek(entryStart + blockSize);
					}
					catch (IOException e)
					{
						throw e;
					}
				}
			}
		}
		catch (IOException e)
		{
			// Every IOException, including a rejected header, becomes FileException code 2; a
			// resource missing both on disk and in the package gives code 1 before parsing starts.
			throw new FileException(2, ResourceMessages.getMessageWithArgs(lookMap[3]));
		}
		finally
		{
			// The reader is closed whether parsing succeeds or fails.
			StreamUtils.closeQuietly(dataFile);
		}
	}

	public static String getSecondaryMessage(String key)
	{
		String message = "";
		try
		{

			if (secondaryBundle == null)
			{
				secondaryBundle = ResourceBundle.getBundle(secondaryBundleName, locale);
			}
			// Same lazy-load and empty-on-missing pattern as getMessage, applied to its own
			// bundle.
			message = secondaryBundle.getString(resolveBundleKey(key));
		}
		catch (MissingResourceException

		e)
		{
			message = "";
		}
		return message;
	}

	public static String getFallbackMessage(String key)
	{
		String message = "";
		try
		{
			if (fallbackBundle == null)
			{
				fallbackBundle = ResourceBundle.getBundle(fallbackBundleName, locale);
			}
			message = fallbackBundle.getString(resolveBundleKey(key));
		}
		catch (MissingResourceException e)
		{
			message = "";
		}
		return message;
	}

	/** Decodes an obfuscated string with a five-character rotating XOR key. */
	private static String decodingString(char[] param)
	{
		int ch;

		for (int i = 0, c = param.length; c > i; i++)
		{
			ch = param[i];
			// The key character depends only on the index; e.g. index 7 gives 7 % 5 = 2 and uses
			// case 2.
			switch (i % 5)
			{
				case 0:
					ch ^= 'e';
					break;
				case 1:
					ch ^= '5';
					break;
				case 2:
					ch ^= '&';
					break;
				case 3:
					ch ^= 'g';
					break;
				default:
					ch ^= 'q';
					break;
			}

			param[i] = (char) ch;
		}

		// The array is changed in place, and the interned result lets equal strings share one
		// instance.
		return new String(param).intern();
	}

	/** First decoding step: single-character strings get an extra XOR on their first char. */
	private static char[] toDecodableChars(String value)
	{
		char[] chars = value.toCharArray();
		// Only one-character input gets this extra XOR before decodingString applies its own;
		// empty or longer input passes through unchanged.
		if (chars.length == 1)
		{
			chars[0] ^= 0x71;
		}
		return chars;
	}
}
