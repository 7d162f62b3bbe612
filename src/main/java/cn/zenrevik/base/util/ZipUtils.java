/*
 * Inflates one slice of a zlib byte array into a new array, draining the Inflater 8 KB at a time
 * until the stream reports it has finished.
 */
package cn.zenrevik.base.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ZipUtils {
    /** Inflates len bytes of zlib data from offset; DataFormatException or null when they are not valid zlib data. */
    public static byte[] unzip(byte[] data, int offset, int len) throws DataFormatException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data, offset, len);
            // Starts with room for four times the input; the stream grows past that if needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(len * 4);
            byte[] buf = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // No output while input is used up means truncated data, and no dictionary is ever
                // set; without this return the loop would never end.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            // Corrupt data goes to the caller, while other failures, such as an offset or len
            // outside the array, give null.
            throw e;
        } catch (Exception e) {
            return null;
        } finally {
            // Frees the Inflater's native memory on every path.
            inflater.end();
        }
    }
}
