package evtabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class AnnotationReaderTest {

    private final NameInterner names = new NameInterner();

    /**
     * Writes the items in the index format and reads them back: an Integer as a var-int, a String as UTF,
     * a Short, Byte, Boolean, Float, Double or Long as itself, an Object[] item by item.
     */
    static AnnotationIndex read(int version, Object... items) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(new VarIntOutputStream(bytes), items);
        return new AnnotationReader(new DexDataInput(new ByteArrayInputStream(bytes.toByteArray()))).read(version);
    }

    private static void write(VarIntOutputStream out, Object[] items) throws IOException {
        for (Object item : items) {
            // Nested arrays are flattened, so an optional field such as the bridge flag can be
            // spliced in or left out.
            if (item instanceof Object[]) {
                write(out, (Object[]) item);
            } else if (item instanceof Integer) {
                out.writeVarInt((Integer) item);
            } else if (item instanceof String) {
                out.writeUTF((String) item);
            } else if (item instanceof Short) {
                out.writeShort((Short) item);
            } else if (item instanceof Byte) {
                out.writeByte((Byte) item);
            } else if (item instanceof Boolean) {
                out.writeBoolean((Boolean) item);
            } else if (item instanceof Float) {
                out.writeFloat((Float) item);
            } else if (item instanceof Double) {
                out.writeDouble((Double) item);
            } else {
                // Any other item must be a Long, or the cast throws ClassCastException.
                out.writeLong((Long) item);
            }
        }
    }

    /** Two members, p.A (a bridge in VERSION_3) annotated with p.Ann in each kind of place, and p.B. */
    private static AnnotationIndex readMembers(int version) throws IOException {
        // The bridge flag exists only from VERSION_3 on, and an empty array writes nothing for
        // earlier versions.
        Object[] bridge = version >= AnnotationReader.VERSION_3 ? new Object[] {true} : new Object[0];
        Object[] noBridge = version >= AnnotationReader.VERSION_3 ? new Object[] {false} : new Object[0];
        // Each type is a parent index and a simple name, with 0 meaning no parent, so 1, "A" names
        // p.A. Strings follow as a count and UTF items, then the member count. The thirteen field
        // values come back in tag order in the toString asserted below.
        return read(version,
                // types 1 p, 2 p.A, 3 p.B, 4 p.Ann, 5 p.E, 6 int, 7 [I; strings 0 f, 1 m, 2 v, 3 X
                7, 0, "p", 1, "A", 1, "B", 1, "Ann", 1, "E", 0, "int", 0, "[I",
                4, "f", "m", "v", "X",
                2,
                // p.A returns p.B, public, takes a p.B; one annotation p.Ann in four places
                2, 3, (short) 1, bridge, 1, 3, 1, 4, 4,
                // a private field p.B f, with a value of each tag
                1, 0, (byte) 0, 3, (short) 2, 13,
                2, (byte) 1, (byte) 7,
                2, (byte) 2, 300,
                2, (byte) 3, 70000,
                2, (byte) 4, (int) 'c',
                2, (byte) 5, 1.5f,
                2, (byte) 6, 2.5d,
                2, (byte) 7, 9000000000L,
                2, (byte) 8, true,
                2, (byte) 9, 3,
                2, (byte) 10, (byte) TypeSort.ARRAY.ordinal(), 7,
                2, (byte) 11, 5, 3,
                2, (byte) 12, 1, 2, (byte) 3, 1,
                2, (byte) 13, 4, 1, 2, (byte) 3, 2,
                // a protected method void m(int), then its parameter 1, then the member itself
                2, 1, 1, (byte) TypeSort.PRIMITIVE.ordinal(), 6, (byte) TypeSort.VOID.ordinal(), 0, (short) 4, 0,
                3, 1, 1, (byte) TypeSort.PRIMITIVE.ordinal(), 6, (byte) TypeSort.VOID.ordinal(), 0, (short) 4, 1, 0,
                4, 0,
                // p.B has no return type, takes a p.A, and no annotations
                3, 0, (short) 0, noBridge, 1, 2, 0);
    }

    @Test
    public void readsMembersAndAnnotationsInEachPlace() throws IOException {
        AnnotationIndex index = readMembers(AnnotationReader.VERSION_3);
        MemberAnnotations a = index.getMember(names.intern("p.A"));
        MemberAnnotations b = index.getMember(names.intern("p.B"));
        assertTrue(a.isBridge());
        assertFalse(b.isBridge());
        // A lookup that matches nothing gives an empty list, not null.
        assertEquals(Collections.singletonList(a), index.getMembersByResult(names.intern("p.B")));
        assertEquals(Collections.singletonList(b), index.getMembersByArgument(names.intern("p.A")));
        assertEquals(Collections.emptyList(), index.getMembersByResult(names.intern("p.Ann")));

        List<AnnotationEntry> annotations = index.getAnnotations(names.intern("p.Ann"));
        assertEquals(4, annotations.size());
        // All four annotations hang on member p.A, whatever place they sit in.
        assertEquals(annotations, a.getAnnotations());
        assertEquals("@p.Ann(v = 7, v = 300, v = 70000, v = c, v = 1.5, v = 2.5, v = 9000000000, v = true,"
                + " v = X, v = int[], v = p.E.X, v = [v = 1], v = @p.Ann(v = 2))", annotations.get(0).toString());
        assertEquals("p.B p.A.f", annotations.get(0).getTarget().toString());
        // Flags 2 and 4 in the data are the class-file private and protected bits.
        assertEquals(Visibility.PRIVATE, Visibility.of(annotations.get(0).getTarget().getFlags()));
        assertEquals("void p.A.m(int)", annotations.get(1).getTarget().toString());
        IndexedMethodTarget parameter = (IndexedMethodTarget) annotations.get(2).getTarget();
        assertEquals(1, parameter.getPosition());
        assertEquals("m", parameter.getMethod().getName());
        assertEquals(Visibility.PROTECTED, Visibility.of(parameter.getFlags()));
        // The fourth place is the member itself, so its target is the MemberAnnotations object,
        // not a copy.
        assertSame(a, annotations.get(3).getTarget());

        // Without the bridge flag, VERSION_2 reads the same annotations and reports no bridge.
        AnnotationIndex version2 = readMembers(AnnotationReader.VERSION_2);
        assertFalse(version2.getMember(names.intern("p.A")).isBridge());
        assertEquals(4, version2.getAnnotations(names.intern("p.Ann")).size());
    }

    @Test
    public void rejectsCorruptIndexes() {
        // types 1 p, 2 p.Ann; string 0 v; one member p.Ann with one annotation p.Ann in one place
        Object[] member = {2, 0, "p", 1, "Ann", 1, "v", 1, 2, 0, (short) 0, false, 0, 1, 2, 1};
        int version = AnnotationReader.VERSION_3;
        // Each case breaks the stream at one spot, and the exception type shows which check caught
        // it. Here the member names type 9, past a table of zero types.
        assertThrows(IOException.class, () -> read(version, 0, 0, 1, 9));
        // The place refers to string 9 when only string 0 exists.
        assertThrows(IOException.class, () -> read(version, member, 1, 9));
        // A negative count.
        assertThrows(IOException.class, () -> read(version, 0, -1));
        // Type 1 names parent 2, which has not been read yet.
        assertThrows(IOException.class, () -> read(version, 2, 2, "a", 0, "b"));
        // Place kind 5 is not one of the four known places.
        assertThrows(UnsupportedOperationException.class, () -> read(version, member, 5));
        // Tag 14 is past the thirteen known value tags.
        assertThrows(IllegalStateException.class, () -> read(version, member, 4, 1, 0, (byte) 14));
    }
}
