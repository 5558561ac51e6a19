package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.EditableField;
import fr.pcsoft.wdjava.ui.champs.InputField;
import fr.pcsoft.wdjava.ui.champs.TextValueField;
import fr.pcsoft.wdjava.ui.format.DateTimeMaskEditor;
import fr.pcsoft.wdjava.ui.format.InputMask;

/**
 * Champ de saisie : sa valeur est le texte saisi. Son masque de saisie transforme ce qui est tapé : pour un texte,
 * le numéro du filtre (0 : aucun) ; pour une date ou une heure, le masque qu'elle affiche, la valeur étant alors
 * la date (AAAAMMJJ) ou l'heure (HHMMSS) saisie.
 */
public class WDChampSaisie extends ChampBase implements InputField, EditableField, TextValueField
{
	/** Types de saisie dont le masque est celui d'une date, d'une heure */
	public static final int SAISIE_DATE = 2;
	public static final int SAISIE_HEURE = 3;

	private int typeSaisie = 0;
	private InputMask masqueTexte = null;
	private DateTimeMaskEditor masqueDateHeure = null;
	/** Vrai quand le champ change lui-même le texte de sa vue */
	private boolean miseEnForme = false;
	private int debutFrappe = 0, longueurRemplacee = 0, longueurFrappe = 0;
	private int debutSelection = 0, finSelection = 0;

	public void setTypeSaisie(int type)
	{
		typeSaisie = type;
	}

	/** Le masque donné remplace le précédent */
	public void setMasqueSaisie(WDObjet masque)
	{
		// The mask's meaning depends on the input type, so setTypeSaisie must come first.
		boolean dateHeure = typeSaisie == SAISIE_DATE || typeSaisie == SAISIE_HEURE;
		int filtre = WDConversion.toInt(masque.getString());
		// For text, the mask string is read as a filter number; 0 or less means no filter.
		masqueTexte = !dateHeure && filtre > 0 ? new InputMask(filtre) : null;
		// Each call creates a new editor, so any date or time already entered is lost.
		masqueDateHeure = dateHeure ? new DateTimeMaskEditor(this, typeSaisie == SAISIE_DATE) : null;
		if (dateHeure)
		{
			masqueDateHeure.setText(masque.getString());
		}
		majVue();
	}

	@Override
	public void setValeur(String valeur)
	{
		// Without a date or time mask, the value is the plain text.
		if (masqueDateHeure == null)
		{
			super.setValeur(valeur);
			return;
		}
		masqueDateHeure.setValue(valeur, false);
		majVue();
	}

	@Override
	public void modifValeurInterne(String valeur)
	{
		// No majVue here, so the text the user sees stays as typed.
		libelle = valeur;
	}

	/** Texte affiché : celui du masque de date ou d'heure, sinon la valeur */
	@Override
	public String getTexteAffiche()
	{
		return masqueDateHeure != null ? masqueDateHeure.getValueText() : libelle;
	}

	/** Sélection du champ quand la frappe en cours a commencé */
	@Override
	public int getDebutSelection()
	{
		return debutSelection;
	}

	@Override
	public int getFinSelection()
	{
		return finSelection;
	}

	@Override
	public void majVue()
	{
		// Raised while the field writes its own text, so the watcher does not treat that text as
		// typing.
		miseEnForme = true;
		super.majVue();
		miseEnForme = false;
	}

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
				// Records the selection before the change, for getDebutSelection and
				// getFinSelection.
				debutSelection = Selection.getSelectionStart(s);
				finSelection = Selection.getSelectionEnd(s);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				debutFrappe = start;
				longueurRemplacee = before;
				longueurFrappe = count;
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// replace and filtrer change the text again and call back into this watcher. The
				// flag stops that second pass.
				if (miseEnForme)
				{
					return;
				}
				miseEnForme = true;
				if (masqueDateHeure != null)
				{
					// Only the newly typed characters go to the editor. The whole text is replaced
					// by its formatted result, and the cursor moves where the editor says.
					String frappe = s.subSequence(debutFrappe, debutFrappe + longueurFrappe).toString();
					s.replace(0, s.length(), masqueDateHeure.formatText(WDChampSaisie.this, frappe, debutFrappe, longueurRemplacee, null));
					Selection.setSelection(s, masqueDateHeure.getSelectionStart(), masqueDateHeure.getSelectionEnd());
				}
				else
				{
					if (masqueTexte != null)
					{
						masqueTexte.filtrer(s, debutFrappe, debutFrappe + longueurFrappe, WDChampSaisie.this);
					}
					// The value follows every keystroke for text input. With a date or time mask,
					// the value stays in the editor.
					libelle = s.toString();
				}
				miseEnForme = false;
			}
		});
		return saisie;
	}
}
