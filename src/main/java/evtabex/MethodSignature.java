/*
 * Holds a parsed generic method signature, built by SignatureParser.parseMethodSignature: its type
 * parameters, parameter types, return type and thrown types. It prints them in a declaration-like
 * order, with type parameters first and the throws clause last.
 */
package evtabex;

/**
 * Method signature.
 */
class MethodSignature {

  private final TypeWithVisibility[] typeParameters;
  private final TypeWithVisibility[] parameterTypes;
  private final TypeWithVisibility returnType;
  private final TypeWithVisibility[] exceptionTypes;

  MethodSignature(TypeWithVisibility[] typeParameters, TypeWithVisibility[] parameterTypes,
                  TypeWithVisibility returnType, TypeWithVisibility[] exceptionTypes) {
    this.typeParameters = typeParameters;
    this.parameterTypes = parameterTypes;
    this.returnType = returnType;
    this.exceptionTypes = exceptionTypes;
  }

  public TypeWithVisibility[] getTypeParameters() {
    return typeParameters;
  }

  public TypeWithVisibility getReturnType() {
    return returnType;
  }

  public TypeWithVisibility[] getParameterTypes() {
    return parameterTypes;
  }

  public TypeWithVisibility[] getExceptionTypes() {
    return exceptionTypes;
  }

  /**
   * For type parameter U, parameters A and B, return R and exception E this yields "<U> R (A, B)
   * throws E". The type-parameter block and throws clause appear only when their arrays are
   * non-empty, but the parentheses are always written, giving "R ()" with no parameters; all three
   * arrays must be non-null.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    if (typeParameters.length > 0) {
      sb.append("<");
      sb.append(typeParameters[0]);
      for (int i = 1; i < typeParameters.length; i++) {
        sb.append(", ").append(typeParameters[i]);
      }
      sb.append("> ");
    }
    sb.append(returnType).append(" (");
    if (parameterTypes.length > 0) {
      sb.append(parameterTypes[0]);
      for (int i = 1; i < parameterTypes.length; i++) {
        sb.append(", ").append(parameterTypes[i]);
      }
    }
    sb.append(')');
    if (exceptionTypes.length > 0) {
      sb.append(" throws ").append(exceptionTypes[0]);
      for (int i = 1; i < exceptionTypes.length; i++) {
        sb.append(", ").append(exceptionTypes[i]);
      }
    }

    return sb.toString();
  }
}
