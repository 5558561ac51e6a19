package fr.pcsoft.wdjava.ui.format;

import android.text.Editable;
import android.text.Selection;

import fr.pcsoft.wdjava.ui.champs.InputField;

/**
 * Masque de saisie d'un champ texte : son filtre transforme chaque texte saisi. Les masques sont numérotés à
 * partir de 1 dans l'ordre des filtres ci-dessous (0 : pas de masque).
 */
public class InputMask
{
	/** Sélection (début, fin) que le filtre appliqué demande, -1 sans */
	static final int[] matchPositions = {-1, -1};

	private final TextFilter filtre;

	public InputMask(int masque)
	{
		// This array's order is the mask numbering: mask n uses filtres[n - 1], so moving an entry
		// renumbers every later mask.
		TextFilter[] filtres = {new UpperCaseFormatter(this), new LowerCaseFormatter(this), new CapitalizeFormatter(this),
				new AmpersandReplacer(this), new GroupThreeFormatter(this), new DotPairFormatter(this),
				new SevenCharChecksumFormatter(this), new SevenCharChecksumFormatter(this), new SevenOrTwelveChecksumFormatter(this),
				new AltPairedTextFormatter(this), new DirectTextFormatter(this), new PairedTextFormatter(this),
				new PlainTextFormatter(this), new ProcessedTextFormatter(this), new ReversedTextFormatter(this),
				new SwappedTextFormatter(this), new TrimmedTextFormatter(this), new ReplaceOneFormatter(this),
				new ReplaceTwoFormatter(this), new ReplaceThreeFormatter(this), new ReplaceFourFormatter(this),
				new ReplaceFiveFormatter(this)};
		// masque must be 1 to 22; 0 would index -1.
		filtre = filtres[masque - 1];
	}

	/** Remplace le texte saisi dans le champ (de debut à fin) par le texte filtré et pose la sélection demandée */
	public void filtrer(Editable texte, int debut, int fin, InputField champ)
	{
		// matchPositions is static and shared by all masks, so it is reset before each filter to
		// keep an earlier selection from being applied.
		matchPositions[0] = -1;
		texte.replace(debut, fin, filtre.filter(texte.subSequence(debut, fin).toString(), debut, champ));
		if (matchPositions[0] >= 0)
		{
			// Only when the filter set a start position.
			Selection.setSelection(texte, matchPositions[0], matchPositions[1]);
		}
	}
}
