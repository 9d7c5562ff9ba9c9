package evtabex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Writes a small annotation index, reads it back and prints its annotations, then parses each argument
 * as a method signature (when it holds '(') or else as a class signature.
 */
public class Example {

    public static void main(String[] args) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        VarIntOutputStream out = new VarIntOutputStream(bytes);

        // The type table, a depth and a simple name each: 1 demo, 2 demo.Service, 3 demo.Config,
        // 4 demo.Named, 5 demo.Entry
        String[] types = {"demo", "Service", "Config", "Named", "Entry"};
        out.writeVarInt(types.length);
        for (int i = 0; i < types.length; i++) {
            out.writeVarInt(i == 0 ? 0 : 1);
            out.writeUTF(types[i]);
        }
        // The string table
        String[] strings = {"timeout", "value", "request timeout", "limit"};
        out.writeVarInt(strings.length);
        for (String string : strings) {
            out.writeUTF(string);
        }
        out.writeVarInt(2);

        // demo.Service, public, returns demo.Config, no parameters
        out.writeVarInt(2);
        out.writeVarInt(3);
        out.writeShort(0x0001);
        out.writeBoolean(false);
        out.writeVarInt(0);
        // one annotation, @demo.Named, in one place: the private field demo.Config timeout
        out.writeVarInt(1);
        out.writeVarInt(4);
        out.writeVarInt(1);
        out.writeVarInt(1);
        out.writeVarInt(0);
        out.writeByte(TypeSort.CLASS.ordinal());
        out.writeVarInt(3);
        out.writeShort(0x0002);
        // its values: value = "request timeout" (a string), limit = 30 (an int)
        out.writeVarInt(2);
        out.writeVarInt(1);
        out.writeByte(9);
        out.writeVarInt(2);
        out.writeVarInt(3);
        out.writeByte(3);
        out.writeVarInt(30);

        // demo.Config, public, no return type, takes a demo.Service
        out.writeVarInt(3);
        out.writeVarInt(0);
        out.writeShort(0x0001);
        out.writeBoolean(false);
        out.writeVarInt(1);
        out.writeVarInt(2);
        // one annotation, @demo.Entry, on the member itself, without values
        out.writeVarInt(1);
        out.writeVarInt(5);
        out.writeVarInt(1);
        out.writeVarInt(4);
        out.writeVarInt(0);

        AnnotationReader reader = new AnnotationReader(new DexDataInput(new ByteArrayInputStream(bytes.toByteArray())));
        AnnotationIndex index = reader.read(AnnotationReader.VERSION_3);
        NameInterner names = new NameInterner();
        for (String type : new String[] {"demo.Named", "demo.Entry"}) {
            for (AnnotationEntry entry : index.getAnnotations(names.intern(type))) {
                System.out.println(entry + " on " + entry.getTarget());
            }
        }

        SignatureParser parser = new SignatureParser(names);
        for (String signature : args) {
            if (signature.indexOf('(') >= 0) {
                System.out.println(parser.parseMethodSignature(signature));
            } else {
                System.out.println(parser.parseClassSignature(signature));
            }
        }
    }
}
