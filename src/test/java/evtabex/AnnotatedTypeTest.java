/*
 * Tests annotation lookup on AnnotatedType, modified UTF-8 decoding of field names, and reference
 * lookup in ReferenceList with and without an index table. Every test builds annotation types
 * through one shared NameInterner, so a type named in a lookup is the same descriptor the
 * annotation was built with.
 */
package evtabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class AnnotatedTypeTest {

    private final NameInterner names = new NameInterner();

    private AnnotationEntry annotation(String type) {
        return new AnnotationEntry(names.intern(type), null, new ElementValue[0]);
    }

    @Test
    public void findsSortedAnnotationsByBinarySearch() {
        AnnotatedType field = new AnnotatedType(Mutf8Codec.encode("f"), PrimitiveType.INT);
        AnnotationEntry z = annotation("p.Z");
        AnnotationEntry a = annotation("p.A");
        AnnotationEntry m = annotation("p.M");
        // The annotations are given out of order (Z, A, M), and each lookup below still expects to
        // find its entry.
        field.setAnnotations(Arrays.asList(z, a, m));
        assertSame(a, field.findAnnotation(names.intern("p.A")));
        assertSame(z, field.findAnnotation(names.intern("p.Z")));
        assertTrue(field.hasAnnotation(names.intern("p.M")));
        assertFalse(field.hasAnnotation(names.intern("p.B")));
        // After this empty list is set, the three earlier annotations are still expected to be
        // there.
        field.setAnnotations(Collections.<AnnotationEntry>emptyList());
        assertEquals(3, field.getAnnotations().length);
    }

    @Test
    public void decodesModifiedUtf8Names() {
        String name = "a\0\uD83D\uDE00";
        byte[] encoded = Mutf8Codec.encode(name);
        // '\0' takes two bytes and the supplementary character two three-byte surrogates
        assertArrayEquals(new byte[] {'a', (byte) 0xC0, (byte) 0x80, (byte) 0xED, (byte) 0xA0, (byte) 0xBD,
            (byte) 0xED, (byte) 0xB8, (byte) 0x80}, encoded);
        // The name decoded from the encoded bytes must equal the original string, surrogate pair
        // included.
        assertEquals(name, new AnnotatedType(encoded, PrimitiveType.INT).getName());
    }

    @Test
    public void listsReferencesWithAndWithoutIndexTable() {
        MemberAnnotations owner = new MemberAnnotations(names.intern("p.A"), null, (short) 0,
                TypeWithVisibility.EMPTY, false);
        AnnotatedType[] fields = {new AnnotatedType(Mutf8Codec.encode("f0"), PrimitiveType.INT),
            new AnnotatedType(Mutf8Codec.encode("f1"), PrimitiveType.LONG)};
        ReferenceList direct = new ReferenceList(owner, fields, new byte[0]);
        // The table {1, 0} maps position 0 to field 1 and position 1 to field 0, so indexed.get(0)
        // yields f1, while the empty table keeps declaration order.
        ReferenceList indexed = new ReferenceList(owner, fields, new byte[] {1, 0});
        // The expected text is the field type, then the owner name and field name joined with a
        // dot.
        assertEquals("int p.A.f0", direct.get(0).toString());
        assertEquals("f1", direct.getRefAt(1).getName());
        assertEquals("long p.A.f1", indexed.get(0).toString());
        assertEquals(PrimitiveType.INT, indexed.getRefAt(1).getType());
    }
}
