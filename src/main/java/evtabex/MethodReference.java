package evtabex;

/**
 * A reference to a method, as pooled by {@link NameInterner}.
 */
final class MethodReference {
}
