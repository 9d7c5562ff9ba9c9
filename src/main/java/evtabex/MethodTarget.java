/*
 * Models a method that an annotation sits on: its owning member, its name kept as modified UTF-8
 * bytes, and its parameter types, return type and access flags.
 */
package evtabex;

/**
 * A method as the target of an annotation.
 */
final class MethodTarget implements AnnotationTarget {

    private final MemberAnnotations owner;
    private final byte[] encodedName;
    private final TypeWithVisibility[] parameters;
    private final TypeWithVisibility returnType;
    private final short flags;

    MethodTarget(MemberAnnotations owner, byte[] encodedName, MethodFlags methodFlags,
            TypeWithVisibility[] parameters, TypeWithVisibility returnType, short flags) {
        this.owner = owner;
        this.encodedName = encodedName;
        this.parameters = parameters;
        this.returnType = returnType;
        this.flags = flags;
    }

    MemberAnnotations getOwner() {
        return owner;
    }

    /**
     * Decodes the bytes on each call through Mutf8Codec, so a malformed encoding surfaces here as
     * IllegalArgumentException.
     */
    String getName() {
        return Mutf8Codec.decode(encodedName);
    }

    TypeWithVisibility[] getParameters() {
        return parameters;
    }

    TypeWithVisibility getReturnType() {
        return returnType;
    }

    @Override
    public short getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A demo.Config result, owner demo.Entry, name make and one demo.Service parameter print
        // as demo.Config demo.Entry.make(demo.Service).
        builder.append(returnType).append(' ').append(owner.getName()).append('.').append(getName()).append('(');
        for (int i = 0; i < parameters.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(parameters[i]);
        }
        return builder.append(')').toString();
    }
}
