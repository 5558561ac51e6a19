package fr.pcsoft.wdjava.ui.couleur;

import android.graphics.Color;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.utils.HexUtils;
import fr.pcsoft.wdjava.core.utils.TextUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class ColorUtil {
	public static final int PALETTE_DEFAULT = 0;
	public static final int PALETTE_LIGHT = 1;
	public static final int PALETTE_DARK = 2;
	public static final int PALETTE_CUSTOM = 3;
	
	// les différentes palettes
	private static final int[] DEFAULT_PALETTE = {
	};
	private static final int[] BASE_PALETTE = {
	};
	
	// Sauvegarde le prochain indice d'auto attribution de couleur sur les listes multi-colonnes
	private static int nextAutoIndex = 0;
	
	private static final int SHADE_PIVOT = 2;

	/**
	 * Intervales permettant d'obtenir les teintes du mode palette
	 */
	private static final double LIGHTNESS_STEP = 4.5;
	private static final int PALETTE_CYCLE_LENGTH = 11;
	
	private static final double MIN_LIGHTNESS = 10;
	private static final double MAX_LIGHTNESS = 92;
	
	private static final double INVERTED_MIN_LIGHTNESS = 80;
	private static final double INVERTED_MAX_LIGHTNESS = 99; 
	
	
	/**
	 * Récupère la teinte qui correspond à l'indice de la couleur passé en paramètre
	 * @param aPalette la palette de couleurs de base
	 * @param aIndex l'indice de la couleur
	 * @param aInverted indique si la teinte est calculée en mode inversé
	 */
	public static final int getPaletteShade(int[] aPalette, int aIndex, boolean aInverted) {
		if(aIndex < 0) {
			aIndex = 0;
		}
		
		if(aIndex < aPalette.length
				&& !aInverted) {
			// Si on a la couleur en dur (couleur de base) et qu'on ne souhaite pas l'inverser, on renvoie la couleur telle quelle
			return aPalette[aIndex];
		}

		// Sinon on doit travailler sur sa teinte
		int lResult = aPalette[aIndex % aPalette.length]; // A partir de l'index de couleur, on retrouve la valeur de base dans le tableau
		int lCycle = aIndex / aPalette.length;  // Le cycle indique le numéro du cycle de couleur sur lequel on va appliquer les intervales de luminosité
		
		int[] lHSL = rgbToHsl(lResult); // Convertion de la couleur en HSL
		int lShadeIndex = lCycle % PALETTE_CYCLE_LENGTH; // On reporte l'indice de cycle sur une plage de 11
		
		if(lShadeIndex != 0 || aInverted) {
			// Si la teinte est différente de la couleur de base, c'est que l'on doit ajuster la luminosité
			double lShade;
			
			// Jusqu'au pivot on éclaircit, au-delà on assombrit
			if(lShadeIndex <= SHADE_PIVOT){
				lShade = lHSL[2] + lShadeIndex * LIGHTNESS_STEP;
			} else {
				lShade = lHSL[2] - (lShadeIndex - SHADE_PIVOT) * LIGHTNESS_STEP;
			}
			
			double lMaxLightness = MAX_LIGHTNESS;
			double lMinLightness = MIN_LIGHTNESS;
			
			// Si la teinte est inversée, on calibre la luminosité minimale/maximale différemment
			if(aInverted){
				lMaxLightness = INVERTED_MAX_LIGHTNESS;
				lMinLightness = INVERTED_MIN_LIGHTNESS;
			}
			
			// Bornage de la luminosité entre le minimum et le maximum autorisés
			double lFinal = lShade;
			if(lFinal >= lMaxLightness){
				lFinal = lMaxLightness;
			}
			if(lFinal < lMinLightness){
				lFinal = lMinLightness;
			}

			lResult = hslToRgb(lHSL[0], (int)lFinal, lHSL[1]);
		}
		

		return lResult;
	}
	
	/**
	 * Retourne la couleur éclaircie de 64 points
	 */
	public static ColorValue lighten(int aColor) {
		// 1] On regarde d'abord si la couleur résultante n'existe pas déjà
		ColorValue lColor = ColorCache.getLighter(aColor);
		if(lColor == null) {
			lColor = internColor(packArgb(Math.min(255, getRed(aColor) + 64),
					Math.min(255, getGreen(aColor) + 64),
					Math.min(255, getBlue(aColor) + 64),
					getAlpha(aColor)));
		}
		return lColor;
	}
	
	/**
	 * Retourne la couleur assombrie de 64 points
	 */
	public static final ColorValue darken(int aColor) {
		ColorValue lColor = ColorCache.getDarker(aColor);
		if(lColor == null) {
			lColor = internColor(packArgb(Math.max(0, getRed(aColor) - 64),
					Math.max(0, getGreen(aColor) - 64),
					Math.max(0, getBlue(aColor) - 64),
					getAlpha(aColor)));
		}
		return lColor;
	}
	
	/**
	 * Permet de mélanger une couleur 1 avec une couleur 2 avec un pourcentage donné
	 * @param aBaseColor
	 * @param aCompareColor
	 * @param aPercentUsedColor pourcentage de la couleur 1
	 */
	public static ColorValue blend(int aBaseColor, int aCompareColor, int aPercentUsedColor) {
		double ratio = aPercentUsedColor / 100.0;
		int b = (int) (getBlue(aBaseColor) * ratio + getBlue(aCompareColor) * (1.0 - ratio));
		int g = (int) (getGreen(aBaseColor) * ratio + getGreen(aCompareColor) * (1.0 - ratio));
		int r = (int) (getRed(aBaseColor) * ratio + getRed(aCompareColor) * (1.0 - ratio));
		
		if (b > 255) {
			b = 255;
		}
		
		if (g > 255) {
			g = 255;
		}
		
		if (r > 255) {
			r = 255;
		}
		
		return new ColorValue(r, g, b, 255);
	}

	/**
	 * Récupère la couleur correspondant à l'indice donné sur une palette de couleurs
	 * @param aIndex
	 * @param aColorId
	 */
	public static final int getPaletteColor(int aIndex, final int aColorId) {
		// Si l'indice est égal à 0 on assume que l'on positionne la couleur automatiquement 
		// par ligne et en mode pas à pas
		int lIndex = aIndex - 1;
		
		if (lIndex == -1) {
			lIndex = nextAutoIndex++;
		}
		
		int[] lColorTab = DEFAULT_PALETTE;
		boolean lCanInvert= false;
		
		switch(aColorId){
			case PALETTE_LIGHT:
				lColorTab = BASE_PALETTE;
				break;

			case PALETTE_DARK:
				lColorTab = BASE_PALETTE;
				lCanInvert= true;
				break;

			case PALETTE_CUSTOM:
				lColorTab = WDProjet.getInstance().getPaletteCouleurGabarit();
				break;
		}
			
		return getPaletteShade(lColorTab, lIndex, lCanInvert);
	}

	/**
	 * Récupère la valeur RGB d'une couleur en format HSL
	 * @param aH teinte
	 * @param aL luminosité
	 * @param aS saturation
	 */
	public static int hslToRgb(int aH, int aL, int aS) {
		 double h = aH;
		 double s, l;
		 int r, g, b;
		
		// Si la saturation est à 0, c'est largement plus simple...
		if (aS == 0) {
			r = g = b = (Math.max(0, Math.min(255, aL * 255 / 100)));
		} else {
		
			double temp1;
			double temp2;
			double tempr;
			double tempg;
			double tempb;
			s = aS / 100.0;
			l = aL / 100.0;
			if (l <= 0.5)
				temp2 = s * l + l;
			else
				temp2 = l + s - (l * s);
			temp1 = 2.0 * l - temp2;
	
			tempr = h + 120.0;
			tempb = h - 120.0;
			tempg = h;
	
			r = hslChannelToRgb(temp1, temp2, tempr);
			g = hslChannelToRgb(temp1, temp2, tempg);
			b = hslChannelToRgb(temp1, temp2, tempb);
		}

		return (0xFF << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF) << 0 & 0xFFFFFFFF);
	}
	
	/**
	 * Récupère la valeur d'un channel de couleur sur la couleur HSL donnée
	 * @param aM1
	 * @param aM2
	 * @param aTempRGB teinte décalée pour le channel
	 */
	private static int hslChannelToRgb(double aM1, double aM2, double aTempRGB) {
		int lResult;
		if (aTempRGB > 360) {
			aTempRGB = aTempRGB - 360;
		} else if (aTempRGB < 0) {
			aTempRGB = aTempRGB + 360;
		}

		if (aTempRGB < 60) {
			aM2 = (aM1 + (aM2 - aM1) * (aTempRGB) / 60);
		} else if (aTempRGB < 180) {
			aM2 = aM2;
		} else if (aTempRGB < 240) {
			aM2 = (aM1 + (aM2 - aM1) * (240 - (aTempRGB)) / 60);
		} else {
			aM2 = aM1;
		}

		// Récupération du channel
		int channel = (int) Math.round(aM2 * 0xFF);
		if(channel < 0){
			lResult = 0;
		} else if(channel > 0xFF){
			lResult = 0xFF;
		} else {
			lResult = channel;
		}
		return lResult;
	}
	
	/**
	 * Ajuste la composante HSL de la couleur
	 * @param aColor la couleur d'origine 
	 * @param aHue toute valeur supérieure à 0 ajoutera le nombre de degrés sur la composante Hue, et réciproquement
	 * @param aSaturation toute valeur supérieure à 0 ajoutera le nombre de points sur la composante Saturation, et réciproquement
	 * @param aLightness toute valeur supérieure à 0 ajoutera le nombre de points sur la composante Lightness, et réciproquement
	 */
	public static final int adjustHsl(int aColor, int aHue, int aSaturation, int aLightness) {
		int[] lOriginalHsl = rgbToHsl(aColor);
		
		// Rectification à la marge, au cas où les paramètres soient en dehors des limites
		lOriginalHsl[0] = Math.max(0, Math.min(360, Math.floorMod(lOriginalHsl[0] + aHue, 360)));
		lOriginalHsl[1] = Math.max(0, Math.min(100, lOriginalHsl[1] + aSaturation));
		lOriginalHsl[2] = Math.max(0, Math.min(100, lOriginalHsl[2] + aLightness));
		
		
		int lRgb = hslToRgb(lOriginalHsl[0], lOriginalHsl[2], lOriginalHsl[1]);
		// On conserve l'alpha de la couleur d'origine
		int a = aColor >> 24 & 0xFF;
		
		return (a << 24 | (lRgb & 0xFFFFFF)) ;
	}
	
	/**
	 * Converti un texte en une couleur RGB
	 * @param aColor
	 */
	public static final int parseColor(String aColor) {
		int lResult = 0;
		boolean lHasError = true;
		
		int lRed = 0;
		int lGreen = 0;
		int lBlue = 0;
		
		String lColorUpperCase = aColor.toUpperCase();
		int lColorLength = lColorUpperCase.length();
		
		if (!TextUtils2.isEmpty(lColorUpperCase)) {
			if (lColorUpperCase.charAt(0) == '#') {
				if (lColorLength == 4) {
					// 3 composantes hexa
					StringBuilder lTempStr = new StringBuilder(2);
					
					lTempStr.append(lColorUpperCase.charAt(1)).append(lColorUpperCase.charAt(1));
					lRed = (int) HexUtils.parseHex(lTempStr.toString());
					lTempStr.setCharAt(0, lColorUpperCase.charAt(2));
					lTempStr.setCharAt(1, lColorUpperCase.charAt(2));
					lTempStr.append(lColorUpperCase.charAt(2)).append(lColorUpperCase.charAt(2));
					lGreen = (int) HexUtils.parseHex(lTempStr.toString());
					lTempStr.setCharAt(0, lColorUpperCase.charAt(3));
					lTempStr.setCharAt(1, lColorUpperCase.charAt(3));
					lTempStr.append(lColorUpperCase.charAt(3)).append(lColorUpperCase.charAt(3));
					lBlue = (int) HexUtils.parseHex(lTempStr.toString());
					lResult = packArgb(lRed, lGreen, lBlue, 255);
					lHasError = false;
				} else if (lColorLength == 7) {
					lRed = (int) HexUtils.parseHex(lColorUpperCase.substring(1, 3));
					lGreen = (int) HexUtils.parseHex(lColorUpperCase.substring(3, 5));
					lBlue = (int) HexUtils.parseHex(lColorUpperCase.substring(5, 7));
					lResult = packArgb(lRed, lGreen, lBlue, 255);
					lHasError = false;
				}
			} else if(lColorUpperCase.startsWith(ENCODED_STRINGS[271])){
				// Format fonctionnel : trois composantes séparées par des virgules,
				// chacune étant soit un nombre soit un pourcentage
				StringBuilder strBuffer = new StringBuilder(3);
				int colorIndex = 0;
				
				int[] rgb = new int[3];
				
				for(int i = 4, c = lColorUpperCase.length(); i < c; i++) {
					char curCar = lColorUpperCase.charAt(i);
					if(Character.isDigit(curCar)){
						strBuffer.append(curCar); // c'est un chiffre, on le sauvegarde
						continue;
					} else {
						// Récupère le chiffre dans rgb
						rgb[colorIndex] = WDConversion.toInt(strBuffer.toString());
						if(curCar == '%'){
							rgb[colorIndex] = (int) ((rgb[colorIndex] / 100.0) * 0xFF);
							if(++i == c) break; // pas de parenthèse fermante
							curCar = lColorUpperCase.charAt(i);
						}
						
						// Séparateur entre deux composantes ?
						if(lColorUpperCase.charAt(i) == ',' && colorIndex < 2){
							// on a fini de parser la composante courante
							colorIndex++;
							strBuffer.setLength(0);
							continue;
						} else if(lColorUpperCase.charAt(i) == ')' && colorIndex == 2 && i == lColorLength -1){
							// On a trouvé la fin, on peut sortir de la chaine
							lResult = packArgb(rgb[0], rgb[1], rgb[2], 255);
							lHasError = false;
							break;
						} else {
							// Une incohérence, on arrête l'analyse de la chaine
							break;
						}
					}
				}
			} else {
				// à la main si la couleur est l'un des mots nommés par défaut
				String[][] lNamedColors = {
						{ENCODED_STRINGS[66], ENCODED_STRINGS[270]}, {ENCODED_STRINGS[125], ENCODED_STRINGS[63]}, {ENCODED_STRINGS[282], ENCODED_STRINGS[232]}, {ENCODED_STRINGS[168], ENCODED_STRINGS[188]}, {ENCODED_STRINGS[237], ENCODED_STRINGS[42]},
						{ENCODED_STRINGS[203], ENCODED_STRINGS[261]}, {ENCODED_STRINGS[184], ENCODED_STRINGS[179]}, {ENCODED_STRINGS[250], ENCODED_STRINGS[112]}, {ENCODED_STRINGS[170], ENCODED_STRINGS[195]}, {ENCODED_STRINGS[46], ENCODED_STRINGS[6]},
						{ENCODED_STRINGS[264], ENCODED_STRINGS[69]}, {ENCODED_STRINGS[91], ENCODED_STRINGS[216]}, {ENCODED_STRINGS[2], ENCODED_STRINGS[275]}, {ENCODED_STRINGS[277], ENCODED_STRINGS[13]}, {ENCODED_STRINGS[33], ENCODED_STRINGS[37]},
						{ENCODED_STRINGS[265], ENCODED_STRINGS[77]}, {ENCODED_STRINGS[1], ENCODED_STRINGS[97]}, {ENCODED_STRINGS[137], ENCODED_STRINGS[56]}, {ENCODED_STRINGS[20], ENCODED_STRINGS[134]}, {ENCODED_STRINGS[147], ENCODED_STRINGS[161]},
						{ENCODED_STRINGS[36], ENCODED_STRINGS[232]}, {ENCODED_STRINGS[274], ENCODED_STRINGS[199]}, {ENCODED_STRINGS[223], ENCODED_STRINGS[103]}, {ENCODED_STRINGS[190], ENCODED_STRINGS[83]}, {ENCODED_STRINGS[181], ENCODED_STRINGS[246]},
						{ENCODED_STRINGS[191], ENCODED_STRINGS[246]}, {ENCODED_STRINGS[96], ENCODED_STRINGS[106]}, {ENCODED_STRINGS[204], ENCODED_STRINGS[111]}, {ENCODED_STRINGS[123], ENCODED_STRINGS[155]}, {ENCODED_STRINGS[93], ENCODED_STRINGS[169]},
						{ENCODED_STRINGS[127], ENCODED_STRINGS[115]}, {ENCODED_STRINGS[68], ENCODED_STRINGS[255]}, {ENCODED_STRINGS[94], ENCODED_STRINGS[235]}, {ENCODED_STRINGS[19], ENCODED_STRINGS[35]}, {ENCODED_STRINGS[167], ENCODED_STRINGS[212]},
						{ENCODED_STRINGS[117], ENCODED_STRINGS[59]}, {ENCODED_STRINGS[72], ENCODED_STRINGS[258]}, {ENCODED_STRINGS[128], ENCODED_STRINGS[258]}, {ENCODED_STRINGS[88], ENCODED_STRINGS[228]}, {ENCODED_STRINGS[90], ENCODED_STRINGS[257]},
						{ENCODED_STRINGS[9], ENCODED_STRINGS[78]}, {ENCODED_STRINGS[120], ENCODED_STRINGS[110]}, {ENCODED_STRINGS[234], ENCODED_STRINGS[136]}, {ENCODED_STRINGS[245], ENCODED_STRINGS[136]}, {ENCODED_STRINGS[205], ENCODED_STRINGS[286]},
						{ENCODED_STRINGS[145], ENCODED_STRINGS[8]}, {ENCODED_STRINGS[60], ENCODED_STRINGS[32]}, {ENCODED_STRINGS[67], ENCODED_STRINGS[279]}, {ENCODED_STRINGS[211], ENCODED_STRINGS[38]}, {ENCODED_STRINGS[251], ENCODED_STRINGS[21]},
						{ENCODED_STRINGS[29], ENCODED_STRINGS[133]}, {ENCODED_STRINGS[107], ENCODED_STRINGS[80]}, {ENCODED_STRINGS[12], ENCODED_STRINGS[153]}, {ENCODED_STRINGS[209], ENCODED_STRINGS[164]}, {ENCODED_STRINGS[55], ENCODED_STRINGS[164]},
						{ENCODED_STRINGS[180], ENCODED_STRINGS[114]}, {ENCODED_STRINGS[174], ENCODED_STRINGS[267]}, {ENCODED_STRINGS[227], ENCODED_STRINGS[159]}, {ENCODED_STRINGS[124], ENCODED_STRINGS[16]}, {ENCODED_STRINGS[14], ENCODED_STRINGS[73]},
						{ENCODED_STRINGS[173], ENCODED_STRINGS[7]}, {ENCODED_STRINGS[202], ENCODED_STRINGS[71]}, {ENCODED_STRINGS[48], ENCODED_STRINGS[41]}, {ENCODED_STRINGS[45], ENCODED_STRINGS[238]}, {ENCODED_STRINGS[150], ENCODED_STRINGS[252]},
						{ENCODED_STRINGS[132], ENCODED_STRINGS[273]}, {ENCODED_STRINGS[214], ENCODED_STRINGS[34]}, {ENCODED_STRINGS[172], ENCODED_STRINGS[22]}, {ENCODED_STRINGS[44], ENCODED_STRINGS[222]}, {ENCODED_STRINGS[248], ENCODED_STRINGS[11]},
						{ENCODED_STRINGS[15], ENCODED_STRINGS[47]}, {ENCODED_STRINGS[62], ENCODED_STRINGS[176]}, {ENCODED_STRINGS[17], ENCODED_STRINGS[249]}, {ENCODED_STRINGS[129], ENCODED_STRINGS[249]}, {ENCODED_STRINGS[113], ENCODED_STRINGS[194]},
						{ENCODED_STRINGS[98], ENCODED_STRINGS[84]}, {ENCODED_STRINGS[262], ENCODED_STRINGS[215]}, {ENCODED_STRINGS[233], ENCODED_STRINGS[278]}, {ENCODED_STRINGS[0], ENCODED_STRINGS[254]}, {ENCODED_STRINGS[284], ENCODED_STRINGS[254]},
						{ENCODED_STRINGS[95], ENCODED_STRINGS[200]}, {ENCODED_STRINGS[87], ENCODED_STRINGS[99]}, {ENCODED_STRINGS[116], ENCODED_STRINGS[285]}, {ENCODED_STRINGS[210], ENCODED_STRINGS[101]}, {ENCODED_STRINGS[53], ENCODED_STRINGS[27]},
						{ENCODED_STRINGS[157], ENCODED_STRINGS[38]}, {ENCODED_STRINGS[89], ENCODED_STRINGS[3]}, {ENCODED_STRINGS[220], ENCODED_STRINGS[79]}, {ENCODED_STRINGS[224], ENCODED_STRINGS[171]}, {ENCODED_STRINGS[283], ENCODED_STRINGS[81]},
						{ENCODED_STRINGS[49], ENCODED_STRINGS[186]}, {ENCODED_STRINGS[165], ENCODED_STRINGS[82]}, {ENCODED_STRINGS[231], ENCODED_STRINGS[28]}, {ENCODED_STRINGS[65], ENCODED_STRINGS[18]}, {ENCODED_STRINGS[189], ENCODED_STRINGS[131]},
						{ENCODED_STRINGS[140], ENCODED_STRINGS[85]}, {ENCODED_STRINGS[183], ENCODED_STRINGS[230]}, {ENCODED_STRINGS[178], ENCODED_STRINGS[226]}, {ENCODED_STRINGS[260], ENCODED_STRINGS[146]}, {ENCODED_STRINGS[266], ENCODED_STRINGS[102]},
						{ENCODED_STRINGS[126], ENCODED_STRINGS[229]}, {ENCODED_STRINGS[76], ENCODED_STRINGS[160]}, {ENCODED_STRINGS[268], ENCODED_STRINGS[57]}, {ENCODED_STRINGS[122], ENCODED_STRINGS[54]}, {ENCODED_STRINGS[109], ENCODED_STRINGS[156]},
						{ENCODED_STRINGS[31], ENCODED_STRINGS[241]}, {ENCODED_STRINGS[104], ENCODED_STRINGS[236]}, {ENCODED_STRINGS[206], ENCODED_STRINGS[239]}, {ENCODED_STRINGS[52], ENCODED_STRINGS[177]}, {ENCODED_STRINGS[139], ENCODED_STRINGS[213]},
						{ENCODED_STRINGS[198], ENCODED_STRINGS[187]}, {ENCODED_STRINGS[219], ENCODED_STRINGS[51]}, {ENCODED_STRINGS[141], ENCODED_STRINGS[130]}, {ENCODED_STRINGS[58], ENCODED_STRINGS[272]}, {ENCODED_STRINGS[221], ENCODED_STRINGS[23]},
						{ENCODED_STRINGS[225], ENCODED_STRINGS[196]}, {ENCODED_STRINGS[61], ENCODED_STRINGS[166]}, {ENCODED_STRINGS[64], ENCODED_STRINGS[276]}, {ENCODED_STRINGS[25], ENCODED_STRINGS[143]}, {ENCODED_STRINGS[5], ENCODED_STRINGS[100]},
						{ENCODED_STRINGS[208], ENCODED_STRINGS[185]}, {ENCODED_STRINGS[119], ENCODED_STRINGS[201]}, {ENCODED_STRINGS[244], ENCODED_STRINGS[43]}, {ENCODED_STRINGS[158], ENCODED_STRINGS[40]}, {ENCODED_STRINGS[163], ENCODED_STRINGS[182]},
						{ENCODED_STRINGS[281], ENCODED_STRINGS[218]}, {ENCODED_STRINGS[148], ENCODED_STRINGS[4]}, {ENCODED_STRINGS[175], ENCODED_STRINGS[74]}, {ENCODED_STRINGS[26], ENCODED_STRINGS[263]}, {ENCODED_STRINGS[70], ENCODED_STRINGS[253]},
						{ENCODED_STRINGS[243], ENCODED_STRINGS[151]}, {ENCODED_STRINGS[152], ENCODED_STRINGS[154]}, {ENCODED_STRINGS[92], ENCODED_STRINGS[154]}, {ENCODED_STRINGS[10], ENCODED_STRINGS[39]}, {ENCODED_STRINGS[135], ENCODED_STRINGS[86]},
						{ENCODED_STRINGS[269], ENCODED_STRINGS[142]}, {ENCODED_STRINGS[138], ENCODED_STRINGS[280]}, {ENCODED_STRINGS[256], ENCODED_STRINGS[144]}, {ENCODED_STRINGS[217], ENCODED_STRINGS[247]}, {ENCODED_STRINGS[207], ENCODED_STRINGS[50]},
						{ENCODED_STRINGS[259], ENCODED_STRINGS[197]}, {ENCODED_STRINGS[24], ENCODED_STRINGS[105]}, {ENCODED_STRINGS[193], ENCODED_STRINGS[118]}, {ENCODED_STRINGS[108], ENCODED_STRINGS[162]}, {ENCODED_STRINGS[30], ENCODED_STRINGS[149]},
						{ENCODED_STRINGS[240], ENCODED_STRINGS[75]}, {ENCODED_STRINGS[121], ENCODED_STRINGS[192]}};
				for (String[] t : lNamedColors) {
					if (lColorUpperCase.equals(t[0])) {
						lResult = parseColor(t[1]);
						lHasError = false;
						break;
					}
				}
			}
		}

		if (lHasError) {
			WDErreurManager.raiseError(ResourceMessages.getMessageWithArgs(ENCODED_STRINGS[242], aColor));
		}
		return lResult;
	}
	
	/**
	 * Compose une couleur ARGB à partir de ses composantes
	 */
	private static final int packArgb(int r, int g, int b, int a) {
		return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF) << 0;
	}

	/**
	 * Renvoie la valeur d'une composante de la couleur
	 */
	public static final int getAlpha(final int aColor) {
		return aColor >> 24 & 0xFF;
	}

	/**
	 * Renvoie la valeur d'une composante de la couleur
	 */
	public static final int getRed(final int aColor) {
		return aColor >> 16 & 0xFF;
	}

	/**
	 * Renvoie la valeur d'une composante de la couleur
	 */
	public static final int getGreen(final int aColor) {
		return aColor >> 8 & 0xFF;
	}

	/**
	 * Renvoie la valeur d'une composante de la couleur
	 */
	public static final int getBlue(final int aColor) {
		return aColor >> 0 & 0xFF;
	}

	/**
	 * Indique si la couleur est noir pur
	 */
	public static final boolean isBlack(int aColor) {
		return getRed(aColor) == 0 && getGreen(aColor) == 0 && getBlue(aColor) == 0;
	}
	
	/**
	 * Indique si la couleur est blanc pur
	 */
	public static final boolean isWhite(int aColor) {
		return getRed(aColor) == 255 && getGreen(aColor) == 255 && getBlue(aColor) == 255;
	}

	public static final boolean isPureBlackOrWhite(int aColor) {
		return aColor == Color.WHITE || aColor == Color.BLACK;
	}

	/**
	 * Indique si la couleur est foncée, d'après sa luminosité perçue
	 */
	public static final boolean isDark(int aColor) {
		return (getRed(aColor) * 299 + getGreen(aColor) * 587 + getBlue(aColor) * 114) / 1000 <= 128;
	}

	/**
	 * Indique en format String la valeur de la couleur
	 */
	public static final String toHexString(int aColor) {
		StringBuilder lTempStr = new StringBuilder(7);
		lTempStr.append('#');
		String lTempCur = Integer.toHexString(getRed(aColor));
		if (lTempCur.length() == 1) {
			lTempStr.append('0');
		}
		lTempStr.append(lTempCur);
		lTempCur = Integer.toHexString(getGreen(aColor));
		if (lTempCur.length() == 1) {
			lTempStr.append('0');
		}
		lTempStr.append(lTempCur);
		lTempCur = Integer.toHexString(getBlue(aColor));
		if (lTempCur.length() == 1) {
			lTempStr.append('0');
		}
		lTempStr.append(lTempCur);
		return lTempStr.toString();
	}

	/**
	 * Inverse les composantes Rouge et Bleu de la couleur donnée et force l'alpha à 255
	 */
	public static int swapRedBlue(int color) {
		return 0xFF000000 | ((color & 0xff) << 16) | (color & 0xff00) | ((color & 0xff0000) >> 16);
	}
	
	/**
	 * Converti une couleur de type RGB en HSL. Renvoie un tableau contenant dans l'ordre H,S,L
	 */
	public static int[] rgbToHsl(int aRGB) {
		double r = ((aRGB >> 16) & 0xFF) / 255.0;
		double g = ((aRGB >> 8) & 0xFF) / 255.0;
		double b = ((aRGB >> 0) & 0xFF) / 255.0;
        double h = 0;
        double s = 0;
        double l = 0;
        
        double min = Math.min(r, Math.min(g, b));
        double max = Math.max(r, Math.max(g, b));
        double diff = max - min;
        double sum = max + min;
        
        // Calcul de la luminosité
        l = sum / 2;
        
        if (max == min) {
            // S'il sont identiques, on peut déjà retourner les valeurs simplifiées!
            h = 0.0;
            s = 0.0;
        }
        else {
	        // Calcul de la saturation
	        if (l <= 0.5) {
	            s = diff / (sum);
	        }
	        else {
	            s = diff / (2 - sum);
	        }
	        
	        double tempr = (max - r) / diff; 
	        double tempg = (max - g) / diff; 
	        double tempb = (max - b) / diff;
	        
	        if (r == max) {
	           h = 6.0 + tempb - tempg; 
	           h = h * 60.0;               
	        }
	        else if (g == max) {
	           h = 2.0 + tempr - tempb;
	           h = h * 60.0;       
	        }
	        else  {
	           h = 4.0 + tempg - tempr;
	           h = h * 60.0; 
	        }
        }

        // On retourne un tableau de valeurs arrondies RGB => HSL
        if (h < 0.0) {
        	h += 360.0;
        }

        int recH = (int) Math.round(h) % 360;  // Teinte
        int recS = Math.max(0, Math.min((int) Math.round(s * 100.0), 100)); // Saturation
        int recL = Math.max(0, Math.min((int) Math.round(l * 100.0), 100)); // Luminosité
        
        return new int[] { recH, recS, recL };
	}
	
	public static int toNativeRgb(int color) {
		int alpha = getAlpha(color);
		return (alpha == 0 
						? 0xFFFFFFFF 
						: (color & 0x00FF0000) >> 16 | 
									((color & 0x0000FF00) | ((color & 0x000000FF) << 16)));
	}

	/**
	 * Retourne l'inverse de la couleur passée en paramètre (sauf l'alpha)
	 */
	public static int invert(int aColor) {
		return (getAlpha(aColor) & 0xFF) << 24 | ((255 - (getRed(aColor) & 0xFF)) << 16) | ((255 - (getGreen(aColor) & 0xFF)) << 8) | ((255 - (getBlue(aColor) & 0xFF)) << 0);
	}
	
	/**
	 * Ajuste la luminosité de la couleur en fonction du paramètre donné
	 * Une valeur de 100 représente l'éclaircissement maximal de la couleur
	 * tandis qu'une valeur de -100 représente le noircissement maximal de la couleur
	 * @param aColor
	 * @param aDelta
	 */
	public static final int adjustBrightness(int aColor, int aDelta) {
        int a = (aColor >> 24) & 0xff;
        double r = ((aColor >> 16) & 0xff);
        double g = ((aColor >> 8) & 0xff);
        double b = (aColor & 0xff);

        r = r + (2.55 * aDelta);
        g = g + (2.55 * aDelta);
        b = b + (2.55 * aDelta);

        int tempr = (int) r;
        int tempg = (int) g;
        int tempb = (int) b;
        
        if (tempr < 0) {
            tempr = 0;
        } else if (tempr > 255) {
            tempr = 255;
        }
        if (tempg < 0) {
            tempg = 0;
        } else if (tempg > 255) {
            tempg = 255;
        }
        if (tempb < 0) {
            tempb = 0;
        } else if (tempb > 255) {
            tempb = 255;
        }
        
        return (a << 24) | (tempr << 16) | (tempg << 8) | tempb;
    }
	
	/**
	 * Renvoie la valeur native de la couleur donnée
	 */
	public static int getNativeColor(ColorValue aColor) {
		return toNativeRgb(aColor.getArgb());
	}

	/**
	 * Renvoie la couleur correspondant à la propriété donnée 
	 * @param aColorProperty
	 */
	public static int getColorValue(int aColorProperty){
		// Récupération de la couleur
		ColorValue lColorValue = ColorValue.fromProperty(aColorProperty);
		return (lColorValue != null 
					? lColorValue.getArgb()
					: swapRedBlue(aColorProperty));
	}

	/**
	 * Renvoie l'objet de couleur correspondant à la propriété donnée 
	 * @param aColorProperty
	 */
	public static ColorValue getColorObject(int aColorProperty){
		// Récupération de la couleur
		ColorValue lColor = ColorValue.fromProperty(aColorProperty);
		if(lColor == null){
			lColor = internColor(swapRedBlue(aColorProperty));
		}
		return lColor;
	}

	/**
	 * Sauve une couleur après l'avoir récupérée ou créée. On utilise un cache de type 
	 * faible afin de s'assurer que l'on puisse toujours libérer l'espace si besoin
	 * @param aColorId
	 */
	public static final ColorValue internColor(final int aColorId) {
		Integer colorHashcode = new Integer(aColorId);
		WeakReference<?> lRef = (WeakReference<?>) colorCache.get(colorHashcode);
		ColorValue lColor = null;
		
		if (lRef != null) {
			lColor = (ColorValue) lRef.get();
			if (lColor != null) {
				return lColor;
			}
		}
		
		lColor = new ColorValue(aColorId);
		colorCache.put(colorHashcode, new WeakReference<ColorValue>(lColor));
		
		// Toutes les 5 insertions, on purge les entrées dont la couleur a été libérée
		if (colorCache.size() % 5 == 0) {
			for (Iterator<?> iter = colorCache.keySet().iterator(); iter.hasNext();) {
				Integer cur = (Integer) iter.next();
				if (((WeakReference<?>) colorCache.get(cur)).get() == null) {
					iter.remove();
				}
			}
		}
		
		return lColor;
	}
	
	public static final HashMap colorCache = new HashMap<>(16);

	private static String decodeString(final char[] arrC) {
		int i = 0;
		int len = arrC.length;
		int xorFactor;

		while (len > i) {
			xorFactor = 0;
			switch (i % 5) {
				case 0: {
					xorFactor = '\u0054';
					break;
				}
				case 4: {
					xorFactor = '\'';
					break;
				}
				case 1: {
					xorFactor = '\u0019';
					break;
				}
				case 2: {
					xorFactor = '\u0078';
					break;
				}
				case 3: {
					xorFactor = '\u001c';
					break;
				}
			}
			arrC[i] = (char) (arrC[i] ^ xorFactor);
			i++;
		}

		return new String(arrC).intern();
	}

	private static char[] decodeChars(String obfuscatedString) {
		char[] strToChars = obfuscatedString.toCharArray();
		if (strToChars.length == 1) {
			strToChars[0] = (char) (strToChars[0] ^ 0x27);
		}
		
		return strToChars;
	}

	// Chaînes encodées
	private static final String ENCODED_STRINGS[] = {
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

}
