/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes. A static
 * block fills a 128-entry table from char to 6-bit value. decode strips whitespace in place and
 * checks that the rest forms whole groups of four. It then converts every group but the last, and
 * handles the last group's padding by returning a shorter array. Bad characters, misplaced padding
 * and nonzero leftover bits give null.
 */
package pay.util;

public final class Base64 {
    private static char PAD_CHAR;
    /**
     * Indexed by char code; -1 marks a char outside the alphabet, which isData relies on.
     */
    private static byte[] DECODE_TABLE;
    private static char[] ENCODE_TABLE;

    static {
        PAD_CHAR = '=';
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];

        int i;

        // Every entry starts at -1, so only the alphabet entries set below count as data.
        for (i = 0; i < 128; ++i) {
            DECODE_TABLE[i] = -1;
        }

        // 'A'..'Z' map to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61; for example, 'T' gives
        // 19 and 'u' gives 46.
        for (i = 'Z'; i >= 'A'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (i = 'z'; i >= 'a'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (i = '9'; i >= '0'; --i) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        i = 26;

        int j;

        for (j = 0; i <= 51; ++j) {
            ENCODE_TABLE[i] = (char) ('a' + j);
            ++i;
        }

        i = 52;

        for (j = 0; i <= 61; ++j) {
            ENCODE_TABLE[i] = (char) ('0' + j);
            ++i;
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhiteSpace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    private static boolean isPad(char ch) {
        return ch == PAD_CHAR;
    }

    /**
     * The ch < 128 test comes first, so a non-ASCII char never indexes past the 128-entry table.
     */
    private static boolean isData(char ch) {
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    // Decodes standard Base64 text, skipping whitespace; returns null for malformed input.
    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        } else {
            char[] base64Data = data.toCharArray();
            // Works on the copy returned by toCharArray, so the caller's String is untouched; len
            // counts only the compacted non-whitespace chars.
            int len = removeWhiteSpace(base64Data);
            // Once whitespace is dropped, the length must be a multiple of four; for example,
            // "TWF" gives null.
            if (len % 4 != 0) {
                return null;
            } else {
                int numberQuadruple = len / 4;
                // Empty or all-whitespace input gives an empty array, not null.
                if (numberQuadruple == 0) {
                    return new byte[0];
                } else {
                    byte b2;
                    int j;
                    int d1;
                    char d3;
                    int i;
                    int encodedIndex = 0;
                    int dataIndex = 0;
                    int lastData = 0;
                    byte b4 = 0;
                    byte b6 = 0;
                    // Sized for full groups; when the last group is padded, the result is copied
                    // into a shorter array below.
                    byte[] decodedData = new byte[numberQuadruple * 3];

                    // Every group except the last must be four data chars, so an '=' here returns
                    // null.
                    for (i = 0; i < numberQuadruple - 1; ++i) {
                        dataIndex = encodedIndex + 1;
                        char d2 = base64Data[encodedIndex];
                        if (!isData(d2)) {
                            return null;
                        }

                        d3 = base64Data[dataIndex++];
                        if (!isData(d3)) {
                            return null;
                        }

                        char d4 = base64Data[dataIndex++];
                        if (!isData(d4)) {
                            return null;
                        }

                        char d5 = base64Data[dataIndex++];
                        if (!isData(d5)) {
                            return null;
                        }

                        b2 = DECODE_TABLE[d2];
                        j = DECODE_TABLE[d3];
                        d1 = DECODE_TABLE[d4];
                        b4 = DECODE_TABLE[d5];
                        // Four 6-bit values make three bytes. For example, "TWFu" gives 19, 22, 5
                        // and 46, so 19<<2|22>>4 = 77, (22&15)<<4|5>>2 = 97, and 5<<6|46 cut to a
                        // byte = 110, which spells "Man".
                        decodedData[lastData++] = (byte) (b2 << 2 | j >> 4);
                        decodedData[lastData++] = (byte) ((j & 15) << 4 | d1 >> 2 & 15);
                        decodedData[lastData++] = (byte) (d1 << 6 | b4);
                        // encodedIndex now points at the first char of the next group.
                        encodedIndex = dataIndex;
                    }

                    // The last quadruple may carry padding.
                    dataIndex = encodedIndex + 1;
                    // After the loop, i equals numberQuadruple - 1, the count of full groups
                    // already written; the padded branches use it to size the output.
                    char first = base64Data[encodedIndex];
                    char second;
                    // The first two chars of the last group must be data; '=' is allowed only in
                    // the third and fourth positions.
                    if (isData(first) && isData(second = base64Data[dataIndex++])) {
                        b2 = DECODE_TABLE[first];
                        j = DECODE_TABLE[second];
                        char third = base64Data[dataIndex++];
                        char fourth = base64Data[dataIndex++];
                        if (isData(third) && isData(fourth)) {
                            d1 = DECODE_TABLE[third];
                            b6 = DECODE_TABLE[fourth];
                            decodedData[lastData++] = (byte) (b2 << 2 | j >> 4);
                            decodedData[lastData++] = (byte) ((j & 15) << 4 | d1 >> 2 & 15);
                            decodedData[lastData++] = (byte) (d1 << 6 | b6);
                            return decodedData;
                        } else if (isPad(third) && isPad(fourth)) {
                            // With "xx==", one byte remains, and the low four bits of the second
                            // value must be zero. For example, "TQ==" gives 'Q' = 16, 16 & 15 = 0,
                            // and the byte 77, while "TR==" returns null.
                            if ((j & 15) != 0) {
                                return null;
                            } else {
                                byte[] tmp = new byte[i * 3 + 1];
                                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                                // lastData equals i * 3 here, so the single byte lands right after
                                // the copied groups.
                                tmp[lastData] = (byte) (b2 << 2 | j >> 4);
                                return tmp;
                            }
                        } else if (!isPad(third) && isPad(fourth)) {
                            d1 = DECODE_TABLE[third];
                            // With "xxx=", two bytes remain, and the low two bits of the third
                            // value must be zero; for example, "TWE=" gives 'E' = 4 and the bytes
                            // 77 and 97.
                            if ((d1 & 3) != 0) {
                                return null;
                            } else {
                                byte[] tmp = new byte[i * 3 + 2];
                                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                                tmp[lastData++] = (byte) (b2 << 2 | j >> 4);
                                tmp[lastData] = (byte) ((j & 15) << 4 | d1 >> 2 & 15);
                                return tmp;
                            }
                        } else {
                            // Padding followed by data, as in "TQ=A", is rejected.
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Moves the non-whitespace chars to the front of the same array and returns how many there
     * are; chars past that count are stale and must be ignored. A null array gives 0.
     */
    private static int removeWhiteSpace(char[] data) {
        if (data == null) {
            return 0;
        } else {
            int newSize = 0;
            int len = data.length;

            for (int i = 0; i < len; ++i) {
                if (!isWhiteSpace(data[i])) {
                    data[newSize++] = data[i];
                }
            }

            return newSize;
        }
    }
}
