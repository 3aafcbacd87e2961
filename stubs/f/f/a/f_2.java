/*
 * Small hand-on stand-in for an obfuscated logging library name: a tagged logger whose messages
 * are handed on to android.util.Log at error level.
 */
package f.f.a;

import android.util.Log;

public class f_2 {

    public final String tag;

    public f_2(String tag) {
        this.tag = tag;
    }

    /** The logger for the tag. */
    public static f_2 d(String tag) {
        return new f_2(tag);
    }

    public void c(String msg) {
        Log.e(tag, msg);
    }

    public void d(Throwable e, String msg) {
        Log.e(tag, msg, e);
    }

}
