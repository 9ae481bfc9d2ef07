package app.util;

public class CharDecoder {

    public static final String decode(char[] data){
        for (int i = 0; i < data.length; i++) {
            data[i] = shiftChar(data[i]);
        }
        return String.valueOf(data);
    }

    // Each stored char holds the real one shifted left by two bits.
    private static char shiftChar(int data) {
        return (char) (data >> 2);
    }

}
