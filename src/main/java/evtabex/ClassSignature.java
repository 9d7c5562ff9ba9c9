/*
 * Holds the type parameters, superclass and interfaces of a generic class signature, as
 * SignatureParser.parseClassSignature builds them. It renders them as a Java-like header such as
 * "<T, U> extends Base implements A, B".
 */
package evtabex;

/**
 * Class signature.
 */
class ClassSignature {

  private final TypeWithVisibility[] typeParameters;
  private final TypeWithVisibility superclass;
  private final TypeWithVisibility[] interfaces;

  ClassSignature(TypeWithVisibility[] typeParameters, TypeWithVisibility superclass, TypeWithVisibility[] interfaces) {
    this.typeParameters = typeParameters;
    this.superclass = superclass;
    this.interfaces = interfaces;
  }

  TypeWithVisibility[] getTypeParameters() {
    return typeParameters;
  }

  TypeWithVisibility getSuperclass() {
    return superclass;
  }

  TypeWithVisibility[] getInterfaces() {
    return interfaces;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    if (typeParameters.length > 0) {
      sb.append('<');
      sb.append(typeParameters[0]);
      for (int i = 1; i < typeParameters.length; i++) {
        sb.append(", ").append(typeParameters[i]);
      }
      sb.append('>');
    }
    // The != is an identity test, so the extends clause is dropped only when the superclass
    // descriptor is the very TypeDescriptor.OBJECT instance. The superclass must be non-null, and
    // since the '>' carries no trailing space the output reads "<T> extends ...".
    if (superclass.getTypeDescriptor() != TypeDescriptor.OBJECT) {
      sb.append(" extends ").append(superclass);
    }
    if (interfaces.length > 0) {
      sb.append(" implements ").append(interfaces[0]);
      for (int i = 1; i < interfaces.length; i++) {
        sb.append(", ").append(interfaces[i]);
      }
    }
    return sb.toString();
  }
}
