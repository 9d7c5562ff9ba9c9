/*
 * Parses JVM generic signature strings for classes, methods and field types, and checks their
 * Java-source rendering. It also checks that a bound may name a type parameter declared later, and
 * that a malformed signature is rejected.
 */
package evtabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SignatureParserTest {

    private final SignatureParser parser = new SignatureParser(new NameInterner());

    @Test
    public void printsSignaturesAsJavaSource() {
        // Type-parameter bounds are not printed, so T:Number shows as "<T>"; the first class type
        // after the parameters prints after "extends", the rest after "implements".
        assertEquals("<T> extends java.util.AbstractList<T> implements java.util.RandomAccess, java.io.Serializable",
                parser.parseClassSignature(
                        "<T:Ljava/lang/Number;>Ljava/util/AbstractList<TT;>;Ljava/util/RandomAccess;Ljava/io/Serializable;")
                        .toString());
        // In this signature '-' prints as "? super", '+' as "? extends", '*' as "?", each '[' as
        // one "[]", J as long, and the type after '^' as a throws clause.
        assertEquals("<T> java.util.Map<? super T, ? extends java.lang.Number> (T, int[][], java.util.List<?>, long)"
                + " throws java.io.IOException",
                parser.parseMethodSignature("<T:Ljava/lang/Object;>(TT;[[ILjava/util/List<*>;J)"
                        + "Ljava/util/Map<-TT;+Ljava/lang/Number;>;^Ljava/io/IOException;").toString());
        // The '.' separates the inner class from its owner type, which stays reachable through
        // asParameterized().getOwnerType().
        TypeWithVisibility nested = parser.parseTypeSignature("Lp/Outer.Inner<TT;>;");
        assertEquals("p.Outer.Inner<T>", nested.toString());
        assertEquals("p.Outer", nested.asParameterized().getOwnerType().toString());
    }

    @Test
    public void resolvesBoundNamingLaterParameter() {
        // T's bound names U, which is declared after T, yet the bound is expected to come back
        // named "U".
        ClassSignature signature = parser.parseClassSignature("<T:TU;U:Ljava/lang/Object;>Ljava/lang/Object;");
        assertEquals("<T, U>", signature.toString());
        ClassType bound = signature.getTypeParameters()[0].asClassType().getTypeArguments()[0].asClassType();
        assertEquals("U", bound.getName());
    }

    @Test
    public void mainRunsAndMissingClassDesignatorFails() {
        SignatureParser.main(new String[0]);
        // A superclass signature that does not start with 'L' fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> parser.parseClassSignature("Xjava/lang/Object;"));
    }
}
