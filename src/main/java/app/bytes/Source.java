/*
 * Declares a closeable origin that reads counted bytes into a Buffer.
 */
package app.bytes;

import java.io.Closeable;

public interface Source extends Closeable {
  long read(Buffer sink, long byteCount);

  @Override void close();
}
