package evtabex;

import java.io.IOException;

abstract class ReaderBase {

  abstract AnnotationIndex readAt(int offset) throws IOException;

  abstract int nextIndex(int offset);
}
