/*
 * Helpers for the reader tests: load a resource under /B, build bytes from hex text or by
 * repeating a block, drain a SampleSource into a Vector, and sum the sample lengths.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** Test input of issue B: the files under resources/B and the samples a reader gives. */
class ReaderTestData {
    static byte[] file(String name) throws IOException {
        // getResourceAsStream returns null for a missing name, so a wrong name fails on the first
        // read with a NullPointerException. The loop ends once read returns zero or -1.
        InputStream in = ReaderTestData.class.getResourceAsStream("/B/" + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n = in.read(b); n > 0; n = in.read(b))
            out.write(b, 0, n);
        return out.toByteArray();
    }

    static byte[] hex(String s) {
        // Spaces are removed first, so "0a 1B" becomes "0a1B" and yields the bytes 0x0a and 0x1b.
        // An odd trailing digit is ignored, and a non-hex pair throws NumberFormatException.
        s = s.replace(" ", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static byte[] repeat(byte[] b, int count) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A count of zero or less gives an empty array.
        for (int i = 0; i < count; i++)
            out.write(b, 0, b.length);
        return out.toByteArray();
    }

    /** Opens the reader on the bytes and returns all its samples. */
    static Vector readAll(SampleSource reader, byte[] input) throws IOException {
        reader.open(1, new ByteArrayInputStream(input));
        Vector samples = new Vector();
        for (Sample s = reader.readSample(); s != null; s = reader.readSample())
            samples.addElement(s);
        return samples;
    }

    static int totalLength(Vector samples) {
        int total = 0;
        for (int i = 0; i < samples.size(); i++)
            total += ((Sample) samples.elementAt(i)).length;
        return total;
    }
}
