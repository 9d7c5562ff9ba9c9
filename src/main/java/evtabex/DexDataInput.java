/*
 * Reads VarIntOutputStream's ints: big-endian seven-bit groups, where a set high bit marks that
 * another byte follows.
 */
package evtabex;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@link DataInputStream} extended to have convenient methods to
 * read variable-size ints
 */
class DexDataInput extends DataInputStream {

    static final int DATA_MASK = 0x7F;

    public DexDataInput(InputStream in) {
        super(in);
    }

    /**
     * For bytes 0x82, 0x2C the loop gives 2, then (2 << 7) | 44 = 300.
     */
    public int readVarInt() throws IOException {

        int result = 0;
        int part;

        do {
            part = readByte();
            result = (result << 7) | (part & DATA_MASK);
        } while ((part & 0x80) == 0x80);

        return result;
    }
}
