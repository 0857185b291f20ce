/*
 * Masks offensive words in text by replacing each regex match from swearWords with asterisks of
 * equal length, so the text length is unchanged.
 */
package others;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * filtering swear words using Regular Expressions
 */

public class SwearFilter {
    public static final String[] swearWords = new String[]{"f.?u.?k", "shit", "b.?i.?t.?c.?h", " bas.?d ",
            " m.?f.? ", " cunt", " ass ", " suck ", " wo.?g ", " ni.?g.?r ", " c.?c.?k ",
            " penis ", " vagina ", " c.?um ", " p.?i.?s ", " porn ", " ar.?se ", " ho.?r.?ny ",
            " dil.?do ", " doggystyle ", " cl.?it ", " fann.?y ", " ho.?re.? ", " kn.?ob ",
            " mastur.? ", " hitler ", " n.?uts ", " sob.? ", " shag.? ", " sl.?ut.? ",
            " testi.? ", " viagr.?a ", " wil.?ly ", " wil.?lie ", " jism ", " d.?o.?g.?g.?y ",
            " donkeyrib ", " breast ", " blowjob ", " beastiality ", " anal ", " cawk ",
            " pus.?s.? ", " rim.?m ", " er.?ct ", " se.?ck ", " we*?nis "};

    /**
     * Each pattern is compiled case-insensitively and applied in array order to the result of the
     * previous patterns. A null input throws inside the try and is returned as null; any exception
     * returns the text as masked so far.
     */
    public static String filter(String in) {
        try {
            for (String curse : swearWords) {
                Pattern pat = Pattern.compile(curse, Pattern.CASE_INSENSITIVE);
                Matcher mat = pat.matcher(in);
                while (mat.find()) {
                    // The mask is exactly as long as the match, e.g. a five-character match
                    // becomes five asterisks.
                    char[] mask = new char[mat.end() - mat.start()];
                    for (int i = 0; i < mat.end() - mat.start(); i++)
                        mask[i] = '*';
                    String stars = new String(mask);
                    in = mat.replaceFirst(stars);
                    // search the updated text again, the old matcher still points at the previous one
                    mat = pat.matcher(in);
                }
            }
        } catch (Exception e) {
        }
        return in;
    }

}
