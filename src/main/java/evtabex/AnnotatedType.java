package evtabex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A type with a name and annotations.
 */
final class AnnotatedType {

    /**
     * Empty array
     */
    static final AnnotatedType[] EMPTY = new AnnotatedType[0];

    /**
     * Encoded name of this type
     */
    final byte[] encodedName;
    /**
     * Type
     */
    private TypeWithVisibility type;
    /**
     * Annotations on this type
     */
    private AnnotationEntry[] annotations;

    /**
     * Default instance of {@link AnnotationHelper}
     */
    static final AnnotationHelper DEFAULT_HELPER = new AnnotationHelper();

    /**
     * Creates a new instance
     *
     * @param encodedName Encoded name
     * @param type        Type
     */
    AnnotatedType(byte[] encodedName, TypeWithVisibility type) {
        // Uses the shared empty array so later lookups and equality checks never meet a null
        // annotations array.
        this(encodedName, type, AnnotationEntry.EMPTY_ARRAY);
    }

    /**
     * Creates a new instance
     *
     * @param encodedName Encoded name
     * @param type        Type
     * @param annotations Annotations on this type
     */
    AnnotatedType(byte[] encodedName, TypeWithVisibility type, AnnotationEntry[] annotations) {
        this.encodedName = encodedName;
        this.type = type;
        this.annotations = annotations;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        AnnotatedType that = (AnnotatedType) other;
        // Compares annotations in array order. Two instances with the same entries in a different
        // order are unequal.
        if (!Arrays.equals(annotations, that.annotations)) {
            return false;
        }
        if (!Arrays.equals(encodedName, that.encodedName)) {
            return false;
        }
        if (!type.equals(that.type)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(encodedName);
        result = 31 * result + type.hashCode();
        result = 31 * result + Arrays.hashCode(annotations);
        return result;
    }

    /**
     * Returns name of this type
     *
     * @return Name of type
     */
    final String getName() {
        // Decodes the name again on every call. Only the bytes are stored.
        return Mutf8Codec.decode(encodedName);
    }

    /**
     * Returns the encoded name of this type
     *
     * @return Encoded name of type
     */
    final byte[] getEncodedName() {
        return encodedName;
    }

    /**
     * Returns type represented by this instance
     *
     * @return Type
     */
    final TypeWithVisibility getType() {
        return type;
    }

    /**
     * Returns a read-only list of annotations on this type
     *
     * @return Annotations on this type
     */
    final List<AnnotationEntry> getAnnotationList() {
        // The view wraps the current array. A later setAnnotations installs a new array, which a
        // list already returned does not see.
        return Collections.unmodifiableList(Arrays.asList(annotations));
    }

    /**
     * Returns the annotations on this type
     *
     * @return Annotations on this type
     */
    final AnnotationEntry[] getAnnotations() {
        // Returns the internal array itself. Writing into it changes this instance and its hash
        // code.
        return annotations;
    }

    /**
     * Returns the annotation of specified {@link TypeDescriptor}
     *
     * @param type Type descriptor whose annotation is looked up
     * @return Annotation of specified {@link TypeDescriptor}, or null if absent
     */
    final AnnotationEntry findAnnotation(TypeDescriptor type) {
        // The key carries only the type, so TYPE_COMPARATOR must order by type alone. The binary
        // search also needs the array sorted by that comparator. setAnnotations sorts it, but the
        // constructor keeps the array as given.
        AnnotationEntry key = new AnnotationEntry(type, null, null);
        int index = Arrays.binarySearch(annotations, key, AnnotationEntry.TYPE_COMPARATOR);
        // If several entries share a type, any one of them may be returned.
        return index >= 0 ? annotations[index] : null;
    }

    /**
     * Returns true if the annotation of specified {@link TypeDescriptor} is present
     *
     * @param type Type descriptor whose annotation is looked up
     * @return true if the annotation of specified {@link TypeDescriptor} is present
     */
    final boolean hasAnnotation(TypeDescriptor type) {
        return findAnnotation(type) != null;
    }

    @Override
    public String toString() {
        return type + " " + getName();
    }

    /**
     * Returns a description of this instance
     *
     * @param owner member annotations containing the type
     * @return Description
     */
    public String describe(MemberAnnotations owner) {
        // owner must not be null.
        return type + " " + owner.getName() + "." + getName();
    }

    /**
     * Updates the type of this instance
     *
     * @param type Type
     */
    void setType(TypeWithVisibility type) {
        this.type = type;
    }

    /**
     * Updates the annotations on this type; an empty list leaves them unchanged
     *
     * @param annotations Annotations
     */
    void setAnnotations(List<AnnotationEntry> annotations) {
        if (annotations.size() > 0) {
            this.annotations = annotations.toArray(new AnnotationEntry[annotations.size()]);
            // Kept sorted by type so findAnnotation can binary search.
            Arrays.sort(this.annotations, AnnotationEntry.TYPE_COMPARATOR);
        }
    }
}
