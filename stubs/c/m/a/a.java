/*
 * EXIF reader, handing on to android.media.ExifInterface.
 */
package c.m.a;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class a {

    private final ExifInterface exif;

    public a(InputStream in) throws IOException {
        exif = new ExifInterface(in);
    }

    public int n(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
