/*
 * Input-mask text filter that passes typed text through TextUtils2.replace with the second and
 * then the first entry of a two-entry string table. The table is filled once, at class
 * initialisation, from literals run through prepare and then decode, and is shared by every
 * instance.
 */
package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.core.utils.TextUtils2;
import fr.pcsoft.wdjava.ui.champs.InputField;

class SwappedTextFormatter implements TextFilter {
    private static final String[] encodedStrings = new String[]{
            decode(prepare("")),
            decode(prepare(""))
    };
    final InputMask mask;

    // XOR-decodes an obfuscated string with a five-char key
    private static String decode(char[] chars) {
        int length = chars.length;

        // The key cycles by index mod 5, so index 2 takes 58 and index 14 takes 86; since XOR
        // undoes itself, running decode twice gives back the input.
        for (int i = 0; length > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 34;
                    break;
                case 1:
                    chars[i] ^= 93;
                    break;
                case 2:
                    chars[i] ^= 58;
                    break;
                case 3:
                    chars[i] ^= 101;
                    break;
                default:
                    chars[i] ^= 86;
            }
        }

        return (new String(chars)).intern();
    }

    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        // A one-char input is pre-flipped with 86, so after decode's 34 at index 0 it is XORed
        // with 116 in total.
        if (chars.length == 1) {
            chars[0] ^= 86;
        }

        return chars;
    }

    SwappedTextFormatter(InputMask mask) {
        this.mask = mask;
    }

    @Override
    public String filter(String text, int position, InputField field) {
        return TextUtils2.replace(text, encodedStrings[1], encodedStrings[0]);
    }
}
