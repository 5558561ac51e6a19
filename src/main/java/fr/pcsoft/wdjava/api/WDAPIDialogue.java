package fr.pcsoft.wdjava.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Boîtes de dialogue, affichées sur l'activité au premier plan.
 */
public final class WDAPIDialogue
{
	private WDAPIDialogue()
	{
	}

	/** Message d'erreur : le message puis ses lignes suivantes */
	public static void erreur(String message, String... lignes)
	{
		afficher(android.R.drawable.ic_dialog_alert, message, lignes);
	}

	public static void info(String message, String... lignes)
	{
		afficher(android.R.drawable.ic_dialog_info, message, lignes);
	}

	/**
	 * Pose une question : le code qui appelle attend la réponse (vrai pour oui) ; les messages de l'application
	 * continuent d'être traités pendant l'attente.
	 */
	public static WDObjet ouiNon(WDObjet boutonDefaut, String[] lignes)
	{
		// -1 until a button is clicked, then 1 for yes and 0 for no.
		final int[] reponse = {-1};
		DialogInterface.OnClickListener ecouteur = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int bouton)
			{
				reponse[0] = bouton == DialogInterface.BUTTON_POSITIVE ? 1 : 0;
			}
		};
		// The first line is the question, the rest follow it; an empty array throws here.
		AlertDialog.Builder dialogue = creer(android.R.drawable.ic_dialog_info, lignes[0], Arrays.copyOfRange(lignes, 1, lignes.length));
		// No activity in front: nothing is asked and the answer is no.
		if (dialogue == null)
		{
			return new WDBooleen(false);
		}
		// Not cancelable: closing without a button would leave the answer at -1 and the loop below
		// waiting.
		dialogue.setPositiveButton(android.R.string.yes, ecouteur).setNegativeButton(android.R.string.no, ecouteur).setCancelable(false).show();
		try
		{
			// Boucle de messages imbriquée jusqu'à la réponse
			MessageQueue file = Looper.myQueue();
			Method suivant = MessageQueue.class.getDeclaredMethod("next");
			suivant.setAccessible(true);
			while (reponse[0] < 0)
			{
				Message message = (Message) suivant.invoke(file);
				// A null message means the queue is quitting; the answer then stays no.
				if (message == null)
				{
					break;
				}
				message.getTarget().dispatchMessage(message);
			}
		}
		catch (ReflectiveOperationException e)
		{
			// The failure is reported; the result is yes only if a click already came.
			WDErreurManager.handleException(e);
		}
		return new WDBooleen(reponse[0] == 1);
	}

	private static void afficher(int icone, String message, String[] lignes)
	{
		AlertDialog.Builder dialogue = creer(icone, message, lignes);
		if (dialogue != null)
		{
			// No listener: OK only closes the box, and the caller does not wait for it.
			dialogue.setPositiveButton(android.R.string.ok, null).show();
		}
	}

	/** Boîte sur l'activité au premier plan (null sans activité) : le message puis ses lignes suivantes */
	private static AlertDialog.Builder creer(int icone, String message, String[] lignes)
	{
		Activity activite = ActivityTracker.getCurrentActivity();
		if (activite == null)
		{
			return null;
		}
		StringBuilder texte = new StringBuilder(message);
		// Each extra line goes on its own line after the message.
		for (String ligne : lignes)
		{
			texte.append('\n').append(ligne);
		}
		return new AlertDialog.Builder(activite).setIcon(icone).setMessage(texte.toString());
	}
}
