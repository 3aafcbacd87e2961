/*
 * Small hand-on stand-in for an obfuscated library name: the blank check, handed on to
 * commons-lang3 (served).
 */
package p.a.a.b;

import org.apache.commons.lang3.StringUtils;

public class b_2 {

    /** True for null, empty or whitespace only. */
    public static boolean b(CharSequence text) {
        return StringUtils.isBlank(text);
    }

}
