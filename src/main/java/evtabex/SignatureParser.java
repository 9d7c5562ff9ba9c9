/*
 * Recursive-descent parser for JVM generic signature strings that produces a ClassSignature, a
 * MethodSignature or a single reference type, interning names and types through a NameInterner.
 * All parse methods share one input string and one cursor, and each advances the cursor past what
 * it consumes. Each entry point resets the cursor, clears one of the two type-variable maps and
 * points scope at it. Declared type parameters are registered in scope as they are read, and
 * type-variable uses are looked up in classTypeVars, then methodTypeVars. A name not yet declared
 * becomes a TypeVariableReference that resolveUnresolved may replace once a type-parameter list
 * closes.
 */
package evtabex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses generic type signatures as defined by the JVM spec.
 */
class SignatureParser {

  /**
   * Shared result for the '*' type argument, with no bound and the upper flag set, returned
   * instead of a new object for every unbounded wildcard.
   */
  private static WildcardType UNBOUNDED =
    new WildcardType(null, true);

  /**
   * The current input; every entry point replaces it, so one instance parses one signature at a
   * time.
   */
  private String signature;
  /**
   * Cursor into signature; parse methods leave it on the first character they did not consume.
   */
  private int position;
  private NameInterner factory;
  /**
   * Points at whichever of the two maps below the current entry point cleared; parseTypeParameter
   * stores each declared name in it.
   */
  private Map<String, ClassType> scope;

  /**
   * findTypeVariable reads both maps regardless of which one scope names, so entries left from an
   * earlier parse into the other map can still be found.
   */
  private Map<String, ClassType> classTypeVars = new HashMap<>();
  private Map<String, ClassType> methodTypeVars = new HashMap<>();

  /** Initialize the parser. */
  SignatureParser(NameInterner factory) {
    // ClassSignature.toString compares the superclass descriptor with TypeDescriptor.OBJECT by
    // identity, so that instance is handed to the interner before any names are interned.
    factory.deduplicate(TypeDescriptor.OBJECT, '/');
    this.factory = factory;
  }

  /** Parse a {@code ClassSignature} object. */
  ClassSignature parseClassSignature(String signature) {
    this.signature = signature;
    // Here methodTypeVars is the scope, so the class's type parameters are recorded there.
    scope = methodTypeVars;
    scope.clear();
    position = 0;
    TypeWithVisibility[] typeParameters = parseTypeParameters();
    TypeWithVisibility superclass = factory.internType(parseClassTypeSignature());
    int length = signature.length();
    List<TypeWithVisibility> interfaces = new ArrayList<>();
    // The class signature grammar has no terminator after the last interface, so interfaces are
    // read until the string ends.
    while (position < length) {
      interfaces.add(factory.internType(parseClassTypeSignature()));
    }
    return new ClassSignature(typeParameters, superclass,
                              factory.internTypes(interfaces.toArray(new TypeWithVisibility[interfaces.size()])));
  }

  private void expect(char expected) {
    // The cursor advances even on a mismatch, so the message subtracts one to report the index of
    // the offending character.
    if (signature.charAt(position++) != expected) {
      throw new IllegalArgumentException(
        "Expected character '" + expected + "' at position " + (position - 1));
    }
  }

  /** Try to parse a type signature. */
  TypeWithVisibility parseTypeSignature(String signature) {
    // Parses one reference type from the start of the string and returns null when it does not
    // begin with 'L', '[' or 'T'.
    this.signature = signature;
    scope = classTypeVars;
    scope.clear();
    position = 0;
    return parseReferenceType();
  }

  /** Parse a {@code MethodSignature} object. */
  MethodSignature parseMethodSignature(String signature) {
    this.signature = signature;
    // Type parameters of a method are recorded in classTypeVars.
    scope = classTypeVars;
    scope.clear();
    position = 0;
    TypeWithVisibility[] typeParameters = parseTypeParameters();
    expect('(');
    List<TypeWithVisibility> parameterTypes = new ArrayList<>();
    // A null from parseJavaType means the cursor is on no known type and was not advanced, so
    // without this check the loop would never reach ')'.
    while (signature.charAt(position) != ')') {
      TypeWithVisibility parameterType = parseJavaType();
      if (parameterType == null) {
        throw new IllegalArgumentException("Corrupted argument, or unclosed brace at: " + position);
      }
      parameterTypes.add(parameterType);
    }
    // Skips the ')'.
    position++;
    TypeWithVisibility returnType = parseReturnType();
    List<TypeWithVisibility> exceptionTypes = new ArrayList<>();
    // Each thrown type is prefixed by '^' and they run to the end of the string; for example,
    // ")V^Ljava/io/IOException;" yields return type void and one exception type.
    while (position < signature.length()) {
      expect('^');
      exceptionTypes.add(parseReferenceType());
    }

    return new MethodSignature(typeParameters,
        factory.internTypes(parameterTypes.toArray(new TypeWithVisibility[parameterTypes.size()])),
        returnType,
        factory.internTypes(exceptionTypes.toArray(new TypeWithVisibility[exceptionTypes.size()])));
  }

  /**
   * For "Ljava/util/Map<TK;TV;>.Entry<TK;TV;>;" the designator is java/util/Map and its arguments
   * give a ParameterizedTypeImpl with no owner. The '.' loop then interns Entry nested in Map and
   * wraps it as a ParameterizedTypeImpl owned by the Map type. A plain "Ljava/lang/String;" skips
   * both steps and becomes a TypeReference.
   */
  private TypeWithVisibility parseClassTypeSignature() {
    TypeDescriptor designator = parseClassDesignator();
    TypeWithVisibility[] typeArguments = parseTypeArguments();
    TypeWithVisibility type = null;
    if (typeArguments.length > 0) {
      type = new ParameterizedTypeImpl(designator, typeArguments, null);
    }
    while (signature.charAt(position) == '.') {
      int start = ++position;
      int end = findNameEnd();
      designator = factory.internNested(designator, signature.substring(start, end), true);
      TypeWithVisibility[] nestedArguments = parseTypeArguments();
      // When only an inner level carries arguments, as in Outer.Inner<TT;>, the enclosing class
      // becomes a plain TypeReference owner so the parameterized inner type still records it.
      if (type == null && nestedArguments.length > 0) {
        type = factory.internType(new TypeReference(designator.getParent()));
      }
      // Once any level is parameterized, every later nested level is wrapped too, even with empty
      // nestedArguments, so the owner chain is kept.
      if (type != null) {
        type = factory.internType(new ParameterizedTypeImpl(designator, nestedArguments, type));
      }
    }

    // The cursor is on ';' here, left there by findNameEnd or by the closing '>' of the last
    // argument list.
    position++; // Skip ';'.
    return type != null ? type : factory.internType(new TypeReference(designator));
  }

  private TypeWithVisibility[] parseTypeArguments() {
    return parseTypeList(true);
  }

  private TypeWithVisibility[] parseTypeParameters() {
    return parseTypeList(false);
  }

  /**
   * Returns the shared TypeWithVisibility.EMPTY without consuming anything when the cursor is not
   * on '<'. Otherwise it consumes '<' and then items until the item parser returns null, which
   * each does only after consuming the closing '>'.
   */
  private TypeWithVisibility[] parseTypeList(boolean typeArguments) {
    if (signature.charAt(position) != '<') {
      return TypeWithVisibility.EMPTY;
    }

    position++;
    ArrayList<TypeWithVisibility> parameters = new ArrayList<>();
    while (true) {
      TypeWithVisibility parameter = typeArguments ? parseTypeArgument() : parseTypeParameter();
      if (parameter == null) {
        // Only type-parameter lists are passed on, because a bound may name a parameter declared
        // later in the same list, which was still unknown when the bound was read.
        if (!typeArguments) {
          resolveUnresolved(parameters);
        }
        return factory.internTypes(parameters.toArray(new TypeWithVisibility[parameters.size()]));
      }
      parameters.add(parameter);
    }
  }

  private TypeWithVisibility parseTypeArgument() {
    // Consumes one marker: '+' gives an upper-bounded (extends) wildcard and '-' a lower-bounded
    // (super) one, matching the flag passed to WildcardType. Any other character is pushed back
    // and read as a reference type.
    switch (signature.charAt(position++)) {
      case '+':
        return parseBoundedWildcard(true);
      case '-':
        return parseBoundedWildcard(false);
      case '*':
        return UNBOUNDED;
      case '>':
        return null;
      default:
        position--;
        return parseReferenceType();
    }
  }

  private TypeWithVisibility parseBoundedWildcard(boolean upper) {
    TypeWithVisibility bound = parseReferenceType();
    return new WildcardType(bound, upper);
  }

  private TypeWithVisibility parseTypeParameter() {
    // For "T:Ljava/lang/Number;" the name is "T", taken from the saved start up to the ':', which
    // indexOfExpected has already stepped past; the next character 'L' then starts the class
    // bound.
    int position = this.position;
    if (signature.charAt(position) == '>') {
      this.position++;
      return null;
    }

    int sep = indexOfExpected(':');
    String name = factory.internString(signature.substring(position, sep));

    ArrayList<TypeWithVisibility> bounds = new ArrayList<>();
    if (signature.charAt(this.position) != ':') {
      bounds.add(parseReferenceType());
    }
    boolean implicitObjectBound = false;
    // Each further ':' introduces an interface bound. In "T::Ljava/lang/Comparable;" the class
    // bound is empty, so the first interface is added with bounds still empty and
    // implicitObjectBound becomes true.
    while (signature.charAt(this.position) == ':') {
      this.position++;
      if (bounds.size() == 0) {
        implicitObjectBound = true;
      }
      bounds.add(parseReferenceType());
    }

    ClassType type = new ClassType(
      name,
      bounds.toArray(new TypeWithVisibility[bounds.size()]),
      null,
      implicitObjectBound);

    // Registering here lets later bounds and later parameter types find the variable through
    // findTypeVariable; a repeated name replaces the earlier entry.
    scope.put(name, type);
    return type;
  }

  private TypeWithVisibility parseReturnType() {
    // 'V' (void) is valid only as a return type, so it is checked here rather than in
    // parseJavaType, and the shared VoidType.INSTANCE is returned.
    if (signature.charAt(position) == 'V') {
      position++;
      return VoidType.INSTANCE;
    }
    return parseJavaType();
  }

  private TypeWithVisibility parseReferenceType() {
    TypeWithVisibility type;
    // Dispatches on the current character without consuming it. Any other character yields null,
    // which callers treat as the end of a list or as an error, and only the three parsed forms are
    // interned.
    switch (signature.charAt(position)) {
      case 'L':
        type = parseClassTypeSignature();
        break;
      case '[':
        type = parseArrayType();
        break;
      case 'T':
        type = parseTypeVariable();
        break;
      default:
        return null;
    }
    return factory.internType(type);
  }

  private TypeWithVisibility parseArrayType() {
    // For "[[I" the start is 0 and skipChar stops at 2, giving two dimensions over the element
    // type int, which parseJavaType reads next.
    int position = this.position;
    int end = skipChar('[');
    return new ArrayType(parseJavaType(), end - position);
  }

  private TypeWithVisibility parseTypeVariable() {
    // For "TU;" the name is the text between 'T' and the next ';', and the cursor moves past the
    // ';'. A name found in neither map becomes a TypeVariableReference placeholder.
    String name = factory.internString(
        signature.substring(position + 1, indexOfExpected(';')));
    ClassType type = findTypeVariable(name);
    return type != null ? type : new TypeVariableReference(name);
  }

  private void resolveUnresolved(ArrayList<TypeWithVisibility> parameters) {
    // Each entry that resolveType replaces is stored again in scope under its name, so later
    // lookups see the updated ClassType rather than the one parseTypeParameter stored.
    int i = 0;
    int n = parameters.size();
    while (i < n) {
      TypeWithVisibility type = resolveType(parameters.get(i));
      if (type != null) {
        parameters.set(i, type);
        scope.put(type.asClassType().getName(), type.asClassType());
      }
      i++;
    }
  }

  private TypeWithVisibility resolveType(TypeWithVisibility type) {
    // A null result means "no replacement". It comes back for a ClassType that resolveClassType
    // left unchanged, for a reference still found in neither map, and for every other kind of
    // type.
    if (type instanceof ClassType) {
      ClassType resolved = resolveClassType(type);
      return resolved != type ? resolved : null;
    } else if (type instanceof TypeVariableReference) {
      return findTypeVariable(((TypeVariableReference) type).getName());
    } else {
      return null;
    }
  }

  private ClassType resolveClassType(TypeWithVisibility type) {
    ClassType cls = type.asClassType();
    TypeWithVisibility[] arguments = cls.getTypeArguments();
    int i = 0;
    // The class is rebuilt through withTypeArgument one argument at a time, only for arguments
    // that resolve to a different object. With no change the same instance comes back, which
    // resolveType uses as its "unchanged" test.
    while (i < arguments.length) {
      TypeWithVisibility argument = resolveType(arguments[i]);
      if (argument != null && argument != arguments[i]) {
        cls = cls.withTypeArgument(i, argument);
      }
      i++;
    }
    return cls;
  }

  private ClassType findTypeVariable(String name) {
    // Class-level variables win over method-level ones of the same name.
    ClassType var = classTypeVars.get(name);
    return var != null ? var : methodTypeVars.get(name);
  }

  private TypeWithVisibility parseJavaType() {
    // Primitive descriptors are a single character, so exactly one position is consumed; anything
    // else falls through to the reference forms.
    PrimitiveType primitive = PrimitiveType.fromDescriptor(signature.charAt(position));
    if (primitive != null) {
      position++;
      return primitive;
    }
    return parseReferenceType();
  }

  private int indexOfExpected(char expected) {
    // Moves the cursor just past the found character but returns that character's own index, so
    // callers can use it as a substring end; an absent character raises IllegalStateException.
    int sep = signature.indexOf(expected, position);
    if (sep == -1) {
      throw new IllegalStateException("Corruption");
    }
    position = sep + 1;
    return sep;
  }

  private int skipChar(char c) {
    // Returns the index of the first character that is not c; running off the end of the string
    // throws from charAt.
    while (signature.charAt(position) == c) {
      position++;
    }
    return position;
  }

  private TypeDescriptor parseClassDesignator() {
    int position = this.position;
    // findNameEnd moves this.position to the delimiter first, so the 'L' check uses the saved
    // start. The name is the text between 'L' and the first '<', '.' or ';', so
    // "Ljava/lang/Class<" gives java/lang/Class.
    int semicolon = findNameEnd();
    if (signature.charAt(position++) != 'L') {
      throw new IllegalArgumentException("Invalid signature, invalid class designator");
    }
    return factory.internName(signature.substring(position, semicolon), '/');
  }

  private int findNameEnd() {
    // Leaves the cursor on the delimiter, not past it, so callers can tell '<', '.' and ';' apart.
    // A name with none of them before the end is rejected.
    int position = this.position;
    while (position < signature.length()) {
      char c = signature.charAt(position);
      if (c == '<' || c == '.' || c == ';') {
        this.position = position;
        return position;
      }
      position++;
    }
    throw new IllegalStateException("Corrupted name");
  }

  public static void main(String args[]) {
    // Parses a sample method signature declaring U bounded by a class, taking Class<U> and U and
    // returning Class<? extends U>.
    NameInterner interner = new NameInterner();
    SignatureParser p = new SignatureParser(interner);
    p.parseMethodSignature("<U:Ljava/lang/Foo;>(Ljava/lang/Class<TU;>;TU;)Ljava/lang/Class<+TU;>;");
  }
}
