/*
 * Checks that NameInterner returns one shared TypeDescriptor per class name, built as a chain of
 * parent descriptors. It also checks that the byte, type-array and string pools deduplicate by
 * content and number entries in first-interned order.
 */
package evtabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NameInternerTest {

    private final NameInterner names = new NameInterner();

    @Test
    public void internsClassNamesAsParentChains() {
        TypeDescriptor entry = names.intern("java.util.Map$Entry");
        assertSame(entry, names.intern("java.util.Map$Entry"));
        assertEquals("Entry", entry.getSimpleName());
        // The '$' splits Map$Entry from its enclosing class, whose own parent prints as the
        // package "java.util".
        assertSame(names.intern("java.util.Map"), entry.getParent());
        assertEquals("java.util", entry.getParent().getParent().toString());
        // The separator replaces only the package dots; the '$' before the nested name stays.
        assertEquals("java/util/Map$Entry", entry.getName('/'));
        // A '$' right after a separator belongs to the simple name
        assertEquals("$Proxy", names.intern("p.$Proxy").getSimpleName());
    }

    @Test
    public void poolsArraysByContentAndIndexesInFirstInternedOrder() {
        byte[] bytes = names.internBytes(new byte[] {1, 2});
        assertSame(bytes, names.internBytes(new byte[] {1, 2}));
        TypeWithVisibility[] types = names.internTypes(new TypeWithVisibility[] {PrimitiveType.INT});
        assertSame(types, names.internTypes(new TypeWithVisibility[] {PrimitiveType.INT}));

        names.internString("a");
        names.internString("b");
        names.internString("a");
        // This indexer is taken before "c" is interned, so the later lookup through it gives -1.
        InternPool.Indexer<String> before = names.getStrings().indexer();
        names.internString("c");
        // The repeated "a" keeps index 0, so "b" gets 1 and "c" gets 2.
        assertEquals(0, names.indexOfString("a"));
        assertEquals(1, names.indexOfString("b"));
        assertEquals(2, names.indexOfString("c"));
        assertEquals(-1, before.indexOf("c"));
        assertEquals(0, names.indexOfBytes(new byte[] {1, 2}));
    }
}
