/*
 * Holds a box whose body is an opaque byte array. The array is set either by the constructor or by
 * reading a declared number of bytes from a DataInput. It is written back as the inherited header
 * followed by those bytes, and the size it reports adds the byte count to the header size from
 * Box.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class ByteDataAtom
        extends Box {
    private byte[] data;

    public ByteDataAtom() {
    }

    /** A box of the given type holding the given body. */
    public ByteDataAtom(String type, byte[] data) {
        setBoxType(type);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public String describeLength() {
        StringBuffer sb = new StringBuffer();
        sb.append(" (length=");
        sb.append(data.length);
        sb.append(")");
        return sb.toString();
    }

    public long getTotalSize() {
        return (super.getTotalSize() + getDataLength());
    }

    public long getDataLength() {
        return data.length;
    }

    /**
     * Negative lengths and lengths that do not fit an int are rejected before the narrowing cast,
     * so the cast cannot change the value. The method returns the number of body bytes consumed.
     */
    public long readBoundedData(DataInput dataInput, long absOffset, long bodyLength) throws IOException, DecodeException {
        if (bodyLength < 0 || bodyLength > Integer.MAX_VALUE) {
            throw new IOException();
        }

        int dataLen = readData(dataInput, (int) bodyLength);

        if (bodyLength < dataLen) {
            throw new IOException();
        }

        return dataLen;
    }

    public int readData(DataInput dataInput, int length) throws IOException, DecodeException {
        if (length < 0) {
            throw new IOException();
        }

        // grow the buffer as bytes arrive instead of trusting the declared size up front
        byte[] bytes = new byte[Math.min(length, 65536)];
        dataInput.readFully(bytes);

        // Doubling is capped at length. A 200000-byte body is read into buffers of 65536, 131072,
        // then 200000 bytes, and each readFully continues where the last one stopped. Input that
        // ends early makes readFully throw EOFException.
        while (bytes.length < length) {
            int filled = bytes.length;
            bytes = Arrays.copyOf(bytes, (int) Math.min(length, filled * 2L));
            dataInput.readFully(bytes, filled, bytes.length - filled);
        }

        this.data = bytes;
        return length;
    }

    public String toString() {
        return super.toString() + describeLength();
    }

    /**
     * The header goes first and the body second, the same order in which a reader consumes them.
     */
    public void writeAll(RandomAccessFile raf) throws IOException, DecodeException {
        writeHeader(raf);
        writeData(raf);
    }

    public void writeData(RandomAccessFile raf) throws IOException, DecodeException {
        raf.write(data);
    }
}
