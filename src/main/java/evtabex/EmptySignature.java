/*
 * Declares an empty package-private class with no members.
 */
package evtabex;

class EmptySignature {}
