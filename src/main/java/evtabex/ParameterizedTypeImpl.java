/*
 * Represents a generic type as its descriptor plus type arguments and an optional owner type, on
 * top of the annotations kept by TypeWithVisibility. The fields are final: withAnnotations,
 * withTypeArguments and withOwnerType each build a new instance that keeps the other parts.
 * Equality adds the owner and the arguments to the superclass check, and the hash is computed once
 * and cached.
 */
package evtabex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A parameterized type.
 */
public class ParameterizedTypeImpl extends TypeWithVisibility {
    /**
     * Never null; a null argument array is replaced by EMPTY in the constructor.
     */
    private final TypeWithVisibility[] typeArguments;
    /**
     * Null when there is no owner; toString then prints the full descriptor.
     */
    private final TypeWithVisibility ownerType;
    /**
     * Zero means not yet computed, so a hash that really is 0 is recomputed on each call.
     */
    private int hashCache;

    public static ParameterizedTypeImpl create(
            TypeDescriptor type,
            TypeWithVisibility[] typeArguments,
            TypeWithVisibility ownerType) {
        return new ParameterizedTypeImpl(type, typeArguments, ownerType);
    }

    ParameterizedTypeImpl(TypeDescriptor type, TypeWithVisibility[] typeArguments, TypeWithVisibility ownerType) {
        this(type, typeArguments, ownerType, null);
    }

    ParameterizedTypeImpl(
            TypeDescriptor type,
            TypeWithVisibility[] typeArguments,
            TypeWithVisibility ownerType,
            AnnotationEntry[] annotations) {
        super(type, annotations);
        this.typeArguments = typeArguments == null ? EMPTY : typeArguments;
        this.ownerType = ownerType;
    }

    public List<TypeWithVisibility> getTypeArguments() {
        return Collections.unmodifiableList(Arrays.asList(typeArguments));
    }

    /**
     * Returns the stored array itself, not a copy, so callers must not change it.
     */
    TypeWithVisibility[] getTypeArgumentsRaw() {
        return typeArguments;
    }

    public TypeWithVisibility getOwnerType() {
        return ownerType;
    }

    @Override
    public TypeSort getSort() {
        return TypeSort.PARAMETERIZED_TYPE;
    }

    @Override
    public ParameterizedTypeImpl asParameterized() {
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With an owner, the text is the owner's own text, a dot, then the annotations and just
        // the simple name; without one, the annotations and the full descriptor. Arguments follow
        // as "<A, B>".
        if (ownerType != null) {
            builder.append(ownerType);
            builder.append('.');
            appendAnnotations(builder);
            builder.append(getTypeDescriptor().getSimpleName());
        } else {
            appendAnnotations(builder);
            builder.append(getTypeDescriptor());
        }
        // No arguments means no angle brackets at all.
        if (typeArguments.length > 0) {
            builder.append('<');
            builder.append(typeArguments[0]);
            for (int i = 1; i < typeArguments.length; i++) {
                builder.append(", ").append(typeArguments[i]);
            }
            builder.append('>');
        }
        return builder.toString();
    }

    @Override
    ParameterizedTypeImpl withAnnotations(AnnotationEntry[] annotations) {
        return new ParameterizedTypeImpl(getTypeDescriptor(), typeArguments, ownerType, annotations);
    }

    ParameterizedTypeImpl withTypeArguments(TypeWithVisibility[] typeArguments) {
        return new ParameterizedTypeImpl(getTypeDescriptor(), typeArguments, ownerType, getAnnotationArray());
    }

    ParameterizedTypeImpl withOwnerType(TypeWithVisibility ownerType) {
        return new ParameterizedTypeImpl(getTypeDescriptor(), typeArguments, ownerType, getAnnotationArray());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!super.equals(other)) {
            return false;
        }
        ParameterizedTypeImpl that = (ParameterizedTypeImpl) other;
        // Owners match when both are null or equal; arguments are compared element by element.
        return (ownerType == that.ownerType || (ownerType != null && ownerType.equals(that.ownerType)))
                && Arrays.equals(typeArguments, that.typeArguments);
    }

    @Override
    public int hashCode() {
        int result = hashCache;
        if (result != 0) {
            return result;
        }
        result = 31 * super.hashCode() + Arrays.hashCode(typeArguments);
        result = 31 * result + (ownerType != null ? ownerType.hashCode() : 0);
        return hashCache = result;
    }
}
