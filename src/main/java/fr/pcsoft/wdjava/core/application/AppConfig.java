package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Paramètres du projet : chaque section est lue dans le fichier "<section>.properties" placé à côté de cette
 * classe dans le classpath. Sans ce fichier, les valeurs par défaut s'appliquent.
 */
public final class AppConfig
{
	/**
	 * Loaded sections, read at most once each. The map is only used inside the synchronized
	 * getProperty, since EnumMap is not thread-safe.
	 */
	private static final Map<ConfigSection, Properties> sections = new EnumMap<ConfigSection, Properties>(ConfigSection.class);

	private AppConfig()
	{
	}

	public static synchronized String getProperty(ConfigSection section, String cle, String defaut)
	{
		Properties proprietes = sections.get(section);
		if (proprietes == null)
		{
			proprietes = new Properties();
			// Name relative to this class's package: LANGUE reads "langue.properties". Locale.ROOT
			// keeps the lower-casing the same whatever the device language.
			InputStream fichier = AppConfig.class.getResourceAsStream(section.name().toLowerCase(Locale.ROOT) + ".properties");
			try
			{
				if (fichier != null)
				{
					proprietes.load(fichier);
				}
			}
			catch (IOException e)
			{
				DebugCheck.logError("Paramètres du projet illisibles : " + section, e);
				// A partly read file is dropped, so every key falls back to its default. The empty
				// section is still cached and the file is not read again.
				proprietes.clear();
			}
			finally
			{
				StreamUtils.closeQuietly(fichier);
			}
			sections.put(section, proprietes);
		}
		return proprietes.getProperty(cle, defaut);
	}
}
