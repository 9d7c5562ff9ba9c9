/*
 * Checks that module directives print as module-info source text, and that a module descriptor
 * answers annotation lookups through the member-annotations owner it was built with. Names are
 * interned through one NameInterner per test instance, so each name string maps to one descriptor
 * object. The second test builds the owner, the module and a field target, and attaches the
 * annotation map last, before any lookups run.
 */
package evtabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import org.junit.Test;

public class ModuleDescriptorTest {

    private final NameInterner names = new NameInterner();

    @Test
    public void printsDirectivesAsModuleInfo() {
        // The flag value 0x60 prints as both "static" and "transitive", and the version string
        // follows an '@' after the module name.
        assertEquals("requires static transitive java.base@11",
                new RequireDirective(names.intern("java.base"), 0x60, "11").toString());
        // Target modules follow "to" in list order and are separated by ", ".
        assertEquals("exports p.api to m.one, m.two",
                new ExportDirective(names.intern("p.api"), 0, Arrays.asList(names.intern("m.one"), names.intern("m.two")))
                        .toString());
        assertEquals("opens p.impl to m.one",
                new OpenDirective(names.intern("p.impl"), 0, Collections.singletonList(names.intern("m.one")))
                        .toString());
        assertEquals("provides p.Service with p.impl.ServiceImpl", new ProvideDirective(names.intern("p.Service"),
                Collections.singletonList(names.intern("p.impl.ServiceImpl"))).toString());
    }

    @Test
    public void findsAnnotationsThroughOwner() {
        // Owner access flags 0x0001 put the module's own annotation under Visibility.PUBLIC, as
        // the PUBLIC query below expects.
        MemberAnnotations owner = new MemberAnnotations(names.intern("m.one"), null, (short) 0x0001,
                TypeWithVisibility.EMPTY, false);
        // Building the module links it to the owner, so owner.getModule() returns this same
        // instance.
        ModuleDescriptor module = new ModuleDescriptor(owner, names.intern("m.one"), (short) 0, "1.0");
        TypeDescriptor type = names.intern("p.Ann");
        // Field flags 0x0002 make the field's annotation the only match for Visibility.PRIVATE.
        FieldTarget field = new FieldTarget(owner, Mutf8Codec.encode("f"), PrimitiveType.INT, (short) 0x0002);
        AnnotationEntry onModule = new AnnotationEntry(type, owner, new ElementValue[0]);
        AnnotationEntry onField = new AnnotationEntry(type, field, new ElementValue[0]);
        Map<TypeDescriptor, List<AnnotationEntry>> annotations = new HashMap<>();
        annotations.put(type, Arrays.asList(onModule, onField));
        // The map is set after the module exists, so the module must read annotations through the
        // owner at query time.
        owner.setAnnotations(annotations);

        assertSame(module, owner.getModule());
        // findMember returns the first entry listed for the type, and null for a type with no
        // entry.
        assertSame(onModule, module.findMember(type));
        assertEquals(null, module.findMember(names.intern("p.Other")));
        assertEquals(Arrays.asList(onModule, onField), module.getMembers());
        assertEquals(Collections.singletonList(onField), module.findMembers(type, Visibility.PRIVATE));
        assertEquals(Collections.singletonList(onModule), module.findMembers(type, Visibility.PUBLIC));
        // No target is package-private, so the result is an empty list, not null.
        assertEquals(Collections.emptyList(), module.findMembers(type, Visibility.PACKAGE));
    }
}
