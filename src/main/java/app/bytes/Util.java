package app.bytes;

import java.nio.charset.Charset;

public final class Util {
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  /** Throws {@code throwable} without having to declare it. */
  public static void sneakyThrow(Throwable throwable) {
    // Binding T to RuntimeException makes the compiler treat the throw as unchecked, so checked
    // exceptions pass undeclared.
    Util.<RuntimeException>sneakyThrow2(throwable);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void sneakyThrow2(Throwable throwable) throws T {
    throw (T) throwable;
  }

  public static void checkOffsetAndCount(long size, long offset, long byteCount) {
    // The OR is negative if either value is; size - offset < byteCount avoids overflowing offset +
    // byteCount.
    if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException(
          String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
    }
  }

  /** Returns true if {@code byteCount} bytes of {@code a} starting at {@code aOffset} equal
   * those of {@code b} starting at {@code bOffset}. */
  public static boolean arrayRangeEquals(
      byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
    // Indexes are not checked first; out-of-range ones throw ArrayIndexOutOfBoundsException.
    for (int i = 0; i < byteCount; i++) {
      if (a[i + aOffset] != b[i + bOffset]) return false;
    }
    return true;
  }
}
