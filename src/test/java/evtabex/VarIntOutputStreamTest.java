/*
 * Writes ints with VarIntOutputStream, reads them back with DexDataInput.readVarInt, and checks
 * the encoded byte count at each length boundary.
 */
package evtabex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

public class VarIntOutputStreamTest {

    @Test
    public void writesEachLengthThatReadsBack() throws IOException {
        // Each boundary is 2^(7k), so each byte carries seven value bits: 127 fits one byte, 128
        // needs two, and 1 << 28 needs five. Negative values also take five bytes.
        int[] values = {0, 127, 128, 16383, 16384, (1 << 21) - 1, 1 << 21, (1 << 28) - 1, 1 << 28, -1,
            Integer.MIN_VALUE, Integer.MAX_VALUE};
        int[] lengths = {1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 5, 5};
        for (int i = 0; i < values.length; i++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new VarIntOutputStream(bytes).writeVarInt(values[i]);
            assertEquals(lengths[i], bytes.size());
            assertEquals(values[i], new DexDataInput(new ByteArrayInputStream(bytes.toByteArray())).readVarInt());
        }
    }
}
