package com.ralsatro.sib20.wdgen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsatro.sib20.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts SIB20 the way Android does, under Robolectric: SERVER_ADRESS points at the booking server's
 * stand-in, the launcher activity runs, then the window it opens. Prints the title and the texts on screen
 * and saves target/sib20-start.png. With -Dsib20.liste=true it then opens WIN_Liste over it, with two bookings,
 * and saves target/sib20-liste.png. Run it with the README's start command (it is not part of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram
{
	@Test
	public void start() throws Exception
	{
		try (StubServer serveur = StubServer.start())
		{
			// Must come before demarrer. The launcher reads the stored address when it runs, and
			// with nothing stored SERVER_ADRESS keeps its default.
			serveur.stocker();
			Activity fenetre = StartTest.demarrer();
			System.out.println("SERVER_ADRESS: " + GWDPSIB20.vWD_SERVER_ADRESS.getString());
			montrer(fenetre, "target/sib20-start.png");
			if (Boolean.getBoolean("sib20.liste"))
			{
				// WIN_Liste over WIN_Bestellung, with two bookings on the server
				GWDPSIB20.vWD_gnUserID.setValeur(1);
				ListeTest.reserver("4711001", "12345");
				ListeTest.reserver("4711003", "7");
				GWDPSIB20.ms_Project.mWD_WIN_Liste.ouvrir();
				// Robolectric records the Intent WIN_Liste asks for instead of starting it, so the
				// activity is built here from that recorded Intent.
				Intent intent = shadowOf(fenetre).getNextStartedActivity();
				montrer(Robolectric.buildActivity(GWDFWIN_Liste.WDActiviteFenetre.class, intent).setup().get(), "target/sib20-liste.png");
			}
		}
	}

	/** Prints the window's title and texts, and saves a screenshot of it */
	private static void montrer(Activity fenetre, String fichier) throws Exception
	{
		System.out.println("Window: " + fenetre.getTitle());
		View racine = fenetre.getWindow().getDecorView();
		imprimer(racine);
		// The decor view has its size once setup() has laid it out; a width or height of 0 would
		// make createBitmap throw.
		Bitmap image = Bitmap.createBitmap(racine.getWidth(), racine.getHeight(), Bitmap.Config.ARGB_8888);
		racine.draw(new Canvas(image));
		try (FileOutputStream png = new FileOutputStream(fichier))
		{
			// PNG is lossless, so the quality argument is ignored.
			image.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screenshot: " + fichier);
	}

	/**
	 * Walks the view tree depth first; a view that is not visible is skipped together with all its
	 * children.
	 */
	private static void imprimer(View vue)
	{
		if (vue.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (vue instanceof TextView)
		{
			// Buttons and edit fields are TextViews as well, so their texts are printed too.
			System.out.println("  " + vue.getClass().getSimpleName() + ": " + ((TextView) vue).getText());
		}
		if (vue instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
			{
				imprimer(((ViewGroup) vue).getChildAt(i));
			}
		}
	}
}
