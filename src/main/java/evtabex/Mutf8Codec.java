/*
 * Converts strings to and from modified UTF-8 without a length header. It goes through writeUTF
 * and readUTF, dropping or rebuilding their two-byte length.
 */
package evtabex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Encodes and decodes strings in modified UTF-8, as {@link DataOutputStream#writeUTF} writes them,
 * without the length.
 */
final class Mutf8Codec {

    static byte[] encode(String value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // writeUTF throws an IOException when the encoding exceeds 65535 bytes; that reaches
            // callers as IllegalArgumentException.
            new DataOutputStream(bytes).writeUTF(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] encoded = bytes.toByteArray();
        // Skipping the two length bytes means "ab" yields 2 bytes, not 4.
        return Arrays.copyOfRange(encoded, 2, encoded.length);
    }

    static String decode(byte[] encoded) {
        byte[] withLength = new byte[encoded.length + 2];
        // This is the length prefix readUTF expects, high byte first.
        withLength[0] = (byte) (encoded.length >>> 8);
        withLength[1] = (byte) encoded.length;
        System.arraycopy(encoded, 0, withLength, 2, encoded.length);
        try {
            return new DataInputStream(new ByteArrayInputStream(withLength)).readUTF();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
