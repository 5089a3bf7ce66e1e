/*
 * Static helpers that map node types and field indices to bit codes and back, mostly by passing
 * the call to CodingTables. Node types are coded in levels. At each depth a code of a
 * depth-dependent width is read or written, and a zero code escapes to the next depth. Past
 * maxDepth an IllegalArgumentException is thrown. Field indices are coded per mode: encodedField
 * gives the width, bitWidthAt maps an index to its code and bitOffsetAt maps a code back.
 * FieldedNode uses these to read and write its type code and its field slots.
 */
package unnamed;

/**
 * Reads and writes coded node types and field indices.
 */
public class BitCodec implements BitLayout {

    /**
     * Returns the raw field code as read, without mapping it back to an index; its width comes
     * from encodedField for the node type and mode.
     */
    public static int readFieldBits(BitStream stream, int nodeType, int mode) {
        return stream.readBits(BitCodec.encodedField(nodeType, mode));
    }

    /**
     * Reads a code of encodedField width and maps it back to a field index with bitOffsetAt, the
     * reverse of writeBits.
     */
    public static int readFieldIndex(BitStream stream, int nodeType, int mode) {
        return BitCodec.bitOffsetAt(nodeType, stream.readBits(BitCodec.encodedField(nodeType,
                mode)), mode);
    }

    // A zero code at one level moves the lookup on to the next level.
    private static int findFirstNonZero(int depth, BitStream stream, int ndt) {
        // Bounds the recursion: a stream that keeps giving zero codes ends in an exception once
        // depth passes maxDepth.
        if (depth > BitCodec.maxDepth()) {
            throw new IllegalArgumentException();
        }
        int bits;
        // The code width for this depth and NDT comes from defaultValue; a read value of zero is
        // the escape code, and any other value is looked up by valueAt.
        if ((bits = stream.readBits(defaultValue(depth, ndt))) == 0) {
            return findFirstNonZero(depth + 1, stream, ndt);
        }
        return valueAt(depth, ndt, bits);
    }

    /**
     * Inverse of writeNodeType: a zero code at depth 1 defers to depth 2, and so on.
     */
    public static int readNodeType(BitStream stream, int ndt) {
        return findFirstNonZero(1, stream, ndt);
    }

    public static void writeBits(BitStream stream, int nodeType, int mode, int fieldIndex) {
        // Writes the index's code from bitWidthAt in encodedField bits, so readFieldIndex can map
        // it back with the same node type and mode.
        int width = encodedField(nodeType, mode);
        stream.writeBits(bitWidthAt(nodeType, fieldIndex, mode), width);
    }

    /**
     * When the index does not fit the types coded at this depth, write the zero escape code and
     * retry one level deeper. readNodeType undoes this.
     */
    private static void writeFieldsFrom(int depth, BitStream stream, int fieldMask, int fieldIndex) {
        if (depth > BitCodec.maxDepth()) {
            throw new IllegalArgumentException();
        }
        // Indices at or past the count of types coded at this depth cannot be written here, so a
        // zero of this depth's width is written as the escape.
        if (fieldIndex >= fieldTypeCount(depth)) {
            stream.writeBits(0, defaultValue(depth, fieldMask));
            writeFieldsFrom(depth + 1, stream, fieldMask, fieldIndex);
        } else {
            int offset = defaultValue(depth, fieldMask);
            int value = valueBits(depth, fieldMask, fieldIndex);
            // valueBits returns -1 when the table has no code for this NDT and index, and that
            // case is rejected rather than written.
            if (value == -1) {
                throw new IllegalArgumentException();
            }
            stream.writeBits(value, offset);
        }
    }

    public static void writeNodeType(BitStream stream, int ndt, int nodeType) {
        writeFieldsFrom(1, stream, ndt, nodeType);
    }

    public static int bitWidth(int nodeType, int fieldIndex) {
        return CodingTables.bitWidth(nodeType, fieldIndex);
    }

    public static int bitWidthAt(int nodeType, int fieldIndex, int mode) {
        return CodingTables.bitWidthAt(nodeType, fieldIndex, mode);
    }

    public static int valueType(int nodeType, int fieldIndex) {
        return CodingTables.valueType(nodeType, fieldIndex);
    }

    public static int bitOffsetAt(int fieldMask, int value, int fieldIndex) {
        return CodingTables.bitOffsetAt(fieldMask, value, fieldIndex);
    }

    public static int fieldNdt(int nodeType, int fieldIndex) {
        // A field's NDT is the value CodingTables.bitWidth gives for the node type and index;
        // FieldedNode passes it to nested values as their slot NDT.
        return bitWidth(nodeType, fieldIndex);
    }

    public static int valueBits(int depth, int fieldMask, int fieldIndex) {
        if (depth > BitCodec.maxDepth()) {
            throw new IllegalArgumentException();
        }
        return CodingTables.valueBits(fieldMask, fieldIndex);
    }

    public static int valueAt(int depth, int fieldMask, int value) {
        if (depth > BitCodec.maxDepth()) {
            throw new IllegalArgumentException();
        }
        return CodingTables.valueAt(depth, fieldMask, value);
    }

    public static int fieldOffset(int depth, int fieldIndex) {
        if (depth > BitCodec.maxDepth()) {
            throw new IllegalArgumentException();
        }
        return CodingTables.fieldOffset(depth, fieldIndex);
    }

    public static int fieldMask(int depth, int fieldIndex) {
        if (depth > BitCodec.maxDepth()) {
            throw new IllegalArgumentException();
        }
        return CodingTables.fieldMask(depth, fieldIndex);
    }

    public static int defaultValue(int fieldMask, int fieldIndex) {
        int result = 0;
        // Gives the code width for a depth (first argument) and an NDT (second). An NDT outside 0
        // to fieldTypeBits(depth)-1 gets width 0; otherwise fieldOffset supplies the width. At
        // depth 2 a width of 0 is raised to 1 in both cases, so an out-of-range NDT at depth 2
        // still reads and writes one bit.
        if ((fieldIndex < 0) || (fieldIndex >= fieldTypeBits(fieldMask))) {
            result = 0;
            if (fieldMask == 2) {
                result = 1;
            }
        } else {
            result = fieldOffset(fieldMask, fieldIndex);
            if ((fieldMask == 2) && (result == 0)) {
                result = 1;
            }
        }
        return result;
    }

    public static int encodedField(int nodeType, int mode) {
        return CodingTables.encodedField(nodeType, mode);
    }

    public static int fieldCount(int nodeType) {
        return CodingTables.fieldCount(nodeType);
    }

    public static int fieldTypeBits(int fieldMask) {
        if (fieldMask > BitCodec.maxDepth()) {
            throw new IllegalArgumentException();
        }
        return CodingTables.fieldTypeBits(fieldMask);
    }

    public static int fieldTypeCount(int fieldMask) {
        if (fieldMask > BitCodec.maxDepth()) {
            throw new IllegalArgumentException();
        }
        return CodingTables.fieldTypeCount(fieldMask);
    }

    public static int maxDepth() {
        return CodingTables.maxDepth();
    }

    public static boolean hasDefCode(int nodeType, int fieldIndex) {
        // A field has a DEF-mode code unless bitWidthAt returns -1; only such fields take part in
        // FieldedNode's field read and write loops.
        return bitWidthAt(nodeType, fieldIndex, MODE_DEF) != -1;
    }

    public static boolean isSimpleField(int fieldMask, int fieldIndex) {
        return CodingTables.isSimpleField(fieldMask, fieldIndex);
    }
}
