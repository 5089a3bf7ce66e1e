/*
 * Encodes bytes to standard Base64 text and decodes it back, using two lookup tables that the
 * static initializer builds once. encodeTable maps a 6-bit value to its character, and decodeTable
 * maps an ASCII character back to its value, or -1. encode and decode both work in groups of three
 * bytes and four characters, with '=' padding in the last group. decode first compacts whitespace
 * out of a copy of the input through stripWhitespace, then validates as it goes and returns null
 * for malformed text rather than throwing.
 */
package unnamed;

public final class Base64
{

    /**
     * Indexed by ASCII code. Entries outside the alphabet stay -1, including '=', so isBase64Char
     * rejects padding.
     */
    private static final byte[] decodeTable = new byte[ 128 ];
    /**
     * Inverse of decodeTable: index 0..63 gives the alphabet character.
     */
    private static final char[] encodeTable = new char[ 64 ];

    static {
        char[] digits = "+/=".toCharArray();

        // Preset every slot to -1 so that any character not assigned below counts as invalid.
        for ( int index = 0; index < 128; ++index ) {
            decodeTable[ index ] = -1;
        }

        int idx;
        // 'A'..'Z' map to 0..25, 'a'..'z' below to 26..51 and '0'..'9' to 52..61, so 'T' gives 19.
        for ( idx = 'Z'; idx >= 65; --idx ) {
            decodeTable[ idx ] = ( byte ) ( idx - 65 );
        }

        for ( idx = 'z'; idx >= 97; --idx ) {
            decodeTable[ idx ] = ( byte ) ( 26 + ( idx - 97 ) );
        }

        for ( idx = '9'; idx >= 48; --idx ) {
            decodeTable[ idx ] = ( byte ) ( 52 + ( idx - 48 ) );
        }

        decodeTable[ digits[ 0 ] ] = 62;
        decodeTable[ digits[ 1 ] ] = 63;

        for ( idx = 0; idx <= 25; ++idx ) {
            encodeTable[ idx ] = ( char ) ( 65 + idx );
        }

        int offset = 0;
        for ( idx = 26; idx <= 51; ++idx ) {
            encodeTable[ idx ] = ( char ) ( 97 + ( offset++ ) );
        }

        offset = 0;

        for ( idx = 52; idx <= 61; ++idx ) {
            encodeTable[ idx ] = ( char ) ( 48 + ( offset++ ) );
        }

        encodeTable[ 62 ] = digits[ 0 ];
        encodeTable[ 63 ] = digits[ 1 ];
    }

    public static boolean isWhitespace( char ch )
    {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    public static boolean isPadding( char ch )
    {
        return ch == '=';
    }

    public static boolean isBase64Char( char ch )
    {
        // The ch < 128 check keeps the table lookup in bounds for any char. '=' returns false
        // here.
        return ch < 128 && Base64.decodeTable[ ch ] != -1;
    }

    /**
     * Returns null for null and "" for an empty array. The output has four characters per started
     * three-byte group: 5 bytes give 40 bits, which is one full chunk plus 16 remaining bits, so 8
     * characters.
     */
    public static String encode( byte[] binaryData )
    {
        String base64String;
        if ( binaryData == null ) {
            base64String = null;
        }
        else {
            int totalBits = binaryData.length << 3;
            if ( totalBits == 0 ) {
                base64String = "";
            }
            else {
                // remainingBits is 0, 8 or 16, telling whether the last group has zero, one or two
                // bytes.
                int remainingBits = totalBits % 24;
                int chunkCount = totalBits / 24;
                int base64StringLength = remainingBits != 0 ? ( 1 + chunkCount ) << 2 : chunkCount << 2;
                char[] base64Chars = new char[ base64StringLength ];
                int low4Bits = 0, low2Bits = 0;
                byte chunk1 = 0;
                byte chunk2 = 0;
                byte chunk3 = 0;
                byte chunk4 = 0;
                byte chunk5 = 0;
                int base64Index = 0;

                int binaryIndex = 0;
                for ( int counter = 0; counter < chunkCount; ++counter ) {
                    // The three bytes of a group land in chunk1, chunk3 and chunk2, in that order.
                    // The four outputs take the top 6 bits of the first byte, then 2+4 bits, then
                    // 4+2 bits, then the last 6 bits.
                    chunk1 = binaryData[ binaryIndex++ ];
                    chunk3 = binaryData[ binaryIndex++ ];
                    chunk2 = binaryData[ binaryIndex++ ];

                    low4Bits = chunk3 & 15;
                    low2Bits = chunk1 & 3;
                    // Java shifts a negative byte with sign extension, so the XOR with 192, 240 or
                    // 252 clears the copied sign bits and leaves the unsigned shift. For 0x80, >>2
                    // gives -32, and the XOR turns that into 32.
                    chunk4 = ( chunk1 & -128 ) == 0 ? ( byte ) ( chunk1 >> 2 ) : ( byte ) ( ( chunk1 >> 2 ) ^ 192 );
                    chunk5 = ( chunk3 & -128 ) == 0 ? ( byte ) ( chunk3 >> 4 ) : ( byte ) ( ( chunk3 >> 4 ) ^ 240 );
                    chunk1 = ( chunk2 & -128 ) == 0 ? ( byte ) ( chunk2 >> 6 ) : ( byte ) ( ( chunk2 >> 6 ) ^ 252 );
                    // For "Man" (0x4D 0x61 0x6E) the four indexes are 19, 22, 5 and 46, giving
                    // "TWFu".
                    base64Chars[ base64Index++ ] = encodeTable[ chunk4 ];
                    base64Chars[ base64Index++ ] = encodeTable[ chunk5 | ( low2Bits << 4 ) ];
                    base64Chars[ base64Index++ ] = encodeTable[ ( low4Bits << 2 ) | chunk1 ];
                    base64Chars[ base64Index++ ] = encodeTable[ chunk2 & 63 ];
                }

                // One leftover byte gives its top 6 bits, then its low 2 bits moved to the top of
                // a 6-bit value, then two '='. A single 'M' gives 19 and 16, so "TQ==".
                if ( remainingBits == 8 ) {
                    chunk3 = binaryData[ binaryIndex ];
                    chunk2 = ( byte ) ( chunk3 & 3 );
                    chunk1 = ( chunk3 & -128 ) == 0 ? ( byte ) ( chunk3 >> 2 ) : ( byte ) ( ( chunk3 >> 2 ) ^ 192 );
                    base64Chars[ base64Index++ ] = encodeTable[ chunk1 ];
                    base64Chars[ base64Index++ ] = encodeTable[ chunk2 << 4 ];
                    base64Chars[ base64Index++ ] = '=';
                    base64Chars[ base64Index++ ] = '=';
                }
                else if ( remainingBits == 16 ) {
                    chunk3 = binaryData[ binaryIndex ];
                    byte nextByte = binaryData[ binaryIndex + 1 ];
                    low4Bits = nextByte & 15;
                    low2Bits = chunk3 & 3;
                    chunk4 = ( chunk3 & -128 ) == 0 ? ( byte ) ( chunk3 >> 2 ) : ( byte ) ( ( chunk3 >> 2 ) ^ 192 );
                    chunk5 = ( nextByte & -128 ) == 0 ? ( byte ) ( nextByte >> 4 ) : ( byte ) ( ( nextByte >> 4 ) ^ 240 );
                    base64Chars[ base64Index++ ] = encodeTable[ chunk4 ];
                    base64Chars[ base64Index++ ] = encodeTable[ chunk5 | ( low2Bits << 4 ) ];
                    base64Chars[ base64Index++ ] = encodeTable[ low4Bits << 2 ];
                    base64Chars[ base64Index++ ] = '=';
                }

                base64String = new String( base64Chars );
            }
        }

        return base64String;
    }

    /**
     * Returns null for null input, for a whitespace-free length that is not a multiple of 4, for
     * any character outside the alphabet, and for bad padding. An empty or all-whitespace string
     * gives an empty array. Padding is accepted only in the last quad.
     */
    public static byte[] decode( String base64String )
    {
        byte[] binaryData;
        if ( base64String == null ) {
            binaryData = null;
        }
        else {
            // toCharArray gives a fresh array, so compacting it in place leaves the caller's
            // string untouched.
            char[] base64Chars = base64String.toCharArray();
            int count = Base64.stripWhitespace( base64Chars );
            // Whitespace is removed before this check, so "TQ==\n" is accepted.
            if ( count % 4 != 0 ) {
                binaryData = null;
            }
            else {
                // count is a multiple of 4 here, so adding 1 and then shifting by 2 gives the quad
                // count: 8 gives 9 >> 2 = 2.
                ++count;
                count >>= 2;
                if ( count == 0 ) {
                    binaryData = new byte[ 0 ];
                }
                else {
                    int j = 0, loopIndex = 0, binaryDataIndex = 0;

                    byte chunk1 = 0;
                    byte chunk2 = 0;
                    byte chunk3 = 0;
                    byte chunk4 = 0;

                    char ch1 = 0;
                    char ch2 = 0;
                    char ch3 = 0;
                    char ch4 = 0;

                    // Room for three bytes per quad; the last quad may shrink the result below.
                    binaryData = new byte[ ( count << 1 ) + count ];

                    // Every quad but the last must be four alphabet characters. The last quad is
                    // handled separately because it may carry padding.
                    for ( ; j < count - 1; ++j ) {
                        // The && chain stops at the first invalid character, so later chN
                        // variables may keep older values, but the else branch discards the whole
                        // result.
                        if ( Base64.isBase64Char( ch1 = base64Chars[ loopIndex++ ] ) &&
                             Base64.isBase64Char( ch2 = base64Chars[ loopIndex++ ] ) &&
                             Base64.isBase64Char( ch3 = base64Chars[ loopIndex++ ] ) &&
                             Base64.isBase64Char( ch4 = base64Chars[ loopIndex++ ] ) ) {
                            chunk1 = decodeTable[ ch1 ];
                            chunk2 = decodeTable[ ch2 ];
                            chunk3 = decodeTable[ ch3 ];
                            chunk4 = decodeTable[ ch4 ];
                            // Table values are 0..63, so the shifts never meet a sign bit. The
                            // byte casts drop bits that move past the low 8; chunk3 << 6, for
                            // example, keeps only chunk3's low 2 bits, now at the top.
                            binaryData[ binaryDataIndex++ ] = ( byte ) ( ( chunk1 << 2 ) | ( chunk2 >> 4 ) );
                            binaryData[ binaryDataIndex++ ] = ( byte ) ( ( ( chunk2 & 15 ) << 4 ) |
                                                                         ( ( chunk3 >> 2 ) & 15 ) );
                            binaryData[ binaryDataIndex++ ] = ( byte ) ( ( chunk3 << 6 ) | chunk4 );
                        }
                        else {
                            binaryData = null;
                            break;
                        }

                    }

                    // After the loop j is count - 1 and binaryDataIndex is j * 3, which is where
                    // the last quad's bytes go.
                    if ( binaryData != null ) {
                        if ( Base64.isBase64Char( ch1 = base64Chars[ loopIndex++ ] ) &&
                             Base64.isBase64Char( ch2 = base64Chars[ loopIndex++ ] ) ) {
                            chunk1 = decodeTable[ ch1 ];
                            chunk2 = decodeTable[ ch2 ];
                            ch1 = base64Chars[ loopIndex++ ];
                            ch2 = base64Chars[ loopIndex++ ];
                            if ( Base64.isBase64Char( ch1 ) && Base64.isBase64Char( ch2 ) ) {
                                chunk3 = decodeTable[ ch1 ];
                                chunk4 = decodeTable[ ch2 ];
                                binaryData[ binaryDataIndex++ ] = ( byte ) ( ( chunk1 << 2 ) | ( chunk2 >> 4 ) );
                                binaryData[ binaryDataIndex++ ] = ( byte ) ( ( ( chunk2 & 15 ) << 4 ) |
                                                                             ( ( chunk3 >> 2 ) & 15 ) );
                                binaryData[ binaryDataIndex++ ] = ( byte ) ( ( chunk3 << 6 ) | chunk4 );
                            }
                            else if ( Base64.isPadding( ch1 ) && Base64.isPadding( ch2 ) ) {
                                if ( ( chunk2 & 15 ) != 0 ) {
                                    binaryData = null;
                                }
                                else {
                                    // The result is trimmed to the bytes actually decoded.
                                    byte[] copy = new byte[ j * 3 + 1 ];
                                    System.arraycopy( binaryData, 0, copy, 0, j * 3 );
                                    copy[ binaryDataIndex ] = ( byte ) ( ( chunk1 << 2 ) | ( chunk2 >> 4 ) );
                                    binaryData = copy;
                                }
                            }
                            else if ( Base64.isBase64Char( ch1 ) && Base64.isPadding( ch2 ) ) {
                                chunk3 = decodeTable[ ch1 ];
                                if ( ( chunk3 & 3 ) != 0 ) {
                                    binaryData = null;
                                }
                                else {
                                    byte[] copy = new byte[ j * 3 + 2 ];
                                    System.arraycopy( binaryData, 0, copy, 0, j * 3 );
                                    copy[ binaryDataIndex++ ] = ( byte ) ( ( chunk1 << 2 ) | ( chunk2 >> 4 ) );
                                    copy[ binaryDataIndex ] = ( byte ) ( ( ( chunk2 & 15 ) << 4 ) |
                                                                         ( ( chunk3 >> 2 ) & 15 ) );

                                    binaryData = copy;
                                }
                            }
                            else {
                                binaryData = null;
                            }
                        }
                        else {
                            binaryData = null;
                        }
                    }
                }
            }
        }

        return binaryData;
    }

    /**
     * Moves every non-whitespace character to the front in order and returns how many there are.
     * Slots past that count keep their old contents, and a null array gives 0.
     */
    public static int stripWhitespace( char[] sourceArray )
    {
        int sourceLength;
        if ( sourceArray == null ) {
            sourceLength = 0;
        }
        else {
            sourceLength = sourceArray.length;
            int offset = 0;
            for ( int index = 0; index < sourceLength; ++index ) {
                if ( !Base64.isWhitespace( sourceArray[ index ] ) ) {
                    sourceArray[ offset++ ] = sourceArray[ index ];
                    continue;
                }
            }

            sourceLength = offset;
        }

        return sourceLength;
    }
}
