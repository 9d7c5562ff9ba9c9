/*
 * Reads a serialized annotation index from a DexDataInput in three sections: a depth-encoded type
 * table, a string table, then member records whose annotations refer to both tables by index. read
 * drives these steps in that order. The tables live in fields only during one read call and are
 * cleared afterwards, so the private lookup helpers may only run inside it. Each member record
 * becomes a MemberAnnotations that is registered under its type, its return type and each
 * parameter type. Each annotation entry is filed both in the member's own map and in one map keyed
 * by annotation type across all members, and everything is handed to AnnotationIndex.of.
 */
package evtabex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every index read from the stream goes through typeAt or stringAt, so a bad index surfaces as an
 * IOException instead of an array error.
 */
final class AnnotationReader extends ReaderBase {
    static final int VERSION_2 = 2;
    static final int VERSION_3 = 3;

    /**
     * Target kinds, read as a varint for each annotation target in readMemberAnnotations; any
     * other value aborts with UnsupportedOperationException.
     */
    private static final byte ELEMENT_FIELD = 1;
    private static final byte ELEMENT_METHOD = 2;
    private static final byte ELEMENT_METHOD_PARAMETER = 3;
    private static final byte ELEMENT_MEMBER = 4;

    /**
     * Element value tags; the tag is read with readByte, so any byte outside 1 to 13, negatives
     * included, reaches the default branch and throws IllegalStateException.
     */
    private static final int VALUE_BYTE = 1;
    private static final int VALUE_SHORT = 2;
    private static final int VALUE_INT = 3;
    private static final int VALUE_CHAR = 4;
    private static final int VALUE_FLOAT = 5;
    private static final int VALUE_DOUBLE = 6;
    private static final int VALUE_LONG = 7;
    private static final int VALUE_BOOLEAN = 8;
    private static final int VALUE_STRING = 9;
    private static final int VALUE_TYPE = 10;
    private static final int VALUE_ENUM = 11;
    private static final int VALUE_ARRAY = 12;
    private static final int VALUE_ANNOTATION = 13;

    private DexDataInput input;
    /**
     * Slot 0 is always null, so type index 0 decodes to null and real types start at index 1.
     */
    private TypeDescriptor[] typeTable;
    /**
     * Unlike typeTable, index 0 here is the first string read.
     */
    private String[] stringTable;
    /**
     * Gathers the entries of all members keyed by annotation type; it is set only while read runs.
     */
    private HashMap<TypeDescriptor, List<AnnotationEntry>> annotationsByType;

    AnnotationReader(DexDataInput input) {
        this.input = input;
    }

    @Override
    AnnotationIndex read(int version) throws IOException {
        // The sections must be read in this order because entries refer to both tables, and the
        // finally block drops the tables even when parsing throws.
        try {
            annotationsByType = new HashMap<TypeDescriptor, List<AnnotationEntry>>();
            readTypes(input);
            readStrings(input);
            return readEntries(input, version);
        } finally {
            typeTable = null;
            stringTable = null;
            annotationsByType = null;
        }
    }

    private AnnotationIndex readEntries(DexDataInput input, int version) throws IOException {
        // This count is not checked, so a negative value just makes the loop run zero times.
        int length = input.readVarInt();

        HashMap<TypeDescriptor, List<MemberAnnotations>> methodsByResult = new HashMap<>();
        HashMap<TypeDescriptor, List<MemberAnnotations>> methodsByArgument = new HashMap<>();
        HashMap<TypeDescriptor, MemberAnnotations> membersByName = new HashMap<>();
        Map<MemberAnnotations, Map<TypeDescriptor, List<AnnotationEntry>>> annotationEntries = Collections.emptyMap();

        annotationsByType = new HashMap<>();
        for (int i = 0; i < length; i++) {
            // Each member record is read as type, return type, flags, the optional bridge flag,
            // parameter types, then its annotations, in exactly this order.
            TypeDescriptor type = typeAt(input.readVarInt());
            TypeDescriptor returnType = typeAt(input.readVarInt());
            short accessFlags = input.readShort();
            // The bridge flag is only present from format version 3 on
            boolean bridge = version >= VERSION_3 && input.readBoolean();

            List<TypeWithVisibility> untypedParameters;
            int parameterCount = checkCount(input.readVarInt());
            untypedParameters = new ArrayList<>();
            for (int j = 0; j < parameterCount; j++) {
                untypedParameters.add(new TypeReference(typeAt(input.readVarInt())));
            }
            TypeWithVisibility[] parameters = untypedParameters.toArray(new TypeWithVisibility[untypedParameters.size()]);

            Map<TypeDescriptor, List<AnnotationEntry>> memberAnnotationMap = new HashMap<>();
            // A return type index of 0 resolves to the null slot of typeTable, giving a null
            // reference here and a null key in methodsByResult.
            TypeReference returnTypeReference = returnType == null ? null : new TypeReference(returnType);
            MemberAnnotations member = new MemberAnnotations(type, returnTypeReference, accessFlags, parameters, bridge);
            // A second record with the same type replaces the first in membersByName, while both
            // stay in the return and argument lists.
            membersByName.put(type, member);
            addMember(methodsByResult, returnType, member);
            for (TypeWithVisibility parameter : untypedParameters) {
                addMember(methodsByArgument, parameter.getTypeDescriptor(), member);
            }

            // The member already exists when its annotations are read, because targets keep a
            // reference to it.
            readMemberAnnotations(input, memberAnnotationMap, member);
            member.setAnnotations(memberAnnotationMap);
        }
        return AnnotationIndex.of(annotationsByType, methodsByResult, methodsByArgument, membersByName,
                annotationEntries);
    }

    private void readMemberAnnotations(DexDataInput input,
            Map<TypeDescriptor, List<AnnotationEntry>> memberAnnotations, MemberAnnotations member) throws IOException {
        // Neither count here passes through checkCount; a negative value skips its loop.
        int totalAnnotations = input.readVarInt();
        for (int k = 0; k < totalAnnotations; k++) {
            TypeDescriptor annotationType = typeAt(input.readVarInt());
            int targetCount = input.readVarInt();
            for (int l = 0; l < targetCount; l++) {
                AnnotationTarget target;
                int targetKind = input.readVarInt();
                // Every kind except ELEMENT_MEMBER reads extra target data before the shared
                // element values that follow the switch.
                switch (targetKind) {
                    case ELEMENT_FIELD: {
                        String name = stringAt(input.readVarInt());
                        TypeWithVisibility type = readTypeWithVisibility(input);
                        short flags = input.readShort();
                        target = new FieldTarget(member, Mutf8Codec.encode(name), type, flags);
                        break;
                    }
                    case ELEMENT_METHOD: {
                        target = readMethodTarget(member, input);
                        break;
                    }
                    case ELEMENT_METHOD_PARAMETER: {
                        MethodTarget methodTarget = readMethodTarget(member, input);
                        int index = input.readVarInt();
                        // The cast keeps only the low 16 bits, so for example 70000 becomes 4464.
                        target = new IndexedMethodTarget(methodTarget, (short) index);
                        break;
                    }
                    case ELEMENT_MEMBER: {
                        // The annotation applies to the member record itself, so no further target
                        // data is read.
                        target = member;
                        break;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
                ElementValue[] elementValues = readElementValues(input);
                AnnotationEntry entry = new AnnotationEntry(annotationType, target, elementValues);
                // The same entry object goes into both maps, so lookups by annotation type and by
                // member see one instance.
                addAnnotation(annotationsByType, annotationType, entry);
                addAnnotation(memberAnnotations, annotationType, entry);
            }
        }
    }

    private ElementValue[] readElementValues(DexDataInput input) throws IOException {
        int elementsLength = checkCount(input.readVarInt());
        List<ElementValue> elementValues = new ArrayList<>();
        for (int k = 0; k < elementsLength; k++) {
            // Each element is a string index for its name, a one-byte tag, then a payload whose
            // form depends on the tag.
            String name = stringAt(input.readVarInt());
            int kind = input.readByte();
            ElementValue value;
            switch (kind) {
                case VALUE_BYTE: {
                    byte v = input.readByte();
                    value = new ByteValue(name, v);
                    break;
                }
                case VALUE_SHORT: {
                    // Shorts and chars arrive as varints and are narrowed by the cast, so 65537
                    // yields 1.
                    int v = input.readVarInt();
                    value = new ShortValue(name, (short) v);
                    break;
                }
                case VALUE_INT: {
                    int v = input.readVarInt();
                    value = new IntValue(name, v);
                    break;
                }
                case VALUE_CHAR: {
                    int v = input.readVarInt();
                    value = new CharValue(name, (char) v);
                    break;
                }
                case VALUE_FLOAT: {
                    float v = input.readFloat();
                    value = new FloatValue(name, v);
                    break;
                }
                case VALUE_DOUBLE: {
                    double v = input.readDouble();
                    value = new DoubleValue(name, v);
                    break;
                }
                case VALUE_LONG: {
                    long v = input.readLong();
                    value = new LongValue(name, v);
                    break;
                }
                case VALUE_BOOLEAN: {
                    boolean v = input.readBoolean();
                    value = new BooleanValue(name, v);
                    break;
                }
                case VALUE_STRING: {
                    int str = input.readVarInt();
                    value = new StringValue(name, stringAt(str));
                    break;
                }
                case VALUE_TYPE: {
                    TypeWithVisibility type = readTypeWithVisibility(input);
                    value = new TypeValue(name, type);
                    break;
                }
                case VALUE_ENUM: {
                    TypeDescriptor type = typeAt(input.readVarInt());
                    String fieldName = stringAt(input.readVarInt());
                    value = new EnumValue(name, type, fieldName);
                    break;
                }
                case VALUE_ARRAY: {
                    // Arrays and nested annotations recurse into this method, and each nested
                    // element carries its own name index.
                    ElementValue[] array = readElementValues(input);
                    value = new ArrayValue(name, array);
                    break;
                }
                case VALUE_ANNOTATION: {
                    TypeDescriptor type = typeAt(input.readVarInt());
                    ElementValue[] valueArray = readElementValues(input);
                    // A nested annotation is not attached to any member element, hence the null
                    // target.
                    AnnotationEntry anno = new AnnotationEntry(type, null, valueArray);
                    value = new AnnotationValue(name, anno);
                    break;
                }
                default:
                    throw new IllegalStateException("Invalid annotation value tag:" + kind);
            }
            elementValues.add(value);
        }
        return elementValues.toArray(new ElementValue[elementValues.size()]);
    }

    private MethodTarget readMethodTarget(MemberAnnotations member, DexDataInput input) throws IOException {
        // A method target is a name index, a parameter count, each parameter as a sort byte plus
        // type index, the return type in the same form, then a short of flags.
        String methodName = stringAt(input.readVarInt());
        int parameterCount = checkCount(input.readVarInt());
        List<TypeWithVisibility> parameters = new ArrayList<>();
        for (int j = 0; j < parameterCount; j++) {
            parameters.add(readTypeWithVisibility(input));
        }
        TypeWithVisibility returnType = readTypeWithVisibility(input);
        short flags = input.readShort();
        TypeWithVisibility[] paramArray = parameters.toArray(new TypeWithVisibility[parameters.size()]);
        byte[] encodedName = Mutf8Codec.encode(methodName);
        // The flags read from the stream travel in the last argument; the third argument is always
        // MethodFlags.DEFAULT here.
        return new MethodTarget(member, encodedName, MethodFlags.DEFAULT, paramArray, returnType, flags);
    }

    private void addAnnotation(Map<TypeDescriptor, List<AnnotationEntry>> map, TypeDescriptor type,
            AnnotationEntry annotation) {
        // The list is created on first use of a key, so each key maps to a non-empty list in
        // insertion order.
        List<AnnotationEntry> entries = map.get(type);
        if (entries == null) {
            entries = new ArrayList<>();
            map.put(type, entries);
        }
        entries.add(annotation);
    }

    private void addMember(HashMap<TypeDescriptor, List<MemberAnnotations>> map, TypeDescriptor type,
            MemberAnnotations member) {
        // The key may be null when the type index was 0; HashMap accepts a null key.
        List<MemberAnnotations> members = map.get(type);
        if (members == null) {
            members = new ArrayList<>();
            map.put(type, members);
        }
        members.add(member);
    }

    private TypeWithVisibility readTypeWithVisibility(DexDataInput input) throws IOException {
        // The sort byte comes before the type index in the stream.
        TypeSort sort = TypeSort.fromByte(input.readByte());
        return TypeWithVisibility.create(typeAt(input.readVarInt()), sort);
    }

    private TypeDescriptor typeAt(int index) throws IOException {
        // Index 0 passes this check and yields null.
        if (index < 0 || index >= typeTable.length) {
            throw new IOException("Type index out of range: " + index);
        }
        return typeTable[index];
    }

    private String stringAt(int index) throws IOException {
        if (index < 0 || index >= stringTable.length) {
            throw new IOException("String index out of range: " + index);
        }
        return stringTable[index];
    }

    private static int checkCount(int count) throws IOException {
        if (count < 0) {
            throw new IOException("Invalid count: " + count);
        }
        return count;
    }

    private void readStrings(DexDataInput input) throws IOException {
        // Strings are stored in read order, so the k-th string read has index k.
        int length = checkCount(input.readVarInt());
        List<String> strings = new ArrayList<>();
        for (int k = 0; k < length; k++) {
            strings.add(input.readUTF());
        }
        stringTable = strings.toArray(new String[strings.size()]);
    }

    private void readTypes(DexDataInput input) throws IOException {
        int length = checkCount(input.readVarInt());
        // Types arrive in preorder, each with its depth. currentType is the last entry and
        // currentDepth its depth, starting at -1 so a first entry at depth 0 needs no unwinding.
        int currentDepth = -1;
        TypeDescriptor currentType = null;
        List<TypeDescriptor> types = new ArrayList<>();
        // Index 0 stays null; each entry is nested under the last entry of lower depth
        types.add(null);
        for (int k = 0; k < length; k++) {
            int depth = input.readVarInt();
            String simpleName = input.readUTF();
            if (depth <= currentDepth) {
                // Climbs parents until currentType sits at depth minus one. Example: after a(0),
                // b(1), c(2), reading d at depth 1 steps from c to b to a, and then d is created
                // under a.
                while ((currentDepth--) >= depth) {
                    // Running out of parents means the depth asked for is not reachable from the
                    // current path.
                    if (currentType == null) {
                        throw new IOException("Invalid type depth: " + depth);
                    }
                    currentType = currentType.getParent();
                }
            }
            // A negative depth at or below currentDepth has already failed in the loop above; this
            // catches the remaining cases.
            if (depth < 0) {
                throw new IOException("Invalid type depth: " + depth);
            }
            // Each entry is nested under currentType, which is null for a top-level entry.
            TypeDescriptor entry = new TypeDescriptor(currentType, simpleName, true, false);
            types.add(entry);
            currentDepth = depth;
            currentType = entry;
        }
        typeTable = types.toArray(new TypeDescriptor[types.size()]);
    }

    @Override
    int mapIndex(int index) {
        return index;
    }
}
