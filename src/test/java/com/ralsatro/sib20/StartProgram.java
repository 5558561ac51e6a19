package com.ralsatro.sib20;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsatro.sib20.wdgen.GWDPSIB20;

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
 * and saves target/sib20-start.png. Run it with the README's start command (it is not part of the tests).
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
			serveur.stocker();
			Activity lanceur = Robolectric.buildActivity(GWDPSIB20.WDLanceur.class).setup().get();
			Intent intent = shadowOf(lanceur).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity fenetre = Robolectric.buildActivity(classe, intent).setup().get();
			System.out.println("SERVER_ADRESS: " + GWDPSIB20.vWD_SERVER_ADRESS.getString());
			System.out.println("Window: " + fenetre.getTitle());
			View racine = fenetre.getWindow().getDecorView();
			imprimer(racine);
			Bitmap image = Bitmap.createBitmap(racine.getWidth(), racine.getHeight(), Bitmap.Config.ARGB_8888);
			racine.draw(new Canvas(image));
			try (FileOutputStream png = new FileOutputStream("target/sib20-start.png"))
			{
				image.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
			System.out.println("Screenshot: target/sib20-start.png");
		}
	}

	private static void imprimer(View vue)
	{
		if (vue.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (vue instanceof TextView)
		{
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
