package cn.zenrevik.base.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    /** The int held in four bytes: big-endian when bigEndian, else little-endian. */
    public static int parseInteger(byte[] b, boolean bigEndian) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            int shift = bigEndian ? 8 * (3 - i) : 8 * i;
            v |= (b[i] & 0xff) << shift;
        }
        return v;
    }

    /** Index of the first occurrence of pattern in data at or after from; -1 when absent. */
    public static int indexOf(byte[] data, int from, byte[] pattern) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** All bytes left in the stream. */
    public static byte[] readLeftBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * One line (UTF-8) with its line end, reading byte by byte so that the rest of the stream stays
     * unread; "" at the end of the stream.
     */
    public static String readLine(InputStream in) {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            int c;
            while ((c = in.read()) != -1) {
                line.write(c);
                if (c == '\n') {
                    break;
                }
            }
            return line.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeString(OutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
        out.flush();
    }

    /** The file's bytes; null when it cannot be read. */
    public static byte[] bytesFromFile(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                return readLeftBytes(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's text (UTF-8); null when it cannot be read. */
    public static String stringFromFile(File file) {
        byte[] data = bytesFromFile(file);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
