/*
 * Declares a closeable, flushable destination that writes counted bytes from a Buffer.
 */
package app.bytes;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
  void write(Buffer source, long byteCount);

  void flush();

  @Override void close();
}
