/*
 * Holds one pool per kind of value so that equal strings, types, byte arrays, method refs and
 * fields share one instance, several of them also indexable. Class names go in a separate map to
 * TypeDescriptor: internName builds descriptors by splitting at the last separator or '$' and
 * interning the prefix as the parent, while deduplicate registers already-built ones under their
 * printed name.
 */
package evtabex;

import java.util.HashMap;
import java.util.Map;

/**
 * Interns strings and other values.
 */
class NameInterner {

    private InternPool<String> strings = new InternPool<String>();

    private InternPool<TypeWithVisibility> types = new InternPool<TypeWithVisibility>();

    private InternPool<TypeWithVisibility[]> typeArrays = new InternPool<TypeWithVisibility[]>();

    private InternPool<byte[]> bytesPool = new InternPool<byte[]>();

    private InternPool<MethodFlags> nameAndTypes = new InternPool<MethodFlags>();

    private InternPool<MethodReference> methodRefs = new InternPool<MethodReference>();

    private InternPool<AnnotatedType> fieldPool = new InternPool<AnnotatedType>();

    /**
     * Filled by both internName and deduplicate; each key is the caller's text, written with that
     * caller's separator.
     */
    private Map<String, TypeDescriptor> classNames = new HashMap<String, TypeDescriptor>();

    TypeDescriptor intern(String className) {
        return internName(className, '.');
    }

    /**
     * Example "a.b.C": the split is at 3, "C" becomes the simple name, and "a.b" is interned the
     * same way to form the parent. For "Outer$Inner" the split char is '$', so the descriptor is
     * marked nested.
     */
    TypeDescriptor internName(String className, char separatorChar) {

        // Check if we have it
        TypeDescriptor desc = classNames.get(className);

        if (desc != null) {
            return desc;
        }

        // Find the parent
        int i = findSeparatorIndex(className, separatorChar);
        String simpleName = internString(className.substring(i + 1));
        // A split at -1 (no separator) or at 0 (leading separator) leaves the descriptor without a
        // parent.
        TypeDescriptor parent = i < 1 ? null : internName(internString(className.substring(0, i)), separatorChar);

        // Create class and store it
        desc = new TypeDescriptor(parent, simpleName, true, (i > 0) && (className.charAt(i) == '$'));
        classNames.put(className, desc);

        return desc;
    }

    private int findSeparatorIndex(String name, char separatorChar) {

        int i = name.length() - 1;

        // Pre-decrementing skips the last character, so a trailing separator or '$' never becomes
        // the split point; the loop ends at -1 when none is found.
        while (--i >= 0) {
            char c = name.charAt(i);
            if (c == separatorChar || c == '$') {
                break;
            }
        }

        // A '$' right after a separator belongs to the simple name
        if (i >= 0 && name.charAt(i) == '$' && (i == 0 || name.charAt(i - 1) == separatorChar)) {
            // For "a.$b" the scan stops at the '$' and steps back to the '.', giving simple name
            // "$b"; a '$' at index 0 yields -1, so the whole name is the simple name.
            --i;
        }

        return i;
    }

    TypeDescriptor internNested(TypeDescriptor parent, String nested, boolean innerClass) {
        return deduplicate(new TypeDescriptor(parent, internString(nested), true, true), '.');
    }

    String internString(String s) {
        return strings.intern(s);
    }

    int indexOfString(String s) {
        return strings.indexer().indexOf(s);
    }

    TypeWithVisibility internType(TypeWithVisibility type) {
        return types.intern(type);
    }

    TypeWithVisibility[] internTypes(TypeWithVisibility[] types) {
        return typeArrays.intern(types);
    }

    byte[] internBytes(byte[] bytes) {
        return bytesPool.intern(bytes);
    }

    int indexOfBytes(byte[] bytes) {
        return bytesPool.indexer().indexOf(bytes);
    }

    MethodFlags internNameAndType(MethodFlags ref) {
        return nameAndTypes.intern(ref);
    }

    int indexOfNameAndType(MethodFlags ref) {
        return nameAndTypes.indexer().indexOf(ref);
    }

    MethodReference internMethodRef(MethodReference ref) {
        return methodRefs.intern(ref);
    }

    int indexOfMethodRef(MethodReference ref) {
        return methodRefs.indexer().indexOf(ref);
    }

    AnnotatedType internField(AnnotatedType field) {
        return fieldPool.intern(field);
    }

    int indexOfField(AnnotatedType field) {
        return fieldPool.indexer().indexOf(field);
    }

    InternPool<String> getStrings() {
        return strings;
    }

    InternPool<byte[]> getBytesPool() {
        return bytesPool;
    }

    InternPool<MethodFlags> getNameAndTypes() {
        return nameAndTypes;
    }

    InternPool<MethodReference> getMethodRefs() {
        return methodRefs;
    }

    InternPool<AnnotatedType> getFieldPool() {
        return fieldPool;
    }

    TypeDescriptor deduplicate(TypeDescriptor desc, char separatorChar) {

        String name = desc.getName(separatorChar);
        // The first descriptor stored for a name wins; a later one with the same name is dropped
        // and the stored instance is returned.
        TypeDescriptor old = classNames.get(name);

        if (old == null) {
            classNames.put(name, desc);
            old = desc;
        }

        return old;
    }
}
