/*
 * Checks that TypeWithVisibility.create builds a type from a name for each sort it stores. It
 * covers shared instances for primitive and void, array descriptor parsing, and the sorts it
 * rejects. The second test checks how a parameterized inner type prints with its owner, a type
 * annotation and a wildcard argument, and that equality takes the owner into account.
 */
package evtabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TypeWithVisibilityTest {

    private final NameInterner names = new NameInterner();

    /**
     * Builds a TypeDescriptor with no parent, outside the interner, so the raw string is passed to
     * create.
     */
    private TypeWithVisibility create(String name, TypeSort sort) {
        return TypeWithVisibility.create(new TypeDescriptor(null, name, true, false), sort);
    }

    @Test
    public void createsEachStoredSort() {
        TypeWithVisibility type = TypeWithVisibility.create(names.intern("p.A"), TypeSort.CLASS);
        assertEquals(TypeSort.CLASS, type.getSort());
        assertEquals("p.A", type.toString());
        // Primitive and void names return shared singletons, so identity is checked.
        assertSame(PrimitiveType.INT, create("int", TypeSort.PRIMITIVE));
        assertSame(VoidType.INSTANCE, create("void", TypeSort.VOID));
        // Each leading '[' adds one dimension, printed as one trailing "[]" after the element
        // type.
        TypeWithVisibility strings = create("[[Ljava/lang/String;", TypeSort.ARRAY);
        assertEquals(TypeSort.ARRAY, strings.getSort());
        assertEquals("java.lang.String[][]", strings.toString());
        // Array equality includes the dimension count: "[I" equals a one-dimensional int array but
        // not a two-dimensional one.
        assertEquals(new ArrayType(PrimitiveType.INT, 1), create("[I", TypeSort.ARRAY));
        assertNotEquals(new ArrayType(PrimitiveType.INT, 2), create("[I", TypeSort.ARRAY));
        assertEquals("T", create("T", TypeSort.TYPE_VARIABLE).toString());
        assertEquals(TypeSort.UNRESOLVED_TYPE_VARIABLE, create("T", TypeSort.UNRESOLVED_TYPE_VARIABLE).getSort());
        // create rejects the wildcard and parameterized sorts with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> create("?", TypeSort.WILDCARD_TYPE));
        assertThrows(IllegalArgumentException.class, () -> create("p.A", TypeSort.PARAMETERIZED_TYPE));
    }

    @Test
    public void printsParameterizedTypeWithOwnerAndAnnotations() {
        TypeWithVisibility owner = new TypeReference(names.intern("p.Outer"));
        TypeWithVisibility[] arguments = {new WildcardType(new TypeReference(names.intern("java.lang.String")), false)};
        // The false flag makes the wildcard print as "? super"; the annotation prints before the
        // inner simple name, after the owner.
        ParameterizedTypeImpl type = ParameterizedTypeImpl.create(names.intern("p.Outer$Inner"), arguments, owner)
                .withAnnotations(new AnnotationEntry[] {new AnnotationEntry(names.intern("p.NonNull"), null,
                    new ElementValue[0])});
        assertEquals("p.Outer.@p.NonNull() Inner<? super java.lang.String>", type.toString());
        // An equal owner keeps the types equal, while dropping the owner makes them differ.
        assertEquals(type, type.withOwnerType(owner));
        assertNotEquals(type, type.withOwnerType(null));
    }
}
