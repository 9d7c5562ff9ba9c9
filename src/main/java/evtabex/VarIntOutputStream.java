/*
 * Writes ints in one to five bytes, most significant seven-bit group first, with 0x80 set on every
 * byte except the last; DexDataInput.readVarInt reads them back.
 */
package evtabex;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class VarIntOutputStream extends DataOutputStream {

    static final int LIMIT_1_BYTE = (1 << 7) - 1;

    static final int LIMIT_2_BYTES = (1 << 14) - 1;

    static final int LIMIT_3_BYTES = (1 << 21) - 1;

    static final int LIMIT_4_BYTES = (1 << 28) - 1;

    public VarIntOutputStream(OutputStream out) {
        super(out);
    }

    public void writeVarInt(int value) throws IOException {

        // Each branch is taken when no bits lie above its limit; 300 fails the one-byte test and
        // is written as 0x82, 0x2C.
        if ((value & ~LIMIT_1_BYTE) == 0) {

            writeByte(value);

        } else if ((value & ~LIMIT_2_BYTES) == 0) {

            writeByte((value >>> 7 & 0x7F) | 0x80);
            writeByte(value & 0x7F);

        } else if ((value & ~LIMIT_3_BYTES) == 0) {

            writeByte((value >>> 14 & 0x7F) | 0x80);
            writeByte((value >>> 7 & 0x7F) | 0x80);
            writeByte(value & 0x7F);

        } else if ((value & ~LIMIT_4_BYTES) == 0) {

            writeByte((value >>> 21 & 0x7F) | 0x80);
            writeByte((value >>> 14 & 0x7F) | 0x80);
            writeByte((value >>> 7 & 0x7F) | 0x80);
            writeByte(value & 0x7F);

        } else {

            // Every negative value lands here; the first byte carries only the top four bits,
            // which the reader's shifts put back into bits 28 to 31.
            writeByte((value >>> 28 & 0x7F) | 0x80);
            writeByte((value >>> 21 & 0x7F) | 0x80);
            writeByte((value >>> 14 & 0x7F) | 0x80);
            writeByte((value >>> 7 & 0x7F) | 0x80);
            writeByte(value & 0x7F);
        }
    }
}
