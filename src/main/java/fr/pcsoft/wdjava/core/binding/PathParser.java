package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

final class PathParser {

	private static final String[]	MESSAGES	= { decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")) };

	final PathSegment	segment;
	private WDObjet		target;
	private boolean		dotDotSeen;

	PathParser(PathSegment pSeg) {
		segment = pSeg;
		target = null;
		dotDotSeen = false;
	}

	/**
	 * Détermine si c'est un indice
	 */
	private boolean addIndexStep(String pIndex) throws ParseException {
		try {
			int i = Integer.parseInt(pIndex);

			IndexStep step = new IndexStep(i);
			if (segment.steps == null) {
				segment.steps = new LinkedList<BindingStep>();
			}
			segment.steps.add(step);
			return true;

		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Le nom lu jusqu'ici, s'il y en a un, devient une étape ; l'instruction repart à vide
	 */
	private void addPendingNameStep(StringBuilder instruction) throws ParseException {
		if (instruction.length() > 0 && !addNameStep(instruction.toString()))
			throw new ParseException(MESSAGES[6] + instruction + MESSAGES[7], 0);
		instruction.setLength(0);
	}

	/**
	 * Ajoute une étape basée sur le nom d'un élément dans la collection
	 * 
	 * @param pStepName
	 *            Le nom de l'étape
	 * @return true si la résolution de la variable a abouti sans problème
	 */
	private boolean addNameStep(String pStepName) {

		if (segment.target != null) {
			BindingStep step;

			if (dotDotSeen) {
				// Gestion de .. pour les propriétés, comme dans:
				// MonChampEdit.Octets..Valeur2
				EWDPropriete prop = EWDPropriete.getPropByName(pStepName);
				if (prop == null)
					return false;
				step = new PropertyStep(prop);
				dotDotSeen = false;
			}
			else {
				step = new ElementStep(pStepName);
			}

			if (segment.steps == null) {
				segment.steps = new LinkedList<BindingStep>();
			}

			segment.steps.add(step);

			return true;
		}

		if (!dotDotSeen) {
			if (target == null) {
				WDObjet objet = WDIndirection.get(pStepName, 5);
				if (objet == null && (target = WDIndirection.get(pStepName, 4)) == null) {
					return false;
				}
				if (objet != null) {
					segment.target = new WeakReference<WDObjet>(objet);
				}
				return true;
			}

			WDObjet objet = WDIndirection.rechercherVariableDans(pStepName, target, 5);
			if (objet == null && (target = WDIndirection.rechercherVariableDans(pStepName, target, 4)) == null)
				return false;
			if (objet != null) {
				segment.target = new WeakReference<WDObjet>(objet);
			}
			return true;
		}

		return false;
	}

	// Déchiffrement XOR des messages
	private static String decode(char[] pChars) {
		int length = pChars.length;
		for (int i = 0; length > i; i++) {
			char c = pChars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 30;
					break;
			}
			pChars[i] = (char) (key ^ c);
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pText) {
		char[] chars = pText.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1e;
		}
		return chars;
	}

	/**
	 * Parse une instruction
	 * 
	 * @param pInstruction
	 *            L'instruction à décomposer (nom.prop[nomII].prop2)
	 */
	final void parse(String pInstruction) throws ParseException {
		StringBuilder instruction = new StringBuilder();
		pInstruction = pInstruction.trim();

		int len = pInstruction.length();

		for (int x = 0; x < len; ++x) {
			char chr = pInstruction.charAt(x);

			switch (chr) {
				// Cas de sortie de l'instruction salvatrice
				case '\t':
					final String p = instruction.toString();
					if (!addNameStep(p))
						throw new ParseException(MESSAGES[6] + p + MESSAGES[7], 0);

					instruction.setLength(0);

					final String prop = pInstruction.substring(x + 1);
					segment.property = EWDPropriete.getPropByName(prop);
					if (segment.property == null) {
						throw new ParseException(MESSAGES[2] + prop + MESSAGES[7], x);
					}
					return;

				// Début d'un index d'élément [ ] : le nom qui précède est une étape avant l'index
				case '[':
					addPendingNameStep(instruction);
					int end = pInstruction.indexOf(']', x + 1);
					if (end < 0)
						throw new ParseException(MESSAGES[4], x);
					if (!addIndexStep(pInstruction.substring(x + 1, end)))
						throw new ParseException(MESSAGES[3], x);
					x = end;
					break;

				// Fin d'une instruction décomposée
				case ':':
					if (x == 0) {
						break;
					}
					
				case '.':
					if (chr == '.' && x < len - 1) {
						if (pInstruction.charAt(x + 1) == '.' && !dotDotSeen) {
							// Le nom qui précède .. est une étape avant la propriété
							addPendingNameStep(instruction);
							x += 1;
							dotDotSeen = true;
							break;
						}
					}
					
					final String p1 = instruction.toString();
					if (p1.equals(""))
						throw new ParseException(MESSAGES[5], x);

					if (!addNameStep(p1)) {
						if (chr != '.'||segment.target!=null)
							throw new ParseException(MESSAGES[6] + p1 + MESSAGES[7], 0);
						instruction.append('.');						
					} else {
						instruction.setLength(0);
					}
					break;

				// Partie de nom ?
				default:
					instruction.append(chr);
					break;
			}
		}

		final String p = instruction.toString();

		if (!p.equals("") && !addNameStep(p)) {
			throw new ParseException(MESSAGES[6] + p + MESSAGES[1], pInstruction.length());
		}
		
		if (segment.target == null) {
			throw new ParseException(MESSAGES[0], pInstruction.length());
		}
	}
}
