package brinoria.tamil.story.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts text typed in the Bamini Tamil font encoding (ASCII characters that the Bamini font
 * draws as Tamil glyphs, e.g. "jkpo;") into Unicode Tamil ("தமிழ்").
 *
 * The conversion runs in two passes:
 * 1. a lookup table applied longest-match-first, left to right;
 * 2. a reordering pass for the vowel signs that Bamini types before the consonant
 *    (n = ெ, N = ே, i = ை) and the two-part vowels (ொ, ோ, ௌ).
 * Characters that are not in the table (digits, spaces, newlines, most punctuation,
 * text that is already Unicode) pass through unchanged.
 */
public class CodetoTamilUtil {

    // Placeholders for the prefix vowel signs; reorder() replaces them with the real signs.
    // Using placeholders keeps signs in text that is already Unicode Tamil from being moved.
    private static final char PRE_E = '\uE000';  // n -> ெ
    private static final char PRE_EE = '\uE001'; // N -> ே
    private static final char PRE_AI = '\uE002'; // i -> ை

    private static final char SIGN_AA = 'ா';
    private static final char SIGN_U = 'ு';
    private static final char SIGN_UU = 'ூ';
    private static final char PULLI = '்';

    private static final String[][] BAMINI = {
            // Independent vowels and aytham. "xs" is ஔ unless the ள carries its own sign (ஒளி).
            {"m", "அ"}, {"M", "ஆ"}, {",", "இ"}, {"<", "ஈ"}, {"c", "உ"}, {"C", "ஊ"},
            {"v", "எ"}, {"V", "ஏ"}, {"I", "ஐ"}, {"x", "ஒ"}, {"X", "ஓ"}, {"xs", "ஔ"},
            {"xsp", "ஒளி"}, {"xsP", "ஒளீ"}, {"xs;", "ஒள்"}, {"/", "ஃ"},
            // Consonants
            {"f", "க"}, {"q", "ங"}, {"r", "ச"}, {"Q", "ஞ"}, {"l", "ட"}, {"z", "ண"},
            {"j", "த"}, {"e", "ந"}, {"g", "ப"}, {"k", "ம"}, {"a", "ய"}, {"u", "ர"},
            {"y", "ல"}, {"t", "வ"}, {"o", "ழ"}, {"s", "ள"}, {"w", "ற"}, {"d", "ன"},
            // Grantha letters; க்ஷ is typed "f;\" and composes from the entries above
            {"[", "ஜ"}, {"\\", "ஷ"}, {"]", "ஸ"}, {"`", "ஹ"}, {"=", "ஸ்ரீ"},
            {"[{", "ஜு"}, {"[_", "ஜூ"}, {"\\{", "ஷு"}, {"\\_", "ஷூ"},
            {"]{", "ஸு"}, {"]_", "ஸூ"}, {"`{", "ஹு"}, {"`_", "ஹூ"},
            // Vowel signs typed after the consonant, and the prefix signs (placeholders)
            {"h", "ா"}, {"p", "ி"}, {"P", "ீ"}, {";", "்"},
            {"n", String.valueOf(PRE_E)}, {"N", String.valueOf(PRE_EE)},
            {"i", String.valueOf(PRE_AI)}, {"\u00BF", String.valueOf(PRE_AI)},
            // Precomposed glyphs: டி டீ, ர் (also typed with the ா glyph "h", which looks like ர)
            {"b", "டி"}, {"B", "டீ"}, {"H", "ர்"}, {"hp", "ரி"}, {"hP", "ரீ"}, {"h;", "ர்"},
            // Precomposed consonant + ு glyphs
            {"F", "கு"}, {"R", "சு"}, {"L", "டு"}, {"Z", "ணு"}, {"J", "து"}, {"E", "நு"},
            {"G", "பு"}, {"K", "மு"}, {"A", "யு"}, {"U", "ரு"}, {"Y", "லு"}, {"T", "வு"},
            {"O", "ழு"}, {"S", "ளு"}, {"W", "று"}, {"D", "னு"},
            // Precomposed consonant + ூ glyphs; the others add a tail (h, } or +) to the ு glyph
            {"$", "கூ"}, {"#", "சூ"}, {"^", "டூ"}, {"%", "மூ"}, {"&", "ரூ"}, {"*", "ழூ"},
            // Punctuation moved off the keys used for இ and ்
            {">", ","}, {"@", ";"},
    };

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, String> TABLE = new HashMap<>();
    /**
     * The longest key, 3 here ("xsp", "xsP", "xs;"); applyTable never tries a longer substring.
     */
    private static final int MAX_KEY_LENGTH;

    static {
        int max = 0;
        for (String[] pair : BAMINI) {
            // A duplicate key would keep the later pair.
            TABLE.put(pair[0], pair[1]);
            max = Math.max(max, pair[0].length());
        }
        MAX_KEY_LENGTH = max;
    }

    /**
     * @param type 0 converts Bamini-encoded text to Unicode Tamil; any other type returns the text as is
     * @param text the text to convert, may be null
     */
    public static String convertToTamil(int type, String text) {
        if (text == null) {
            return null;
        }
        // Only type 0 converts.
        if (type != 0) {
            return text;
        }
        // The table runs first, since the prefix signs are placeholders until reorder moves them
        // past the consonant the table produced.
        return reorder(applyTable(text));
    }

    private static String applyTable(String text) {
        StringBuilder out = new StringBuilder(text.length() * 2);
        int i = 0;
        while (i < text.length()) {
            String match = null;
            // Longest key first, shrinking to one character: "hp" gives ரி, not ா then ி; "xsp"
            // gives ஒளி, not ஔ then ி.
            int len = Math.min(MAX_KEY_LENGTH, text.length() - i);
            for (; len > 0; len--) {
                match = TABLE.get(text.substring(i, i + len));
                if (match != null) {
                    break;
                }
            }
            if (match != null) {
                out.append(match);
                i += len;
            } else {
                // A character with no key is copied as is, already-Unicode text included.
                out.append(text.charAt(i));
                i++;
            }
        }
        return out.toString();
    }

    private static String reorder(String s) {
        StringBuilder out = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            char next = charAt(s, i + 1);
            // A prefix sign moves after the consonant it precedes: "nj" becomes PRE_E, த and then
            // தெ.
            if (isPrefix(c) && isConsonant(next)) {
                // Move the sign after the consonant, or after the conjunct க்ஷ
                int end = i + 2;
                // க்ஷ is three characters, so the sign goes after all three: "nf;\" gives க்ஷெ.
                if (next == 'க' && charAt(s, end) == PULLI && charAt(s, end + 1) == 'ஷ') {
                    end += 2;
                }
                out.append(s, i + 1, end);
                char after = charAt(s, end);
                // ெ or ே followed by ா become one two-part sign, consuming the ா: "njh" gives தொ,
                // "Njh" gives தோ. ை never combines.
                if (c != PRE_AI && after == SIGN_AA) {
                    out.append(c == PRE_E ? 'ொ' : 'ோ');
                    end++;
                } else if (c == PRE_E && after == 'ள' && !isAttachedSign(charAt(s, end + 1))) {
                    out.append('ௌ');
                    end++;
                } else {
                    out.append(toSign(c));
                }
                i = end;
            } else if (isPrefix(c)) {
                out.append(toSign(c));
                i++;
            } else if (c == SIGN_U && (next == SIGN_AA || next == '}' || next == '+')) {
                // A tail after a ு glyph lengthens it: "Jh" -> தூ, "G+" -> பூ
                out.append(SIGN_UU);
                i += 2;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static char charAt(String s, int index) {
        // '\0' past the end is neither a consonant nor a sign, so lookahead at the end fails
        // without an index error.
        return index < s.length() ? s.charAt(index) : '\0';
    }

    private static boolean isPrefix(char c) {
        return c == PRE_E || c == PRE_EE || c == PRE_AI;
    }

    private static char toSign(char prefix) {
        // Only called with a prefix; anything but PRE_E and PRE_EE gives ை.
        return prefix == PRE_E ? 'ெ' : prefix == PRE_EE ? 'ே' : 'ை';
    }

    private static boolean isConsonant(char c) {
        // By code point, க through ஹ.
        return c >= 'க' && c <= 'ஹ';
    }

    /** Signs written on or after a letter (ா ி ீ ு ூ ்), which make a following ள a real letter. */
    private static boolean isAttachedSign(char c) {
        // ா ி ீ ு ூ are consecutive code points, so one range covers them.
        return (c >= SIGN_AA && c <= SIGN_UU) || c == PULLI;
    }
}
