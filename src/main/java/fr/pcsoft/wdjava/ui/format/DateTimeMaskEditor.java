/*
 * Drives a masked input field for dates, times or both: it turns a display mask into an edit
 * template, checks each keystroke against the field under the cursor, and keeps a parsed WDDate
 * and WDHeure in step with the typed text. setType picks the storage layout (maskType) and whether
 * a time part exists; setText then resolves project mask keys and calls tokenize, which fills the
 * parallel tokens list and output template and hands that template to the MaskFormatter
 * valueBuffer. On input, formatText passes a key to acceptChar, whose per-field validators return
 * the text to write and move the selection; the buffer is then parsed by parseDate and parseTime,
 * and buildValue pushes the storage string into the editor. setValueFrom runs the other way: it
 * reads a storage string per maskType and renders display text through getFormattedValue. Because
 * tokenize reads hasTime, which only setType turns on, setType has to come before setText for a
 * time part to be tokenized.
 */
package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.TextUtils2;
import fr.pcsoft.wdjava.ui.champs.EditableField;
import fr.pcsoft.wdjava.ui.champs.InputField;
import fr.pcsoft.wdjava.ui.champs.TextValueField;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Éditeur de masque de saisie pour les champs date et/ou heure.
 */
public class DateTimeMaskEditor
  implements TextLayout
{
  /**
   * Mask types (values of maskType, from parseMaskType) and token types (values of
   * TextRange.getType, from tokenize) are two separate numberings, so constants here share values,
   * such as 5 for both TYPE_DDMMYY and TYPE_MINUTE; compare a constant only with values of its own
   * kind. As a mask type, 5 is the day, month, two-digit-year layout built by buildValue.
   */
  public static final int TYPE_DDMMYY = 5;

  /**
   * Shown by getFormattedValue in place of each digit of an unset time part; parseDate and
   * parseTime test for the same character as a literal '_' to tell unfilled positions from typed
   * ones.
   */
  public static final char PLACEHOLDER_CHAR = '_';

  private static final int TYPE_HOUR_SHORT = 3;

  public static final int MODE_DATE = 1;

  private static final int BASE_YEAR = 1900;

  /**
   * Pivot of the 12-hour conversions in setValueFrom and parseTime: 0 becomes 12, 12 stays 12, and
   * 13 to 23 lose 12.
   */
  public static final int HOURS_HALF_DAY = 12;

  private static final int TYPE_MMDDYY = 7;

  private static final int TYPE_AMPM_SHORT = 4;

  private static final int TYPE_TIME_SECOND_FULL = 17;

  private static final int TYPE_MINUTE = 5;

  /**
   * Used by buildValue to turn a 12-hour reading back into 24-hour digits, and returned by
   * parseMaskType as mask type 12, the colon-separated hour layout.
   */
  private static final int MAX_HOUR_12 = 12;

  private static final int TYPE_DAY_OF_WEEK = 9;

  public static final int TYPE_HHMM = 9;

  public static final int TYPE_DDMMYYYY = 4;

  private static final int MAX_TIME_LENGTH = 14;

  private static final int TYPE_HOUR_12 = 11;

  public static final int TYPE_YEAR_SHORT = 8;

  private static final int TYPE_LITERAL_Y = 2;

  private static final int TYPE_AMPM_MARKER = 16;

  public static final int TYPE_YYMMDD = 2;

  /**
   * Initial maskType and the fallback of parseMaskType for unknown codes; equal to MODE_DATE, the
   * year, month, day digit layout.
   */
  private static final int DEFAULT_MODE = 1;

  public static final int TYPE_MMDDYYYY = 6;

  private static final int TYPE_DD_MM_YYYY = 13;

  private static final int TYPE_HOUR_24_ALT = 10;

  public static final int TYPE_YYYY_MM_DD = 3;

  private static final int TYPE_EMPTY = 0;

  /**
   * Aucun type défini
   */
  public static final int TYPE_NONE = 0;

  public static final int TYPE_HOUR_PAD = 11;

  public static final int TYPE_SECOND = 13;

  public static final int TYPE_YYYYMMDDHHMMSSCCC = 14;

  private static final int MAX_YEAR = 2089;

  private static final int TYPE_MONTH_LONG = 6;

  public static final int TYPE_YEAR_LONG = 7;

  private static final int TYPE_YYYYMMDDHHMMSS = 8;

  private static final int TYPE_TIME_SECONDS = 15;

  public static final int TYPE_HHMMSS = 10;

  /**
   * These four keys are compared by setText with the incoming mask text; on a match the project's
   * date or time mask is substituted, or a custom formatter is installed instead of a mask.
   */
  public static final String DATE_FORMAT_KEY = decodeChars(prepareChars(""));

  public static final String CUSTOM_FORMAT_KEY = decodeChars(prepareChars(""));

  public static final String DATETIME_FORMAT_KEY = decodeChars(prepareChars(""));

  public static final String TIME_FORMAT_KEY = decodeChars(prepareChars(""));

  /**
   * Indexed literal table filled in the static block and read by position everywhere: mask
   * fragments tested with indexOf in tokenize and getFormattedValue, codes of getMaskTypeCode and
   * parseMaskType, bounds of the digit validators and default digits. An index names a fixed
   * entry, so moving or renumbering entries changes behaviour in every method that uses it.
   */
  private static final String[] STRINGS;

  static {
    // Each entry runs through prepareChars then decodeChars at class load, so the table is
    // complete before any constructor or static method runs.
    String[] strings = new String[83];
    strings[0] = decodeChars(prepareChars(""));
    strings[1] = decodeChars(prepareChars(""));
    strings[2] = decodeChars(prepareChars(""));
    strings[3] = decodeChars(prepareChars(""));
    strings[4] = decodeChars(prepareChars(""));
    strings[5] = decodeChars(prepareChars(""));
    strings[6] = decodeChars(prepareChars(""));
    strings[7] = decodeChars(prepareChars(""));
    strings[8] = decodeChars(prepareChars(""));
    strings[9] = decodeChars(prepareChars(""));
    strings[10] = decodeChars(prepareChars(""));
    strings[11] = decodeChars(prepareChars(""));
    strings[12] = decodeChars(prepareChars(""));
    strings[13] = decodeChars(prepareChars(""));
    strings[14] = decodeChars(prepareChars(""));
    strings[15] = decodeChars(prepareChars(""));
    strings[16] = decodeChars(prepareChars(""));
    strings[17] = decodeChars(prepareChars(""));
    strings[18] = decodeChars(prepareChars(""));
    strings[19] = decodeChars(prepareChars(""));
    strings[20] = decodeChars(prepareChars(""));
    strings[21] = decodeChars(prepareChars(""));
    strings[22] = decodeChars(prepareChars(""));
    strings[23] = decodeChars(prepareChars(""));
    strings[24] = decodeChars(prepareChars(""));
    strings[25] = decodeChars(prepareChars(""));
    strings[26] = decodeChars(prepareChars(""));
    strings[27] = decodeChars(prepareChars(""));
    strings[28] = decodeChars(prepareChars(""));
    strings[29] = decodeChars(prepareChars(""));
    strings[30] = decodeChars(prepareChars(""));
    strings[31] = decodeChars(prepareChars(""));
    strings[32] = decodeChars(prepareChars(""));
    strings[33] = decodeChars(prepareChars(""));
    strings[34] = decodeChars(prepareChars(""));
    strings[35] = decodeChars(prepareChars(""));
    strings[36] = decodeChars(prepareChars(""));
    strings[37] = decodeChars(prepareChars(""));
    strings[38] = decodeChars(prepareChars(""));
    strings[39] = decodeChars(prepareChars(""));
    strings[40] = decodeChars(prepareChars(""));
    strings[41] = decodeChars(prepareChars(""));
    strings[42] = decodeChars(prepareChars(""));
    strings[43] = decodeChars(prepareChars(""));
    strings[44] = decodeChars(prepareChars(""));
    strings[45] = decodeChars(prepareChars(""));
    strings[46] = decodeChars(prepareChars(""));
    strings[47] = decodeChars(prepareChars(""));
    strings[48] = decodeChars(prepareChars(""));
    strings[49] = decodeChars(prepareChars(""));
    strings[50] = decodeChars(prepareChars(""));
    strings[51] = decodeChars(prepareChars(""));
    strings[52] = decodeChars(prepareChars(""));
    strings[53] = decodeChars(prepareChars(""));
    strings[54] = decodeChars(prepareChars(""));
    strings[55] = decodeChars(prepareChars(""));
    strings[56] = decodeChars(prepareChars(""));
    strings[57] = decodeChars(prepareChars(""));
    strings[58] = decodeChars(prepareChars(""));
    strings[59] = decodeChars(prepareChars(""));
    strings[60] = decodeChars(prepareChars(""));
    strings[61] = decodeChars(prepareChars(""));
    strings[62] = decodeChars(prepareChars(""));
    strings[63] = decodeChars(prepareChars(""));
    strings[64] = decodeChars(prepareChars(""));
    strings[65] = decodeChars(prepareChars(""));
    strings[66] = decodeChars(prepareChars(""));
    strings[67] = decodeChars(prepareChars(""));
    strings[68] = decodeChars(prepareChars(""));
    strings[69] = decodeChars(prepareChars(""));
    strings[70] = decodeChars(prepareChars(""));
    strings[71] = decodeChars(prepareChars(""));
    strings[72] = decodeChars(prepareChars(""));
    strings[73] = decodeChars(prepareChars(""));
    strings[74] = decodeChars(prepareChars(""));
    strings[75] = decodeChars(prepareChars(""));
    strings[76] = decodeChars(prepareChars(""));
    strings[77] = decodeChars(prepareChars(""));
    strings[78] = decodeChars(prepareChars(""));
    strings[79] = decodeChars(prepareChars(""));
    strings[80] = decodeChars(prepareChars(""));
    strings[81] = decodeChars(prepareChars(""));
    strings[82] = decodeChars(prepareChars(""));
    STRINGS = strings;
  }

  /**
   * Raw mask text kept by setText; scanned again by getFormattedValue and hasAmPmMarker, and
   * returned by toString so another editor can render with this mask.
   */
  private String mask = "";

  /**
   * Edit template built by tokenize: one character per mask character, later cut to the span from
   * the first to the last editable position and given to valueBuffer as its mask.
   */
  private StringBuffer output = new StringBuffer("");

  /**
   * Indique si l'éditeur gère une composante date, par défaut à vrai.
   */
  private boolean hasDate = true;

  /**
   * Indique si l'éditeur gère une composante heure, par défaut à faux.
   */
  private boolean hasTime = false;

  /**
   * Origine du découpage, toujours à 0.
   */
  private final int origin = 0;

  /**
   * Parallel to output: each template position holds either null for a literal character or the
   * TextRange that owns it. A range of width n is stored n times in a row, which is why parseDate
   * skips entries after reading one.
   */
  private ArrayList tokens = new ArrayList();

  /**
   * Index in tokens of the first editable position before trimming; TextRange positions are
   * recorded against the untrimmed list, so every read of the buffer subtracts this value
   * (range.getPosition() - tokenStart).
   */
  private int tokenStart = -1;

  /**
   * Offset in output matching tokenStart, used by tokenize to cut the template.
   */
  private int tokenStartChar = -1;

  /**
   * Exclusive end of the last editable range in tokens; each editable token moves it forward, so
   * the trimmed span covers everything from the first to the last field.
   */
  private int tokenEnd = -1;

  /**
   * Offset in output matching tokenEnd.
   */
  private int tokenEndChar = -1;

  /**
   * Position de début
   */
  private int selectionStart = TYPE_NONE;

  /**
   * Position de fin
   */
  private int selectionEnd = TYPE_NONE;

  /**
   * Date parsed from the buffer or by setValueFrom; null means the date part is empty or
   * unreadable, and buildValue then yields an empty string for date editors.
   */
  private WDDate date = null;

  /**
   * Time counterpart of date; getFormattedValue shows placeholders for its digits when it is null.
   */
  private WDHeure time = null;

  /**
   * Type indiquant quel type de formatage doit être appliqué.
   * <p>
   * Par défaut, cela vaut la valeur {@linkplain DateTimeMaskEditor#MODE_DATE}.
   */
  private int maskType = DEFAULT_MODE;

  /**
   * True when hasAmPmMarker finds a marker in the mask; lets acceptChar take A and P, and switches
   * hour handling in formatHourDigit, setValueFrom and parseTime to 12-hour values.
   */
  private boolean hasAmPm = false;

  /**
   * Set in setText from the two regular expressions before tokenize runs; when true, month
   * fragments become name ranges (types 2 and 3) that take no template position, and
   * getFormattedValue leaves month digits out of the buffer value to match.
   */
  private boolean shortYear = false;

  /**
   * Highest token type met by appendToken, kept apart for date tokens (0 to 9) and time tokens (10
   * to 14 and 17) and reset to -1 by setText. buildValue compares maxTimeType with 12, 13, 14 and
   * 17 to learn whether minutes, seconds, centiseconds or milliseconds appear in the mask.
   */
  private int maxDateType = -1;

  private int maxTimeType = -1;

  /**
   * Installed by setText for CUSTOM_FORMAT_KEY, which also drops valueBuffer; when set,
   * getFormattedValue returns formatValue output and buildValue stops padding uncovered time
   * parts.
   */
  private RelativeDateFormatter customMask = null;

  /**
   * Set by setText for DATE_FORMAT_KEY and TIME_FORMAT_KEY and read through isFixedMask; setText
   * does not clear it when a later mask is of another kind.
   */
  private boolean fixedMask = false;

  /**
   * Field that receives the storage string through modifValeurInterne; setValue also reads it back
   * as a TextValueField, so that cast must hold when setValue is used.
   */
  private EditableField editor = null;

  /**
   * Holds the typed characters laid over the template from tokenize; its getValue text is what
   * parseDate and parseTime slice by range position.
   */
  private MaskFormatter valueBuffer = null;

  /**
   * Before setType runs, a date editor assumes layout 1 and a time-only editor layout 10 (hour,
   * minute, second); hasTime stays false until setType sees layout 8 or 14.
   */
  public DateTimeMaskEditor(EditableField champ, boolean _hasDate) {
    super();
    this.hasDate = _hasDate;
    this.editor = champ;
    if (hasDate) {
      this.maskType = MODE_DATE;
    } else {
      this.maskType = TYPE_HHMMSS;
    }
    this.valueBuffer = new MaskFormatter();
  }

  private String acceptChar(char c, int start) {
    // Cherche la séquence courante à modifier
    if (start < 0 || start >= tokens.size()) {
      // Offsets outside the trimmed token list, such as a key typed past the last field, are
      // rejected with the empty string.
      return "";
    }

    TextRange range = (TextRange) tokens.get(start);
    // Separator keys write nothing: they jump the selection to the next field and return
    // STRINGS[43], which formatText recognises as a cursor move only.
    if (c == '/' || c == ' ' || c == ':') {
      updateCursor(start, range);
      return STRINGS[43];
    }

    boolean accepted = (Character.isDigit(c));

    // En dehors des chiffres, seules les lettres A et P sont acceptées, et uniquement avec un marqueur AM/PM.
    if (!accepted && hasAmPm) {
      if (Character.toUpperCase(c) == 'P' || Character.toUpperCase(c) == 'A') {
        accepted = true;
      }
    }
    // Anything else, letters included when no AM/PM marker exists, yields the empty string that
    // formatText treats as a rejection.
    if (!accepted) {
      return "";
    }

    String r = "";

    // A null range is a literal position of the template, where typing is refused.
    if (range == null) {
      r = "";
    } else {
      // Position du caractère dans la séquence à modifier
      int position = tokenStart + start - range.getPosition();

      // Token types 2, 3, 6, 7 and 15 have no case, so name ranges and unknown types reject keys.
      // Each validator gets the position inside its range and returns the text to write, possibly
      // more than one character, while moving the selection.
      switch (range.getType()) {
        case 0 :
          r = formatFullYearDigit(c, range, start, position);
          break;
        case 1 :
          r = formatYearDigit(c, range, start, position);
          break;
        case 4 :
        case 5 :
          r = formatMonthDigit(c, range, start, position);
          break;
        case 8 :
        case 9 :
          r = formatDayDigit(c, range, start, position);
          break;
        case 10 :
        case 11 :
          r = formatHourDigit(c, range, start, position);
          break;
        case 12 :
        case 13 :
          r = formatMinuteDigit(c, range, start, position);
          break;
        case 14 :
          r = formatCentisecondDigit(c, range, start, position);
          break;
        case 16 :
          r = formatAmPm(c, range, start, position);
          break;
        case 17 :
          r = formatMillisecondDigit(c, range, start, position);
          break;
        default :
          r = "";
          break;
      }
    }

    return r;
  }

  /**
   * Retourne le code de format associé à un type de masque.
   * <p>
   *
   * @param type
   *          Le type de masque de date/heure
   * @return Le code correspondant au type, chaîne vide pour le type 0
   */
  public static String getMaskTypeCode(int type) {
    // For types 2 to 7 and 9 to 13, the code returned is one that parseMaskType maps back to the
    // same type; type 1 and unknown types share the default entry, which parseMaskType maps to
    // MODE_DATE.
    String res;

    switch (type) {
      case 0 :
        res = "";
        break;
      case 2 :
        res = STRINGS[55];
        break;
      case 3 :
        res = STRINGS[51];
        break;
      case 4 :
        res = STRINGS[50];
        break;
      case 5 :
        res = STRINGS[57];
        break;
      case 6 :
        res = STRINGS[62];
        break;
      case 7 :
        res = STRINGS[66];
        break;
      case 8 :
        res = STRINGS[75];
        break;
      case 9 :
        res = STRINGS[49];
        break;
      case 10 :
        res = STRINGS[65];
        break;
      case 11 :
        res = STRINGS[60];
        break;
      case 12 :
        res = STRINGS[70];
        break;
      case 13 :
        res = STRINGS[68];
        break;
      case 14 :
        res = STRINGS[74];
        break;
      default :
        res = STRINGS[73];
    }
    return res;
  }

  /**
   * Joins the date string and the time string, each only when that part is enabled and set, and
   * lets the custom formatter render the concatenation; with both parts missing it formats an
   * empty string.
   */
  private final String formatValue(RelativeDateFormatter customMask) {
    String d;
    String t;
    d = (hasDate && date != null) ? date.getString() : "";
    t = (hasTime && time != null) ? time.getString() : "";

    return customMask.format(d + t);
  }

  /**
   * Builds the storage string pushed to the editor, laid out by maskType from date and time. When
   * drawCursor holds, time parts the mask does not contain are filled with default digits instead
   * of time's values, judged from maxTimeType: below 12 means no minutes, below 13 no seconds,
   * below 14 no centiseconds, below 17 no milliseconds. Example: a mask with only hours under
   * layout 10 gives the hour followed by STRINGS[38] twice.
   */
  private String buildValue(boolean drawCursor, DateTimeMaskEditor toFormat) {
    String hour = "";
    int type = this.maxTimeType;

    // When rendering for another editor, that editor's custom formatter disables padding;
    // otherwise its maxTimeType replaces this one in the thresholds.
    if (toFormat != null && toFormat != this) {
      if (toFormat.customMask != null) {
        drawCursor = false;
      } else {
        type = toFormat.maxTimeType;
      }
    } else {
      if (this.customMask != null) {
        drawCursor = false;
      }
    }

    StringBuffer res = new StringBuffer("");

    // A missing required part yields the empty storage value; the time of a date and time editor
    // may still be null and is handled per layout below.
    if (hasDate && date == null) {
      return "";
    } else if (!hasDate && time == null) {
      return "";
    }

    // Converts the 12-hour reading back to 24-hour digits: with marker STRINGS[2] an hour below 12
    // gains 12 (3 becomes 15), with marker STRINGS[3] an hour of 12 becomes STRINGS[38]. A
    // non-numeric hour text leaves hour as read.
    if (time != null) {
      hour = time.getHourText();
      try {
        if (time.getAmPm().equals(STRINGS[2])) {
          int h = Integer.parseInt(time.getHourText());
          if (h < MAX_HOUR_12) {
            h += MAX_HOUR_12;
            hour = h + "";
          }
        } else if (time.getAmPm().equals(STRINGS[3])) {
          int h = Integer.parseInt(time.getHourText());
          if (h == MAX_HOUR_12) {
            hour = STRINGS[38];
          }
        }
      } catch (Exception ignore) {
      }
    }

    // Les composantes heure non couvertes par le masque saisi sont remplacées par une valeur par défaut.
    switch (maskType) {
      // Layout 0 stores the raw buffer text, template characters included.
      case 0 :
        res.append(valueBuffer.getValue());
        break;
      case 1 :
        res.append(date.getYearText()).append(date.getMonthText()).append(date.getDayText());
        break;
      case 2 :
        // substring(2, 4) keeps the last two characters of a four-character year text; a shorter
        // year text throws here.
        res.append(date.getYearText().substring(2, 4)).append(date.getMonthText()).append(date.getDayText());
        break;
      case 3 :
        res.append(date.getYearText()).append('-').append(date.getMonthText()).append('-').append(date.getDayText());
        break;
      case 4 :
        res.append(date.getDayText()).append(date.getMonthText()).append(date.getYearText());
        break;
      case 5 :
        res.append(date.getDayText()).append(date.getMonthText()).append(date.getYearText().substring(2, 4));
        break;
      case 6 :
        res.append(date.getMonthText()).append(date.getDayText()).append(date.getYearText());
        break;
      case 7 :
        res.append(date.getMonthText()).append(date.getDayText()).append(date.getYearText().substring(2, 4));
        break;
      case 8 :
      case 14 :
        res.append(date.getYearText()).append(date.getMonthText()).append(date.getDayText());
        // A date and time layout with no time stores STRINGS[41] in place of all time digits.
        if (time == null) {
          res.append(STRINGS[41]);
          break;
        }
        res.append(hour);
        if (type < 12 && drawCursor) {
          res.append(STRINGS[38]);
        } else {
          res.append(time.getMinuteText());
        }
        if (type < 13 && drawCursor) {
          res.append(STRINGS[38]);
        } else {
          res.append(time.getSecondText());
        }
        // Layout 8 stops after seconds; only layout 14 goes on to the three millisecond digits.
        if (maskType != 14) {
          break;
        }
        if (type < 17 && drawCursor) {
          res.append(STRINGS[42]);
          break;
        }
        res.append(time.getMillisecondText());
        break;
      case 9 :
        res.append(hour);
        if (type < 12 && drawCursor) {
          res.append(STRINGS[38]);
          break;
        }
        res.append(time.getMinuteText());
        break;
      case 10 :
        res.append(hour);
        if (type < 12 && drawCursor) {
          res.append(STRINGS[38]);
        } else {
          res.append(time.getMinuteText());
        }
        if (type < 13 && drawCursor) {
          res.append(STRINGS[38]);
          break;
        }
        res.append(time.getSecondText());
        break;
      case 11 :
        res.append(hour);
        if (type < 12 && drawCursor) {
          res.append(STRINGS[38]);
        } else {
          res.append(time.getMinuteText());
        }
        if (type < 13 && drawCursor) {
          res.append(STRINGS[38]);
        } else {
          res.append(time.getSecondText());
        }
        if (type < 14 && drawCursor) {
          res.append(STRINGS[38]);
          break;
        }
        // Layout 11 keeps the first two millisecond digits, that is centiseconds.
        res.append(time.getMillisecondText().substring(0, 2));
        break;
      case 12 :
        // Layout 12 is the only time layout that stores separators between its fields.
        res.append(hour).append(':');
        if (type < 12 && drawCursor) {
          res.append(STRINGS[38]);
        } else {
          res.append(time.getMinuteText());
        }
        res.append(':');
        if (type < 13 && drawCursor) {
          res.append(STRINGS[38]);
          break;
        }
        res.append(time.getSecondText());
        break;
      case 13 :
        res.append(date.getDayText()).append('-').append(date.getMonthText()).append('-').append(date.getYearText());
        break;
      default :
        break;
    }
    return res.toString();
  }

  /**
   * Selects the next field after offset: scans tokens from offset for the first entry that is
   * neither a literal nor the current range, and selects that range's width from there. Example:
   * tokens [h, h, null, m, m] with offset 1 in the h range select 3 to 5. When no later field
   * exists, an empty selection is placed just past the end of the current range.
   */
  private void updateCursor(int offset, TextRange range) {
    int i;
    for (i = offset; i < tokens.size(); i++) {
      TextRange r = (TextRange) tokens.get(i);
      if (r != null && r != range) {
        selectionStart = i;
        selectionEnd = i + r.getLength();
        return;
      }
    }
    if (i == tokens.size()) {
      selectionStart = range.getPosition() - tokenStart + range.getLength();
      selectionEnd = range.getPosition() - tokenStart + range.getLength();
    }
  }

  /**
   * Adds one template element: literals get a null token and their own character; editable ranges
   * record their first token index with setPosition, extend the editable span and add one token
   * per template position. Types 2, 3, 6 and 7 (names) reach no case below and add nothing, so
   * they take no input position.
   */
  private void appendToken(TextRange range, char c) {
    if (range != null) {
      switch (range.getType()) {
        case 0 :
        case 1 :
        case 2 :
        case 3 :
        case 4 :
        case 5 :
        case 6 :
        case 7 :
        case 8 :
        case 9 :
          // Only the highest type seen is kept, separately for date and time tokens; type 16
          // updates neither.
          maxDateType = Math.max(maxDateType, range.getType());
          break;
        case 10 :
        case 11 :
        case 12 :
        case 13 :
        case 14 :
        case 17 :
          maxTimeType = Math.max(maxTimeType, range.getType());
          break;
        default :
          break;
      }
    }
    // Literal characters keep a null token so output and tokens stay the same length and indexes
    // line up.
    if (range == null) {
      tokens.add(null);
      if (isMaskSymbol(c)) {
        output.append("").append(c);
      } else {
        output.append(c);
      }
    } else {
      switch (range.getType()) {
        case 0 :
          // The first editable range fixes the start of the span; each later one moves the end, so
          // literals between fields stay inside the trimmed template while leading and trailing
          // ones are cut.
          if (tokenStart == -1) {
            tokenStart = tokens.size();
            tokenStartChar = output.length();
          }
          tokenEnd = tokens.size() + range.getLength();
          tokenEndChar = output.length() + range.getLength();
          range.setPosition(tokens.size());
          // A four-digit year takes four positions, filled in the template by STRINGS[4].
          for (int i = 0; i < 4; i++) {
            tokens.add(range);
          }
          output.append(STRINGS[4]);
          break;
        case 1 :
        case 4 :
        case 8 :
        case 10 :
        case 12 :
        case 13 :
        case 14 :
        case 17 :
          if (tokenStart == -1) {
            tokenStart = tokens.size();
            tokenStartChar = output.length();
          }
          tokenEnd = tokens.size() + range.getLength();
          tokenEndChar = output.length() + range.getLength();
          range.setPosition(tokens.size());
          // Variable-width ranges write one '#' per position; a width-3 millisecond range adds
          // three tokens and three '#'.
          for (int i = 0; i < range.getLength(); i++) {
            tokens.add(range);
            output.append('#');
          }
          break;
        case 5 :
        case 9 :
        case 11 :
          if (tokenStart == -1) {
            tokenStart = tokens.size();
            tokenStartChar = output.length();
          }
          tokenEnd = tokens.size() + range.getLength();
          tokenEndChar = output.length() + range.getLength();
          range.setPosition(tokens.size());
          // Types 5, 9 and 11 reserve two positions even though they are displayed without a
          // leading zero.
          for (int i = 0; i < 2; i++) {
            tokens.add(range);
          }
          output.append(STRINGS[6]);
          break;
        case 16 :
          if (tokenStart == -1) {
            tokenStart = tokens.size();
            tokenStartChar = output.length();
          }
          tokenEnd = tokens.size() + range.getLength();
          tokenEndChar = output.length() + range.getLength();
          range.setPosition(tokens.size());
          // The AM/PM range takes two positions, filled in the template by STRINGS[5].
          tokens.add(range);
          tokens.add(range);
          output.append(STRINGS[5]);
          break;
        default :
          break;
      }
    }
  }

  /**
   * Used by appendToken to route template-significant characters, when they appear as literals in
   * the mask, through their own branch.
   */
  private boolean isMaskSymbol(char c) {
    boolean res = false;
    switch (c) {
      case 'H' :
      case 'U' :
      case 'L' :
      case '?' :
      case '#' :
      case 'A' :
      case '*' :
      case '\'' :
        res = true;
        break;
    }
    return res;
  }

  /**
   * Retourne le type de masque associé à un code de format.
   * <p>
   *
   * @param format
   *          Le format de date/temps encodé
   * @return La valeur représentant le format, {@link DateTimeMaskEditor#MODE_DATE} si aucune correspondance
   *         n'a été trouvée
   */
  public static int parseMaskType(String format) {
    // Upper-cases format before comparing, and format must not be null. The empty code maps to
    // TYPE_NONE, most layouts accept two codes and layouts 9 to 12 one each; an unknown code is
    // reported through DebugCheck and falls back to DEFAULT_MODE.
    format = format.toUpperCase();

    int res = DEFAULT_MODE;
    if (format.equals("")) {
      res = TYPE_NONE;
    } else if (format.equals(STRINGS[73]) || format.equals(STRINGS[52])) {
      res = MODE_DATE;
    } else if (format.equals(STRINGS[55]) || format.equals(STRINGS[61])) {
      res = TYPE_YYMMDD;
    } else if (format.equals(STRINGS[51]) || format.equals(STRINGS[59])) {
      res = TYPE_YYYY_MM_DD;
    } else if (format.equals(STRINGS[50]) || format.equals(STRINGS[69])) {
      res = TYPE_DDMMYYYY;
    } else if (format.equals(STRINGS[68]) || format.equals(STRINGS[54])) {
      res = TYPE_DD_MM_YYYY;
    } else if (format.equals(STRINGS[57]) || format.equals(STRINGS[58])) {
      res = TYPE_DDMMYY;
    } else if (format.equals(STRINGS[62]) || format.equals(STRINGS[64]))
      res = TYPE_MMDDYYYY;
    else if (format.equals(STRINGS[66]) || format.equals(STRINGS[71])) {
      res = TYPE_MMDDYY;
    } else if (format.equals(STRINGS[56]) || format.equals((STRINGS[72]))) {
      res = TYPE_YYYYMMDDHHMMSS;
    } else if (format.equals(STRINGS[67]) || format.equals((STRINGS[63]))) {
      res = TYPE_YYYYMMDDHHMMSSCCC;
    } else if (format.equals(STRINGS[49])) {
      res = TYPE_HHMM;
    } else if (format.equals(STRINGS[65])) {
      res = TYPE_HHMMSS;
    } else if (format.equals(STRINGS[60])) {
      res = TYPE_HOUR_12;
    } else if (format.equals(STRINGS[70])) {
      // MAX_HOUR_12 is used here for its value 12, the colon-separated hour layout.
      res = MAX_HOUR_12;
    } else {
      DebugCheck.reportError(STRINGS[53]);
    }
    return res;
  }

  /**
   * Minimum buffer length for the layout to be complete: 8 by default, so layouts 1, 4, 6, 11 and
   * 12 need 8 characters, layout 14 needs 17, and layout 0 or an unknown one accepts any length
   * including empty.
   */
  private boolean hasMinLength(String buffer) {
    int min = 8;
    switch (maskType) {
      case 0 :
        min = 0;
        break;
      case 1 :
      case 4 :
      case 6 :
      case 11 :
      case 12 :
        break;
      case 2 :
        min = 6;
        break;
      case 3 :
        min = 10;
        break;
      case 5 :
        min = 6;
        break;
      case 7 :
        min = 6;
        break;
      case 8 :
        min = 14;
        break;
      case 9 :
        min = 4;
        break;
      case 10 :
        min = 6;
        break;
      case 13 :
        min = 10;
        break;
      case 14 :
        min = 17;
        break;
      default :
        min = 0;
        break;
    }
    return buffer.length() >= min;
  }

  /**
   * Month text of a newly built WDDate, used by parseDate when no month was typed or the mask has
   * none.
   */
  private String currentMonthText() {
    return new WDDate().getMonthText();
  }

  /**
   * Découpe la chaîne de formatage en tokens, c'est-à-dire identifie les segments composites de la chaîne servant
   * à établir les formats à appliquer.
   */
  private String tokenize(String format) {
    // Walks the mask one character at a time. At each letter it tests, longest fragment first,
    // whether a STRINGS fragment starts at the current index (indexOf(fragment, i) == i), creates
    // the matching range, then advances by the fragment length minus one because next() adds one
    // more; a four-letter year fragment is followed by setIndex(i + 3).
    StringCharacterIterator it = new StringCharacterIterator(format);
    char c = it.first();
    while (it.getIndex() < it.getEndIndex()) {
      switch (c) {
        case 'H' :
          // A date-only editor treats hour, second and fraction letters as literals.
          if (hasDate && !hasTime) {
            appendToken(null, 'H');
            break;
          }
          // The two-character hour fragment gives a padded hour range (type 10); a lone H gives
          // type 11.
          if (format.indexOf(STRINGS[24], it.getIndex()) == it.getIndex()) {
            TextRange range = new TextRange(this, "", 0, 10, 2);
            appendToken(range, c);
            it.setIndex(it.getIndex() + 1);
          } else {
            TextRange range = new TextRange(this, "", 0, 11, 2);
            appendToken(range, c);
          }
          break;
        case 'D' :
        case 'd' :
          if (hasDate) {
            // Day letters: four- and three-character name fragments give day-name ranges (types 6
            // and 7, width 0, no template position), the two-character digit fragment type 8, a
            // single letter type 9.
            if (format.indexOf(STRINGS[17], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[13], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[81], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 6, 0);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 3);
            } else if (format.indexOf(STRINGS[14], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[9], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[76], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 7, 0);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 2);
            } else if (format.indexOf(STRINGS[36], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 8, 2);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 1);
            } else if (format.indexOf("", it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 9, 2);
              appendToken(range, c);
            } else {
              appendToken(null, c);
            }
          } else {
            appendToken(null, c);
          }
          break;
        case 'M' :
        case 'm' :
          if (hasDate) {
            if (format.indexOf(STRINGS[34], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[29], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[77], it.getIndex()) == it.getIndex()) {
              // With shortYear the month name fragments become name ranges (types 2 and 3) that
              // take no template position; otherwise they are read as a two-digit month (type 4).
              if (!shortYear) {
                TextRange range = new TextRange(this, "", 0, 4, 2);
                appendToken(range, c);
              } else {
                TextRange range = new TextRange(this, "", 0, 2, 0);
                appendToken(range, c);
              }
              it.setIndex(it.getIndex() + 3);
            } else if (format.indexOf(STRINGS[11], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[25], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[80], it.getIndex()) == it.getIndex()) {
              if (!shortYear) {
                TextRange range = new TextRange(this, "", 0, 4, 2);
                appendToken(range, c);
              } else {
                TextRange range = new TextRange(this, "", 0, 3, 0);
                appendToken(range, c);
              }
              it.setIndex(it.getIndex() + 2);
            } else if (format.indexOf(STRINGS[21], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 4, 2);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 1);
            } else if (format.indexOf(STRINGS[37], it.getIndex()) == it.getIndex() && hasTime) {
              TextRange range = new TextRange(this, "", 0, 12, 2);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 1);
            } else if (format.indexOf("", it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 5, 2);
              appendToken(range, c);
            } else {
              appendToken(null, c);
            }
          } else {
            // A time-only editor reads either two-character M fragment as minutes.
            if (format.indexOf(STRINGS[21], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[37], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 12, 2);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 1);
            } else {
              appendToken(null, c);
            }
          }
          break;
        case 'Y' :
          if (hasDate) {
            if (format.indexOf(STRINGS[33], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 0, 4);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 3);
            } else if (format.indexOf(STRINGS[10], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 1, 2);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 1);
            } else {
              appendToken(null, c);
            }
          } else {
            appendToken(null, c);
          }
          break;
        case 'C' :
          if (hasDate && !hasTime) {
            appendToken(null, c);
          } else if (format.indexOf(STRINGS[8], it.getIndex()) == it.getIndex()) {
            TextRange range = new TextRange(this, "", 0, 17, 3);
            appendToken(range, c);
            it.setIndex(it.getIndex() + 2);
          } else if (format.indexOf(STRINGS[35], it.getIndex()) == it.getIndex()) {
            TextRange range = new TextRange(this, "", 0, 14, 2);
            appendToken(range, c);
            it.setIndex(it.getIndex() + 1);
          } else {
            appendToken(null, c);
          }
          break;
        case 'J' :
        case 'j' :
          if (hasDate) {
            if (format.indexOf(STRINGS[12], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[30], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[79], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 6, 0);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 3);
            } else if (format.indexOf(STRINGS[26], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[32], it.getIndex()) == it.getIndex() || format.indexOf(STRINGS[78], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 7, 0);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 2);
            } else if (format.indexOf(STRINGS[27], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 8, 2);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 1);
            } else if (format.indexOf("", it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 9, 2);
              appendToken(range, c);
            } else {
              appendToken(null, c);
            }
          } else {
            appendToken(null, c);
          }
          break;
        case 'S' :
          if (hasDate && !hasTime) {
            appendToken(null, c);
          } else if (format.indexOf(STRINGS[15], it.getIndex()) == it.getIndex()) {
            TextRange range = new TextRange(this, "", 0, 13, 2);
            appendToken(range, c);
            it.setIndex(it.getIndex() + 1);
          } else {
            appendToken(null, c);
          }
          break;
        case 'A' :
          // In date editors 'A' starts a four- or two-character year fragment; the AM/PM fragment
          // is recognised only when a time part exists, or in time-only editors.
          if (hasDate) {
            if (format.indexOf(STRINGS[28], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 0, 4);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 3);
            } else if (format.indexOf(STRINGS[18], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 1, 2);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 1);
            } else if (hasTime && format.indexOf(STRINGS[3], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 16, 2);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 1);
            } else {
              appendToken(null, c);
            }
          } else {
            if (format.indexOf(STRINGS[3], it.getIndex()) == it.getIndex()) {
              TextRange range = new TextRange(this, "", 0, 16, 2);
              appendToken(range, c);
              it.setIndex(it.getIndex() + 1);
            } else {
              appendToken(null, c);
            }
          }
          break;
        default :
          appendToken(null, c);
      }
      c = it.next();
    }
    // A mask without editable fields yields an empty span, so tokens and the template end up
    // empty.
    if (tokenStart == -1) {
      tokenStart = 0;
      tokenStartChar = 0;
    }
    if (tokenEnd == -1) {
      tokenEnd = 0;
      tokenEndChar = 0;
    }
    // Cuts the leading and trailing literals; TextRange positions still count from the untrimmed
    // list, hence the tokenStart subtraction wherever the buffer is read.
    tokens = new ArrayList(tokens.subList(tokenStart, tokenEnd));
    output = new StringBuffer(output.toString().substring(tokenStartChar, tokenEndChar));
    return output.toString();
  }

  private String currentYearText() {
    return new WDDate().getYearText();
  }

  /**
   * Looks only at the first occurrence of STRINGS[3] in the mask: it counts as a marker when it
   * sits two characters before the end or when the character two places after it is not 'M'.
   */
  private boolean hasAmPmMarker() {
    boolean res = false;
    int pos = mask.indexOf(STRINGS[3]);
    if (pos != -1) {
      if (pos == mask.length() - 2 || mask.charAt(pos + 2) != 'M') {
        res = true;
      }
    }
    return res;
  }

  /**
   * Layouts 8 and 14 are the only ones with both date and time digits, so setType derives hasTime
   * from them.
   */
  private boolean isDateTimeMode() {
    return maskType == 8 || maskType == 14;
  }

  private static String decodeChars(char[] chars) {
    int len = chars.length;

    // Transforms the array in place by XOR with a key chosen by index modulo 5, then interns the
    // resulting string; an empty array gives an empty string.
    for (int i = 0; len > i; i += 1) {
      switch (i % 5) {
        case 0 :
          chars[i] = (char) (74 ^ chars[i]);
          break;
        case 1 :
          chars[i] = (char) (103 ^ chars[i]);
          break;
        case 2 :
          chars[i] = (char) (5 ^ chars[i]);
          break;
        case 3 :
          chars[i] = (char) (57 ^ chars[i]);
          break;
        default :
          chars[i] = (char) (54 ^ chars[i]);
      }
    }
    return new String(chars).intern();
  }

  private static char[] prepareChars(String crypted) {
    // Copies the text to an array; a one-character input gets an extra XOR with 54 before
    // decodeChars applies its own key.
    char[] chars = crypted.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char) (54 ^ chars[0]);
    }
    return chars;
  }

  @Override
  public int getSelectionStart() {
    return selectionStart;
  }

  @Override
  public int getSelectionEnd() {
    return this.selectionEnd;
  }

  /**
   * Retourne la position du curseur par défaut dans le texte représentant la valeur actuelle du champ.
   * <p>
   *
   * @return La position par défaut du curseur, 0 par défaut
   */
  public int getDefaultOffset() {
    // Returns 0 whatever the field holds.
    return 0;
  }

  @Override
  public void reset() {
    // Drops every reference held by the editor; afterwards formatText, setText, parseDate and
    // parseTime would dereference null fields, so the instance cannot be used after reset without
    // failing.
    mask = null;
    output = null;
    if (tokens != null) {
      tokens.clear();
      tokens = null;
    }
    date = null;
    time = null;
    editor = null;
    if (valueBuffer != null) {
      valueBuffer.clear();
      valueBuffer = null;
    }
  }

  @Override
  public String formatText(InputField view, String text, int offset, int end, TextLayout other) {
    // Non-empty text is an insertion: only its first character is checked by acceptChar at offset,
    // and the returned text, one or several characters, replaces offset..end in the buffer. Empty
    // text is a deletion applied as is. In both cases date and time are reparsed from the whole
    // buffer and the storage string is pushed to the editor; the result is the new buffer text.
    if (!text.equals("")) {
      selectionStart = offset;
      selectionEnd = offset;

      String accepted = null;
      try {
        accepted = acceptChar(text.charAt(0), offset);
        // Rejected key: keep the selection the view already has.
        if (accepted.equals("")) {
          // Cohérence au niveau de la vue
          selectionStart = view.getDebutSelection();
          selectionEnd = view.getFinSelection();
        } else if (!accepted.equals(STRINGS[43])) {
          valueBuffer.applyMaskRange(offset, end, accepted);
          if (hasDate) {
            date = parseDate(valueBuffer.getValue());
            if (hasTime) {
              time = parseTime(valueBuffer.getValue());
            }
          } else {
            time = parseTime(valueBuffer.getValue());
          }
          // other must be a DateTimeMaskEditor or null; any other layout makes the cast throw,
          // which the catch turns into an empty result.
          editor.modifValeurInterne(buildValue(true, (DateTimeMaskEditor) other));
        }
      } catch (Exception ignore) {
        // On any failure the method returns an empty string; changes already made to the buffer,
        // date or time stay in place.
        return "";
      }
    } else {
      try {
        valueBuffer.applyMaskRange(offset, end, text);
        if (hasDate) {
          date = parseDate(valueBuffer.getValue());
          if (hasTime) {
            time = parseTime(valueBuffer.getValue());
          }
        } else {
          time = parseTime(valueBuffer.getValue());
        }
        editor.modifValeurInterne(buildValue(true, (DateTimeMaskEditor) other));
        // After a deletion the caret follows the buffer's own position.
        selectionStart = valueBuffer.getPosition();
        selectionEnd = valueBuffer.getPosition();
      } catch (Exception ignore) {
        return "";
      }
    }
    return valueBuffer.getValue();
  }

  @Override
  public String formatTextWithFlags(InputField view, String c, int offset, int end, boolean isDelete, boolean isBackSpace, TextLayout other) {
    // Returns null for every input.
    return null;
  }

  /**
   * Renders the display text from date and time and, as a side effect, refills the edit buffer
   * with the digits of that text. Month and day names go only to the display, digit fields to
   * both, in mask order, so editValue matches the template built by tokenize. With an owner, the
   * method first renders this editor alone, then either returns the owner's custom formatting or
   * renders with the owner's mask and writes into the owner's buffer.
   */
  public String getFormattedValue(DateTimeMaskEditor owner) {
    String s = "";
    if (owner != null) {
      if (owner.customMask != null) {
        getFormattedValue(null);
        return formatValue(owner.customMask);
      } else {
        getFormattedValue(null);
      }
    }
    // A missing required part clears the buffer and returns the empty string.
    if (this.customMask != null) {
      return formatValue(this.customMask);
    } else if (hasDate && date == null) {
      if (valueBuffer != null) {
        valueBuffer.applyMask("");
      }
    } else if (!hasDate && time == null) {
      if (valueBuffer != null) {
        valueBuffer.applyMask("");
      }
    } else {
      StringBuffer res = new StringBuffer();
      StringBuffer editValue = new StringBuffer();
      // The owner's mask is read through owner.toString(), which returns its raw mask text.
      String mask = (owner != null ? owner.toString() : this.mask);
      // Some fragments are matched case-sensitively against mask to choose capitalised or
      // upper-case names, others against upperMask for the plain form.
      String upperMask = mask.toUpperCase();
      StringCharacterIterator it = new StringCharacterIterator(mask);
      char c = it.first();
      while (it.getIndex() < it.getEndIndex()) {
        switch (c) {
          case 'H' :
            if (!hasDate || hasTime) {
              if (mask.indexOf(STRINGS[24], it.getIndex()) == it.getIndex()) {
                if (hasTime && time == null) {
                  // Unset time: two placeholders keep the hour column in place.
                  res.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
                } else {
                  res.append(time.getHourText());
                  editValue.append(time.getHourText());
                }
                it.setIndex(it.getIndex() + 1);
              } else {
                if (hasTime && time == null) {
                  res.append(PLACEHOLDER_CHAR);
                } else {
                  // A single-letter hour drops the leading zero: hour text "07" is shown as "7",
                  // while the buffer still gets both digits.
                  int hours = Integer.parseInt(time.getHourText());
                  if (hours < 10) {
                    hours = Integer.parseInt(time.getHourText().charAt(1) + "");
                    res.append(hours);
                  } else {
                    res.append(time.getHourText());
                  }
                  editValue.append(time.getHourText());
                }
              }
            } else {
              res.append('H');
            }
            break;
          case 'M' :
          case 'm' :
            if (hasDate) {
              if (mask.indexOf(STRINGS[29], it.getIndex()) == it.getIndex()) {
                // Month names: capitalised, upper-case or as given, depending on which fragment
                // matches; digits go to the buffer only when the month was tokenized as a number,
                // that is without shortYear.
                res.append(TextUtils2.capitalize(date.getMonthName()));
                if (!shortYear) {
                  editValue.append(date.getMonthText());
                }
                it.setIndex(it.getIndex() + 3);
              } else if (mask.indexOf(STRINGS[23], it.getIndex()) == it.getIndex()) {
                res.append(date.getMonthName().toUpperCase());
                if (!shortYear) {
                  editValue.append(date.getMonthText());
                }
                it.setIndex(it.getIndex() + 3);
              } else if (upperMask.indexOf(STRINGS[34], it.getIndex()) == it.getIndex()) {
                res.append(date.getMonthName());
                if (!shortYear) {
                  editValue.append(date.getMonthText());
                }
                it.setIndex(it.getIndex() + 3);
              } else if (mask.indexOf(STRINGS[25], it.getIndex()) == it.getIndex()) {
                String content = TextUtils2.capitalize(date.getShortMonthName());
                // A trailing period of an abbreviated name is removed; indexOf finds the first
                // period, so only a name whose first period is its last character loses it.
                if (content.indexOf('.') == content.length() - 1) {
                  content = content.substring(0, content.length() - 1);
                }
                res.append(content);
                if (!shortYear) {
                  editValue.append(date.getMonthText());
                }
                it.setIndex(it.getIndex() + 2);
              } else if (mask.indexOf(STRINGS[22], it.getIndex()) == it.getIndex()) {
                String content = date.getShortMonthName().toUpperCase();
                if (content.indexOf('.') == content.length() - 1) {
                  content = content.substring(0, content.length() - 1);
                }
                res.append(content);
                if (!shortYear) {
                  editValue.append(date.getMonthText());
                }
                it.setIndex(it.getIndex() + 2);
              } else if (upperMask.indexOf(STRINGS[11], it.getIndex()) == it.getIndex()) {
                String content = date.getShortMonthName();
                if (content.indexOf('.') == content.length() - 1) {
                  content = content.substring(0, content.length() - 1);
                }
                res.append(content);
                if (!shortYear) {
                  editValue.append(date.getMonthText());
                }
                it.setIndex(it.getIndex() + 2);
              } else if (mask.indexOf(STRINGS[21], it.getIndex()) == it.getIndex()) {
                res.append(date.getMonthText());
                editValue.append(date.getMonthText());
                it.setIndex(it.getIndex() + 1);
              } else if (mask.indexOf(STRINGS[37], it.getIndex()) == it.getIndex() && hasTime) {
                if (time == null) {
                  res.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
                } else {
                  res.append(time.getMinuteText());
                  editValue.append(time.getMinuteText());
                }
                it.setIndex(it.getIndex() + 1);
              } else if (mask.indexOf("", it.getIndex()) == it.getIndex()) {
                // A single-letter month drops the leading zero as the hour does; month text "04"
                // is shown as "4".
                int mois = Integer.parseInt(date.getMonthText());
                if (mois < 10) {
                  mois = Integer.parseInt(date.getMonthText().charAt(1) + "");
                  res.append(mois);
                } else {
                  res.append(date.getMonthText());
                }
                editValue.append(date.getMonthText());
              } else {
                res.append(c);
              }
            } else {
              if (upperMask.indexOf(STRINGS[21], it.getIndex()) == it.getIndex()) {
                res.append(time.getMinuteText());
                editValue.append(time.getMinuteText());
                it.setIndex(it.getIndex() + 1);
              } else {
                res.append(c);
              }
            }
            break;
          case 'S' :
            if (hasDate && !hasTime) {
              res.append('S');
            } else if (mask.indexOf(STRINGS[15], it.getIndex()) == it.getIndex()) {
              if (hasTime && time == null) {
                res.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
              } else {
                res.append(time.getSecondText());
                editValue.append(time.getSecondText());
              }
              it.setIndex(it.getIndex() + 1);
            } else {
              res.append('S');
            }
            break;
          case 'Y' :
            if (hasDate) {
              if (mask.indexOf(STRINGS[33], it.getIndex()) == it.getIndex()) {
                res.append(date.getYearText());
                editValue.append(date.getYearText());
                it.setIndex(it.getIndex() + 3);
              } else if (mask.indexOf(STRINGS[10], it.getIndex()) == it.getIndex()) {
                res.append(date.getYearText().substring(2, 4));
                editValue.append(date.getYearText().substring(2, 4));
                it.setIndex(it.getIndex() + 1);
              } else {
                res.append('Y');
              }
            } else {
              res.append('Y');
            }
            break;
          case 'C' :
            if (hasDate && !hasTime) {
              res.append('C');
            } else if (mask.indexOf(STRINGS[8], it.getIndex()) == it.getIndex()) {
              if (hasTime && time == null) {
                res.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
              } else {
                res.append(time.getMillisecondText());
                editValue.append(time.getMillisecondText());
              }
              it.setIndex(it.getIndex() + 2);
            } else if (mask.indexOf(STRINGS[35], it.getIndex()) == it.getIndex()) {
              if (hasTime && time == null) {
                res.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
              } else {
                res.append(time.getMillisecondText().substring(0, 2));
                editValue.append(time.getMillisecondText().substring(0, 2));
              }
              it.setIndex(it.getIndex() + 1);
            } else {
              res.append('C');
            }
            break;
          case 'A' :
            // 'A' is read as year letters unless a time part exists and the AM/PM fragment starts
            // at this index.
            if ((hasDate && !hasTime) || mask.indexOf(STRINGS[3], it.getIndex()) != it.getIndex()) {
              if (hasDate) {
                if (mask.indexOf(STRINGS[28], it.getIndex()) == it.getIndex()) {
                  res.append(date.getYearText());
                  editValue.append(date.getYearText());
                  it.setIndex(it.getIndex() + 3);
                } else if (mask.indexOf(STRINGS[18], it.getIndex()) == it.getIndex()) {
                  res.append(date.getYearText().substring(2, 4));
                  editValue.append(date.getYearText().substring(2, 4));
                  it.setIndex(it.getIndex() + 1);
                } else {
                  res.append('A');
                }
              } else {
                res.append('A');
                editValue.append(STRINGS[3]);
              }
            } else {
              // AM/PM: placeholders without a time; otherwise the time's own marker, with
              // STRINGS[2] when the marker is neither of the two known values.
              if (time == null) {
                res.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
              } else if (time.getAmPm().equals(STRINGS[3])) {
                res.append(STRINGS[3]);
                editValue.append(STRINGS[3]);
              } else if (time.getAmPm().equals(STRINGS[2])) {
                res.append(STRINGS[2]);
                editValue.append(STRINGS[2]);
              } else {
                // Marqueur par défaut
                res.append(STRINGS[2]);
                editValue.append(STRINGS[2]);
              }
              it.setIndex(it.getIndex() + 1);
            }
            break;
          case 'J' :
          case 'j' :
            if (hasDate) {
              // Day names, like month names, feed only the display: they have no template
              // position, so nothing is added to editValue.
              if (mask.indexOf(STRINGS[30], it.getIndex()) == it.getIndex()) {
                res.append(TextUtils2.capitalize(date.getDayName()));
                it.setIndex(it.getIndex() + 3);
              } else if (mask.indexOf(STRINGS[31], it.getIndex()) == it.getIndex()) {
                res.append(date.getDayName().toUpperCase());
                it.setIndex(it.getIndex() + 3);
              } else if (upperMask.indexOf(STRINGS[12], it.getIndex()) == it.getIndex()) {
                res.append(date.getDayName());
                it.setIndex(it.getIndex() + 3);
              } else if (mask.indexOf(STRINGS[32], it.getIndex()) == it.getIndex()) {
                String content = TextUtils2.capitalize(date.getShortDayName());
                if (content.indexOf('.') == content.length() - 1) {
                  content = content.substring(0, content.length() - 1);
                }
                res.append(content);
                it.setIndex(it.getIndex() + 2);
              } else if (mask.indexOf(STRINGS[20], it.getIndex()) == it.getIndex()) {
                String content = date.getShortDayName().toUpperCase();
                if (content.indexOf('.') == content.length() - 1) {
                  content = content.substring(0, content.length() - 1);
                }
                res.append(content);
                it.setIndex(it.getIndex() + 2);
              } else if (upperMask.indexOf(STRINGS[26], it.getIndex()) == it.getIndex()) {
                String content = date.getShortDayName();
                if (content.indexOf('.') == content.length() - 1) {
                  content = content.substring(0, content.length() - 1);
                }
                res.append(content);
                it.setIndex(it.getIndex() + 2);
              } else if (mask.indexOf(STRINGS[27], it.getIndex()) == it.getIndex()) {
                res.append(date.getDayText());
                editValue.append(date.getDayText());
                it.setIndex(it.getIndex() + 1);
              } else if (mask.indexOf("", it.getIndex()) == it.getIndex()) {
                int jour = Integer.parseInt(date.getDayText());
                if (jour < 10) {
                  jour = Integer.parseInt(date.getDayText().charAt(1) + "");
                  res.append(jour);
                } else {
                  res.append(date.getDayText());
                }
                editValue.append(date.getDayText());
              } else {
                res.append(c);
              }
            } else {
              res.append(c);
            }
            break;
          case 'D' :
          case 'd' :
            if (hasDate) {
              if (mask.indexOf(STRINGS[13], it.getIndex()) == it.getIndex()) {
                res.append(TextUtils2.capitalize(date.getDayName()));
                it.setIndex(it.getIndex() + 3);
              } else if (mask.indexOf(STRINGS[16], it.getIndex()) == it.getIndex()) {
                res.append(date.getDayName().toUpperCase());
                it.setIndex(it.getIndex() + 3);
              } else if (upperMask.indexOf(STRINGS[17], it.getIndex()) == it.getIndex()) {
                res.append(date.getDayName());
                it.setIndex(it.getIndex() + 3);
              } else if (mask.indexOf(STRINGS[9], it.getIndex()) == it.getIndex()) {
                res.append(TextUtils2.capitalize(date.getShortDayName()));
                it.setIndex(it.getIndex() + 2);
              } else if (mask.indexOf(STRINGS[19], it.getIndex()) == it.getIndex()) {
                res.append(date.getShortDayName().toUpperCase());
                it.setIndex(it.getIndex() + 2);
              } else if (upperMask.indexOf(STRINGS[14], it.getIndex()) == it.getIndex()) {
                res.append(date.getShortDayName());
                it.setIndex(it.getIndex() + 2);
              } else if (mask.indexOf(STRINGS[36], it.getIndex()) == it.getIndex()) {
                res.append(date.getDayText());
                editValue.append(date.getDayText());
                it.setIndex(it.getIndex() + 1);
              } else if (mask.indexOf("", it.getIndex()) == it.getIndex()) {
                int jour = Integer.parseInt(date.getDayText());
                if (jour < 10) {
                  jour = Integer.parseInt(date.getDayText().charAt(1) + "");
                  res.append(jour);
                } else {
                  res.append(date.getDayText());
                }
                editValue.append(date.getDayText());
              } else {
                res.append(c);
              }
            } else {
              res.append(c);
            }
            break;
          default :
            res.append(c);
        }
        c = it.next();
      }

      // The owner's buffer takes the digits when it has one, so the field being edited and the
      // displayed text stay aligned.
      if (owner != null && owner.valueBuffer != null) {
        owner.valueBuffer.applyMask(editValue.toString());
      } else if (valueBuffer != null) {
        valueBuffer.applyMask(editValue.toString());
      }

      return res.toString();
    }
    return s;
  }

  /**
   * <p>
   *
   * @param s
   *          La nouvelle valeur à associer au champ.
   * @param drawCursor
   *          Transmis à la construction du texte affiché dans le champ.
   */
  public String setValue(String s, boolean drawCursor) {
    // Requires the editor to be a TextValueField; returns the editor's text after setValueFrom has
    // updated it.
    setValueFrom(s, drawCursor, null);
    return ((TextValueField) editor).getString();
  }

  /**
   * <p>
   *
   * @param s
   *          La nouvelle valeur à associer au champ.
   * @param drawCursor
   *          Transmis à la construction du texte affiché dans le champ.
   * @param owner
   *          Le propriétaire.
   */
  public String setValueFrom(String s, boolean drawCursor, DateTimeMaskEditor owner) {
    // Reads a storage string laid out per maskType into date and time. Most layouts first keep
    // only the leading run of digits (extractDigits) and then read fixed offsets; layouts 3, 12
    // and 13 read the raw text with separators at fixed places.
    time = null;
    date = null;
    switch (maskType) {
      case 0 :
        if (hasDate) {
          // Layout 0 loads the raw text into the buffer and parses it like typed input.
          valueBuffer.applyMask(s);
          date = parseDate(valueBuffer.getValue());
        } else {
          valueBuffer.applyMask(s);
          time = parseTime(valueBuffer.getValue());
        }
        break;
      case 1 :
        s = extractDigits(s);
        // Fewer than 8 digits leave no date; digits 0-4 give the year, 4-6 the month and 6-8 the
        // day.
        if (s.length() < 8) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setYear(Integer.parseInt(s.substring(0, 4)));
        date.setMonth(Integer.parseInt(s.substring(4, 6)));
        date.setDay(Integer.parseInt(s.substring(6, 8)));
        break;
      case 2 :
        s = extractDigits(s);
        if (s.length() < 6) {
          date = null;
          break;
        }
        date = new WDDate();
        // Two-digit years are placed in the 2000s by adding 2000.
        date.setYear(Integer.parseInt(s.substring(0, 2)) + 2000);
        date.setMonth(Integer.parseInt(s.substring(2, 4)));
        date.setDay(Integer.parseInt(s.substring(4, 6)));
        break;
      case 3 :
        // Layout 3 expects separators at indexes 4 and 7; a non-numeric character at the digit
        // offsets leaves no date.
        if (s.length() < 10) {
          date = null;
          break;
        }
        date = new WDDate();
        try {
          date.setYear(Integer.parseInt(s.substring(0, 4)));
          date.setMonth(Integer.parseInt(s.substring(5, 7)));
          date.setDay(Integer.parseInt(s.substring(8, 10)));
        } catch (Exception e) {
          date = null;
        }
        break;
      case 4 :
        s = extractDigits(s);
        // Day, month and year may be partial: two or three digits set only the day, four to seven
        // also the month, eight the year; parts not set keep what new WDDate() holds.
        if (s.length() < 2) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setDay(Integer.parseInt(s.substring(0, 2)));
        if (s.length() < 4) {
          break;
        }
        date.setMonth(Integer.parseInt(s.substring(2, 4)));
        if (s.length() >= 8) {
          date.setYear(Integer.parseInt(s.substring(4, 8)));
        }
        break;
      case 5 :
        s = extractDigits(s);
        if (s.length() < 2) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setDay(Integer.parseInt(s.substring(0, 2)));
        if (s.length() < 4) {
          break;
        }
        date.setMonth(Integer.parseInt(s.substring(2, 4)));
        if (s.length() >= 6) {
          date.setYear(Integer.parseInt(s.substring(4, 6)) + 2000);
        }
        break;
      case 6 :
        s = extractDigits(s);
        // Month and day need four digits; the year is read only when eight are present.
        if (s.length() < 4) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setMonth(Integer.parseInt(s.substring(0, 2)));
        date.setDay(Integer.parseInt(s.substring(2, 4)));
        if (s.length() >= 8) {
          date.setYear(Integer.parseInt(s.substring(4, 8)));
        }
        break;
      case 7 :
        s = extractDigits(s);
        if (s.length() < 4) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setMonth(Integer.parseInt(s.substring(0, 2)));
        date.setDay(Integer.parseInt(s.substring(2, 4)));
        if (s.length() >= 6) {
          date.setYear(Integer.parseInt(s.substring(4, 6)) + 2000);
        }
        break;
      case 8 :
      case 14 :
        // The date needs 8 digits; the time is read from index 8 only when at least 10 digits
        // exist, and missing minutes, seconds or milliseconds become 0.
        s = extractDigits(s);
        if (s.length() < 8) {
          date = null;
        } else {
          date = new WDDate();
          date.setYear(Integer.parseInt(s.substring(0, 4)));
          date.setMonth(Integer.parseInt(s.substring(4, 6)));
          date.setDay(Integer.parseInt(s.substring(6, 8)));
        }

        if (s.length() < 10) {
          time = null;
          break;
        }
        time = new WDHeure();

        // With a 12-hour mask the 24-hour digits are split into hour and marker: 00 gives 12 with
        // STRINGS[3], 12 gives 12 with STRINGS[2], 15 gives 3 with STRINGS[2], 09 gives 9 with
        // STRINGS[3].
        if (hasAmPm) {
          int hour = Integer.parseInt(s.substring(8, 10));
          if (hour == 0) {
            time.setHour(HOURS_HALF_DAY);
            time.setAmPm(STRINGS[3]);
          } else if (hour == HOURS_HALF_DAY) {
            time.setHour(HOURS_HALF_DAY);
            time.setAmPm(STRINGS[2]);
          } else if (hour > HOURS_HALF_DAY) {
            time.setHour(hour - HOURS_HALF_DAY);
            time.setAmPm(STRINGS[2]);
          } else {
            time.setHour(hour);
            time.setAmPm(STRINGS[3]);
          }
        } else {
          time.setHour(Integer.parseInt(s.substring(8, 10)));
        }
        if (s.length() < 12) {
          time.setMinute(0);
          time.setSecond(0);
          break;
        }

        time.setMinute(Integer.parseInt(s.substring(10, 12)));
        if (s.length() < 14) {
          time.setSecond(0);
          break;
        }

        time.setSecond(Integer.parseInt(s.substring(12, 14)));
        // Only layout 14 reads the three millisecond digits at 14-17.
        if (maskType == 14) {
          if (s.length() < 17) {
            time.setMillisecond(0);
            break;
          }
          time.setMillisecond(Integer.parseInt(s.substring(14, 17)));
        }
        break;
      case 9 :
        // extractDigits stops at the first non-digit, so "12:30" yields only "12" here: the hour
        // is set and the minutes fall back to 0.
        s = extractDigits(s);
        if (s.length() < 2) {
          time = null;
          break;
        }
        time = new WDHeure();
        if (hasAmPm) {
          int hour = Integer.parseInt(s.substring(0, 2));
          if (hour == 0) {
            time.setHour(HOURS_HALF_DAY);
            time.setAmPm(STRINGS[3]);
          } else if (hour == HOURS_HALF_DAY) {
            time.setHour(HOURS_HALF_DAY);
            time.setAmPm(STRINGS[2]);
          } else if (hour > HOURS_HALF_DAY) {
            time.setHour(hour - HOURS_HALF_DAY);
            time.setAmPm(STRINGS[2]);
          } else {
            time.setHour(hour);
            time.setAmPm(STRINGS[3]);
          }
        } else {
          time.setHour(Integer.parseInt(s.substring(0, 2)));
        }
        if (s.length() >= 4) {
          time.setMinute(Integer.parseInt(s.substring(2, 4)));
        } else {
          time.setMinute(0);
        }
        time.setSecond(0);
        time.setMillisecond(0);
        break;
      case 10 : {
        s = extractDigits(s);
        if (s.length() < 2) {
          time = null;
          break;
        }
        time = new WDHeure();
        if (hasAmPm) {
          int hour = Integer.parseInt(s.substring(0, 2));
          if (hour == 0) {
            time.setHour(HOURS_HALF_DAY);
            time.setAmPm(STRINGS[3]);
          } else if (hour == HOURS_HALF_DAY) {
            time.setHour(HOURS_HALF_DAY);
            time.setAmPm(STRINGS[2]);
          } else if (hour > HOURS_HALF_DAY) {
            time.setHour(hour - HOURS_HALF_DAY);
            time.setAmPm(STRINGS[2]);
          } else {
            time.setHour(hour);
            time.setAmPm(STRINGS[3]);
          }
        } else {
          time.setHour(Integer.parseInt(s.substring(0, 2)));
        }
        if (s.length() >= 4) {
          time.setMinute(Integer.parseInt(s.substring(2, 4)));
          if (s.length() >= 6) {
            time.setSecond(Integer.parseInt(s.substring(4, 6)));
          } else {
            time.setSecond(0);
          }
        } else {
          time.setMinute(0);
          time.setSecond(0);
        }
        time.setMillisecond(0);
        break;
      }
      case 11 :
        s = extractDigits(s);
        if (s.length() < 2) {
          time = null;
          break;
        }
        time = new WDHeure();
        if (hasAmPm) {
          int hour = Integer.parseInt(s.substring(0, 2));
          if (hour == 0) {
            time.setHour(HOURS_HALF_DAY);
            time.setAmPm(STRINGS[3]);
          } else if (hour == HOURS_HALF_DAY) {
            time.setHour(HOURS_HALF_DAY);
            time.setAmPm(STRINGS[2]);
          } else if (hour > HOURS_HALF_DAY) {
            time.setHour(hour - HOURS_HALF_DAY);
            time.setAmPm(STRINGS[2]);
          } else {
            time.setHour(hour);
            time.setAmPm(STRINGS[3]);
          }
        } else {
          time.setHour(Integer.parseInt(s.substring(0, 2)));
        }
        if (s.length() >= 4) {
          time.setMinute(Integer.parseInt(s.substring(2, 4)));
          if (s.length() >= 6) {
            time.setSecond(Integer.parseInt(s.substring(4, 6)));
            if (s.length() >= 8) {
              // Two fraction digits are centiseconds: "45" becomes 450 milliseconds.
              time.setMillisecond(Integer.parseInt(s.substring(6, 8)) * 10);
            } else {
              time.setMillisecond(0);
            }
          } else {
            time.setSecond(0);
            time.setMillisecond(0);
          }
        } else {
          time.setMinute(0);
          time.setSecond(0);
          time.setMillisecond(0);
        }
        break;
      case 12 :
        // Layout 12 reads the raw text: hour at 0-2, minutes at 3-5 and seconds at 6-8, with
        // separators between them.
        if (s.length() < 2) {
          time = null;
          break;
        }
        // Toute valeur invalide vide l'heure
        try {
          time = new WDHeure();
          if (hasAmPm) {
            int hour = Integer.parseInt(s.substring(0, 2));
            if (hour == 0) {
              time.setHour(HOURS_HALF_DAY);
              time.setAmPm(STRINGS[3]);
            } else if (hour == HOURS_HALF_DAY) {
              time.setHour(HOURS_HALF_DAY);
              time.setAmPm(STRINGS[2]);
            } else if (hour > HOURS_HALF_DAY) {
              time.setHour(hour - HOURS_HALF_DAY);
              time.setAmPm(STRINGS[2]);
            } else {
              time.setHour(hour);
              time.setAmPm(STRINGS[3]);
            }
          } else {
            time.setHour(Integer.parseInt(s.substring(0, 2)));
          }
          if (s.length() >= 5) {
            time.setMinute(Integer.parseInt(s.substring(3, 5)));
            if (s.length() >= 8) {
              time.setSecond(Integer.parseInt(s.substring(6, 8)));
            } else {
              time.setSecond(0);
            }
          } else {
            time.setMinute(0);
            time.setSecond(0);
          }
          time.setMillisecond(0);
        } catch (Exception e) {
          time = null;
        }
        break;
      case 13 :
        // Layout 13 reads day at 0-2, month at 3-5 and year at 6-10 from the raw text with no
        // catch, so a non-numeric character at those offsets throws out of setValueFrom.
        if (s.length() < 2) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setDay(Integer.parseInt(s.substring(0, 2)));
        if (s.length() < 5) {
          break;
        }
        date.setMonth(Integer.parseInt(s.substring(3, 5)));
        if (s.length() >= 10) {
          date.setYear(Integer.parseInt(s.substring(6, 10)));
        }
        break;
      default :
        break;
    }

    // date and time are set before both calls, since buildValue and getFormattedValue read them;
    // the editor gets the storage value and the caller the display text.
    editor.modifValeurInterne(buildValue(drawCursor, owner));
    return getFormattedValue(owner);
  }

  @Override
  public void setText(String text) {
    // Starts from an empty template and token list, and forgets the span and highest types,
    // because tokenize appends to these fields.
    if (!output.equals("")) {
      output = new StringBuffer();
      tokens.clear();
    }

    maxDateType = -1;
    maxTimeType = -1;
    tokenStart = tokenStartChar = tokenEnd = tokenEndChar = -1;

    // STRINGS[44] selects the project's masks according to which parts the editor has, joined by a
    // space for date and time.
    if (text.equals(STRINGS[44])) {
      if (hasTime) {
        text = WDProjet.getInstance().getFormatMasqueDate() + ' ' + WDProjet.getInstance().getFormatMasqueHeure();
      } else if (hasDate) {
        text = WDProjet.getInstance().getFormatMasqueDate();
      } else {
        text = WDProjet.getInstance().getFormatMasqueHeure();
      }
    } else if (text.equals(DATE_FORMAT_KEY)) {
      text = WDProjet.getInstance().getFormatMasqueDate();
      fixedMask = true;
    } else if (text.equals(TIME_FORMAT_KEY)) {
      text = WDProjet.getInstance().getFormatMasqueHeure();
      fixedMask = true;
    } else if (text.equals(DATETIME_FORMAT_KEY)) {
      // In the time mask the fragment STRINGS[21] is replaced by STRINGS[37] because, with a date
      // part present, tokenize reads STRINGS[21] as a month and only STRINGS[37] as minutes.
      text = WDProjet.getInstance().getFormatMasqueDate() + ' ' + TextUtils2.replace(WDProjet.getInstance().getFormatMasqueHeure(), STRINGS[21], STRINGS[37]);
    } else if (text.equals(CUSTOM_FORMAT_KEY)) {
      // A custom formatter replaces the mask entirely: no tokenize, no buffer, and mask keeps its
      // previous text.
      valueBuffer = null;
      customMask = new RelativeDateFormatter();
      return;
    }

    mask = text;
    // shortYear must be known before tokenize, which chooses the month token type from it.
    shortYear = matchesMaskPattern() || matchesAltMaskPattern();

    this.valueBuffer.setMask(tokenize(text));
    // hasAmPm is derived from the raw mask after tokenizing.
    this.hasAmPm = hasAmPmMarker();
  }

  /**
   * Validator for a four-digit year. At its first position a 1 or 2 is written alone and the next
   * digit is selected; a 0, or 3 to 9, is prefixed with STRINGS[0] or STRINGS[7] and the selection
   * jumps to the fourth digit at offset + 3. At later positions the digit is written as typed, and
   * the last one moves the selection to the next field.
   */
  public String formatFullYearDigit(char c, TextRange range, int offset, int deplacement) {
    if (deplacement == 0) {
      switch (c) {
        case '1' :
        case '2' :
          selectionStart = offset + 1;
          selectionEnd = offset + 2;
          return "" + c;
        case '0' :
          selectionStart = offset + 3;
          selectionEnd = offset + 4;
          return STRINGS[0] + c;
        case '3' :
        case '4' :
        case '5' :
        case '6' :
        case '7' :
        case '8' :
        case '9' :
          selectionStart = offset + 3;
          selectionEnd = offset + 4;
          return STRINGS[7] + c;
      }
    }
    if (deplacement < 3) {
      selectionStart = offset + 1;
      selectionEnd = offset + 2;
    } else {
      updateCursor(offset, range);
    }
    return "" + c;
  }

  @Override
  public boolean isVisible() {
    return false;
  }

  /**
   * Builds a date from the buffer text. Each field range is read as its slice at position -
   * tokenStart, and the iterator is moved past that range's repeated entries: three more for the
   * year, one more for two-position ranges. A complete slice is taken as is, a slice whose first
   * character is typed gives that one digit, and an empty slice keeps the earlier value; missing
   * month and year come from a new WDDate(), and any exception returns null.
   */
  public WDDate parseDate(String date) {
    WDDate res = null;
    try {
      String year = "";
      String day = "";
      String month = "";
      for (Iterator i = tokens.iterator(); i.hasNext();) {
        TextRange range = (TextRange) i.next();
        String value;

        if (range != null) {
          value = date.substring(range.getPosition() - tokenStart, range.getPosition() - tokenStart + range.getLength());
          // Chaque token occupe plusieurs entrées consécutives : on saute les suivantes
          switch (range.getType()) {
            case 0 :
              // Year: the complete slice, or its first three characters when only the fourth
              // position is still '_'; otherwise the earlier value.
              year = value.indexOf('_') == -1 ? value : (value.indexOf('_') == 3 ? value.substring(0, 3) + "" : year);
              i.next();
              i.next();
              i.next();
              break;
            case 1 :
              // A complete two-digit year is prefixed with STRINGS[0].
              if (value.indexOf('_') == -1) {
                year = STRINGS[0] + value;
              }
              i.next();
              break;
            case 4 :
            case 5 :
              month = value.indexOf('_') == -1 ? value : (value.charAt(0) == '_' ? month : "" + value.charAt(0));
              i.next();
              break;
            case 8 :
            case 9 :
              day = value.indexOf('_') == -1 ? value : (value.charAt(0) == '_' ? day : "" + value.charAt(0));
              i.next();
              break;
            default :
              break;
          }
        }
      }

      if (day.equals("")) {
        if (this.mask.indexOf("") == -1) {
          day = STRINGS[1];
        } else {
          return null;
        }
      }
      if (month.equals("")) {
        month = currentMonthText();
      }
      if (year.equals("")) {
        year = currentYearText();
      }

      // Year, month and day texts are concatenated in that order for the WDDate constructor.
      res = new WDDate(year + month + day);
    } catch (Exception ignore) {
    }
    return res;
  }

  public String formatYearDigit(char c, TextRange range, int offset, int index) {
    return formatDigitRange(c, range, offset, index, STRINGS[38], STRINGS[47]);
  }

  /**
   * Validates one digit of a numeric field against a low bound start and a high bound last, both
   * strings as wide as the field. At index 0 the digit is compared with the first character of
   * each bound; outside that range a one-position field rejects it and wider fields write start's
   * first character before it. At later indexes the digits already in the buffer plus c are
   * compared numerically with last. Example with start "10" and last "47": 3 first is kept and the
   * caret moves on; 7 first is written as "17"; 4 then 8 gives 48, rejected.
   */
  public String formatDigitRange(char c, TextRange range, int offset, int index, String start, String last) {
    String res = "";
    try {
      int length = range.getLength();
      char minChar = start.charAt(index);
      char maxChar = last.charAt(index);
      if (index == 0) {
        if (c >= minChar && c <= maxChar) {
          // position valide
          selectionStart = offset + 1;
          selectionEnd = offset + 2;
          res = "" + c;
        } else if (length == 1) {
          res = "";
        } else {
          // préfixe le caractère avec le premier caractère de la borne basse
          if (length > 2) {
            // A field of three or more positions selects the position after the two written
            // characters; a two-position field is then complete and the selection moves to the
            // next field.
            selectionStart = offset + 2;
            selectionEnd = offset + 3;
          } else {
            updateCursor(offset, range);
          }
          res = "" + start.charAt(0) + c;
        }
      } else {
        // Reads the digits already typed in this field from the buffer, index characters before
        // offset, and appends c before the numeric check.
        String tmp = valueBuffer.getValue().substring(offset - index, offset) + c;
        int val = Integer.parseInt(TextUtils2.fitToLength(tmp, length, ""));
        if (val > Integer.parseInt(last)) {
          res = "";
        } else {
          if (index + 1 < length) {
            selectionStart = offset + 1;
            selectionEnd = offset + 2;
          } else {
            updateCursor(offset, range);
          }
          res = "" + c;
        }
      }
    } catch (Exception ignore) {
    }
    return res;
  }

  /**
   * Construit l'heure à partir de la valeur saisie dans le masque.
   * <p>
   *
   * @param time
   *          La valeur saisie
   * @return L'heure, null si aucune heure n'a pu être construite
   */
  public WDHeure parseTime(String time) {
    // Builds a time from the buffer text; returns null when the text is shorter than the token
    // list, when no hour digit was typed, or on any exception. Field slices are read as in
    // parseDate but without skipping repeated entries, so each field is read once per position
    // with the same result. Missing minutes, seconds and centiseconds become STRINGS[38];
    // milliseconds come from the millisecond field when typed, otherwise from centiseconds times
    // 10, so "45" gives 450.
    WDHeure res = null;
    try {
      String hours = "";
      String minutes = "";
      String seconds = "";
      String centiseconds = "";
      String milliseconds = "";
      String ampm = "";
      if (time.length() < tokens.size()) {
        res = null;
      } else {
        for (TextRange range : (ArrayList<TextRange>) tokens) {
          if (range == null) {
            continue;
          }

          String value = time.substring(range.getPosition() - tokenStart, range.getPosition() - tokenStart + range.getLength());
          switch (range.getType()) {
            case 10 :
            case 11 :
              if (value.indexOf('_') == -1) {
                hours = value;
              } else if (value.charAt(0) != '_') {
                hours = "" + value.charAt(0);
              }
              // In a 12-hour mask, hour 0 becomes STRINGS[40] and hours above 12 lose 12, so 15
              // becomes 3; a non-numeric hour is cleared.
              if (hasAmPm && !hours.equals("")) {
                try {
                  int hour = Integer.parseInt(hours);
                  if (hour == 0) {
                    hours = STRINGS[40];
                  } else if (hour > HOURS_HALF_DAY) {
                    hour -= HOURS_HALF_DAY;
                    hours = hour + "";
                  }
                } catch (Exception ignore) {
                  hours = "";
                }
              }
              break;
            case 12 :
              if (value.indexOf('_') == -1) {
                minutes = value;
              } else if (value.charAt(0) != '_') {
                minutes = "" + value.charAt(0);
              }
              break;
            case 13 :
              if (value.indexOf('_') == -1) {
                seconds = value;
              } else if (value.charAt(0) != '_') {
                seconds = "" + value.charAt(0);
              }
              break;
            case 14 :
              if (value.indexOf('_') == -1) {
                centiseconds = value;
              } else if (value.charAt(0) != '_') {
                centiseconds = "" + value.charAt(0);
              }
              break;
            case 17 :
              if (value.indexOf('_') == -1) {
                milliseconds = value;
              } else if (value.charAt(0) != '_') {
                // A millisecond field with only its first digit typed is read as STRINGS[38]
                // followed by that digit.
                milliseconds = STRINGS[38] + value.charAt(0);
              } else if (value.charAt(1) != '_') {
                milliseconds = "" + value.charAt(0) + value.charAt(1);
              }
              break;
            case 16 :
              if (value.equals(STRINGS[3])) {
                ampm = STRINGS[3];
              } else if (value.equals(STRINGS[2])) {
                ampm = STRINGS[2];
              } else {
                ampm = "";
              }
              break;
            default :
              break;
          }
        }

        if (hours.equals("")) {
          res = null;
        } else {
          if (minutes.equals("")) {
            minutes = STRINGS[38];
          }
          if (seconds.equals("")) {
            seconds = STRINGS[38];
          }
          if (centiseconds.equals("")) {
            centiseconds = STRINGS[38];
          }
          // hours, minutes and seconds are concatenated for the WDHeure constructor; the marker
          // read from the AM/PM field, possibly empty, is set afterwards.
          res = new WDHeure(hours + minutes + seconds);
          res.setAmPm(ampm);
          res.setMillisecond(milliseconds.equals("") ? Integer.parseInt(centiseconds) * 10 : Integer.parseInt(milliseconds));
        }
      }
    } catch (Exception ignore) {
      res = null;
    }
    return res;
  }

  public String formatAmPm(char c, TextRange range, int offset, int index) {
    // Only the first position of the AM/PM field takes a key: A writes STRINGS[3], P writes
    // STRINGS[2], and the selection moves to the next field; any other key or position is
    // rejected.
    if (index == 0) {
      if (Character.toUpperCase(c) == 'A') {
        updateCursor(offset, range);
        return STRINGS[3];
      } else if (Character.toUpperCase(c) == 'P') {
        updateCursor(offset, range);
        return STRINGS[2];
      }
    }
    return "";
  }

  public String formatMonthDigit(char c, TextRange range, int offset, int index) {
    try {
      // Month digit check. First position: 0 or 1 waits for a second digit, any other digit is
      // written and the selection skips to the next field, leaving a one-digit month. Second
      // position: the first digit is read from the buffer and the pair must be 1 to 12, so 1 then
      // 5 is refused and 1 then 2 accepted. A rejected key leaves an empty selection at offset.
      if (index == 0) {
        if (c == '0' || c == '1') {
          selectionStart = offset + 1;
          selectionEnd = offset + 2;
          return "" + c;
        } else {
          updateCursor(offset, range);
          return "" + c;
        }
      } else {
        char firstDigit = valueBuffer.getValue().charAt(range.getPosition() - tokenStart);
        if (firstDigit != '_') {
          int month = Integer.parseInt("" + firstDigit + c);
          if (month > 0 && month <= 12) {
            updateCursor(offset, range);
            return "" + c;
          }
          return "";
        }
      }
    } catch (Exception ignore) {
      selectionStart = offset;
      selectionEnd = offset;
      return "";
    }
    selectionStart = offset;
    selectionEnd = offset;
    return "";
  }

  public String formatDayDigit(char c, TextRange range, int offset, int index) {
    String res = "";
    try {
      // Day digit check on the same pattern: 0 to 3 first wait for a second digit, 4 to 9 complete
      // the field; the pair must be 1 to 31, so 3 then 5 is refused. The month is not consulted,
      // so 31 passes for any month.
      if (index == 0) {
        if (c == '1' || c == '2' || c == '3' || c == '0') {
          selectionStart = offset + 1;
          selectionEnd = offset + 2;
          res = "" + c;
        } else {
          updateCursor(offset, range);
          res = "" + c;
        }
      } else {
        char firstDigit = valueBuffer.getValue().charAt(range.getPosition() - tokenStart);
        if (firstDigit != '_') {
          int val = Integer.parseInt("" + (firstDigit) + c);
          if (val <= 0 || val > 31) {
            res = "";
          } else {
            updateCursor(offset, range);
            res = "" + c;
          }
        }
      }
    } catch (Exception ignore) {
    }
    return res;
  }

  public final boolean isFixedMask() {
    return fixedMask;
  }

  public boolean matchesMaskPattern() {
    // String.matches needs the whole mask to match the STRINGS[45] expression;
    // matchesAltMaskPattern does the same with STRINGS[46].
    return mask.matches(STRINGS[45]);
  }

  public boolean matchesAltMaskPattern() {
    return mask.matches(STRINGS[46]);
  }

  /**
   * @return la date
   */
  public WDDate getDate() {
    return this.date;
  }

  /**
   * @return l'heure
   */
  public WDHeure getTime() {
    return this.time;
  }

  public String formatCentisecondDigit(char c, TextRange range, int offset, int index) {
    return formatDigitRange(c, range, offset, index, STRINGS[38], STRINGS[47]);
  }

  public String extractDigits(String s) {
    StringBuffer res = new StringBuffer("");
    // Keeps only the leading run of digits and stops at the first other character: "0930" stays
    // "0930", "12:30" becomes "12", and text starting with a non-digit becomes empty.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (!Character.isDigit(c)) {
        break;
      }
      res.append(c);
    }
    return res.toString();
  }

  public String formatMinuteDigit(char c, TextRange range, int offset, int index) {
    return formatDigitRange(c, range, offset, index, STRINGS[38], STRINGS[48]);
  }

  public String formatHourDigit(char c, TextRange range, int offset, int index) {
    // With an AM/PM marker a type-11 hour range follows the month rule (1 to 12) and other hour
    // ranges the bounds STRINGS[1] to STRINGS[40]; without a marker, STRINGS[38] to STRINGS[39].
    if (hasAmPm) {
      if (range.getType() == TYPE_HOUR_12) {
        return formatMonthDigit(c, range, offset, index);
      } else {
        return formatDigitRange(c, range, offset, index, STRINGS[1], STRINGS[40]);
      }
    } else {
      return formatDigitRange(c, range, offset, index, STRINGS[38], STRINGS[39]);
    }
  }

  public String formatMillisecondDigit(char c, TextRange range, int offset, int index) {
    // Three-digit millisecond field bounded by STRINGS[42] and STRINGS[82].
    return formatDigitRange(c, range, offset, index, STRINGS[42], STRINGS[82]);
  }

  @Override
  public String toString() {
    // Returns the raw mask; getFormattedValue reads another editor's mask through this method.
    return mask;
  }

  public String getValueText() {
    // Current buffer text; valueBuffer is null after reset or after setText installed a custom
    // formatter, and this call then throws.
    return this.valueBuffer.getValue();
  }

  /**
   * Indique le type de rendu du masque de l'éditeur.
   * <p>
   *
   * @param type
   *          La chaîne indiquant le type de rendu ou une chaîne vide si
   *          aucun format spécifique à appliquer.
   */
  public void setType(String type) {
    // setType has to run before setText: hasTime, set here, decides in tokenize whether time
    // letters become fields.
    this.maskType = parseMaskType(type);
    this.hasTime = isDateTimeMode();
  }
}
