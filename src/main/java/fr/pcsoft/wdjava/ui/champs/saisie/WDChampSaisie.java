package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Champ de saisie : sa valeur est le texte saisi.
 */
public class WDChampSaisie extends ChampBase
{
	@Override
	protected View creerVue(Context context)
	{
		EditText saisie = new EditText(context);
		saisie.setSingleLine(true);
		saisie.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				libelle = s.toString();
			}
		});
		return saisie;
	}
}
