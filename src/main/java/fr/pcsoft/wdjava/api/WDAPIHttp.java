/*
 * Keeps named forms in a static map, each an ordered list of field name plus the ANSI bytes of its
 * value. HTTPCreeFormulaire must run before HTTPAjouteParametre for the same name; otherwise get
 * returns null. HTTPEnvoieFormulaire encodes the list and posts it on a worker thread, waiting for
 * it with join. It then stores the response body in the static resultat, which HTTPDonneResultat
 * wraps. Sending does not remove the form; calling HTTPCreeFormulaire again replaces it with an
 * empty list.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Formulaires HTTP : un formulaire nommé reçoit ses champs dans l'ordre, puis est envoyé en POST,
 * url-encodé (valeurs en ANSI). La réponse reçue reste disponible jusqu'à l'envoi suivant.
 */
public final class WDAPIHttp
{
	private static final Map<String, List<Object[]>> formulaires = new HashMap<String, List<Object[]>>();
	private static byte[] resultat = new byte[0];

	private WDAPIHttp()
	{
	}

	public static void HTTPCreeFormulaire(String nom)
	{
		formulaires.put(nom, new ArrayList<Object[]>());
	}

	public static void HTTPAjouteParametre(String formulaire, String parametre, WDObjet valeur)
	{
		// The value's bytes are taken now, so later changes to the variable do not alter the form.
		formulaires.get(formulaire).add(new Object[]{parametre, valeur.getValeur().getDonneeBinaire()});
	}

	/** Envoie le formulaire à http://adresse/ ; faux quand aucune réponse n'est arrivée */
	public static WDObjet HTTPEnvoieFormulaire(String formulaire, final String adresse, int methode)
	{
		final byte[] corps = encoder(formulaires.get(formulaire));
		// A one-slot array lets the anonymous Runnable hand its result back, since it can only
		// capture final locals.
		final byte[][] reponse = new byte[1][];
		// La requête part d'un autre thread : Android refuse le réseau sur le thread de l'interface
		Thread requete = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				reponse[0] = envoyer("http://" + adresse + "/", corps);
			}
		});
		requete.start();
		try
		{
			// Blocks the caller until the request ends: up to 10 s to connect, then up to 30 s per
			// read.
			requete.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		// A failed send also discards the previous response, leaving an empty buffer.
		resultat = reponse[0] != null ? reponse[0] : new byte[0];
		return new WDBooleen(reponse[0] != null);
	}

	public static WDObjet HTTPDonneResultat()
	{
		return new WDBuffer(resultat);
	}

	private static byte[] envoyer(String url, byte[] corps)
	{
		try
		{
			HttpURLConnection connexion = (HttpURLConnection) new URL(url).openConnection();
			connexion.setConnectTimeout(10000);
			connexion.setReadTimeout(30000);
			connexion.setRequestMethod("POST");
			connexion.setDoOutput(true);
			connexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream sortie = connexion.getOutputStream();
			sortie.write(corps);
			sortie.close();
			InputStream entree = connexion.getInputStream();
			ByteArrayOutputStream lu = new ByteArrayOutputStream();
			byte[] tampon = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = entree.read(tampon)) > 0)
			{
				lu.write(tampon, 0, n);
			}
			entree.close();
			connexion.disconnect();
			return lu.toByteArray();
		}
		catch (Exception e)
		{
			// Any failure, including an HTTP error status (getInputStream throws for those),
			// yields null and so false from HTTPEnvoieFormulaire.
			return null;
		}
	}

	/** Champs url-encodés, octet par octet */
	private static byte[] encoder(List<Object[]> champs)
	{
		StringBuilder corps = new StringBuilder();
		for (Object[] champ : champs)
		{
			if (corps.length() > 0)
			{
				corps.append('&');
			}
			// Example: field qty with value "3 Stück" gives qty=3+St%FCck, since ü is the single
			// ANSI byte 0xFC.
			corps.append(encoder(WDConversion.toAnsi((String) champ[0]))).append('=').append(encoder((byte[]) champ[1]));
		}
		return WDConversion.toAnsi(corps.toString());
	}

	private static String encoder(byte[] octets)
	{
		StringBuilder s = new StringBuilder();
		for (byte b : octets)
		{
			int c = b & 0xFF;
			// Letters, digits and - _ . * pass unchanged, a space becomes +, and every other byte
			// becomes %XX with two uppercase hex digits.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '*')
			{
				s.append((char) c);
			}
			else if (c == ' ')
			{
				s.append('+');
			}
			else
			{
				s.append('%').append(String.format("%02X", c));
			}
		}
		return s.toString();
	}
}
