/*
 * Declares the reader contract: read yields an AnnotationIndex for a version, and mapIndex
 * converts an int index.
 */
package evtabex;

import java.io.IOException;

abstract class ReaderBase {

  abstract AnnotationIndex read(int version) throws IOException;

  abstract int mapIndex(int index);
}
