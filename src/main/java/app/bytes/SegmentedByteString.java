/*
 * Wraps the first byteCount bytes of a buffer's segment chain by keeping references to each
 * segment's data array and marking those segments shared. The directory maps positions to
 * segments: a binary search over cumulative end offsets finds the segment holding a position, and
 * the stored start position locates that byte in its array. Byte access, range comparison,
 * equality, hashing, toByteArray and write walk the segments through the directory. Text
 * encodings, lowercasing, substring and toString first flatten everything into a contiguous
 * ByteString.
 */
package app.bytes;

import java.util.Arrays;

/**
 * A byte string whose bytes are spread over the data arrays of several buffer segments instead of
 * a single array.
 */
public final class SegmentedByteString extends ByteString {
  /**
   * One data array per segment, in buffer order; an array may hold bytes outside this string, so
   * reads must go through directory offsets.
   */
  public final transient byte[][] segments;
  // First half: the end offset of each segment within this byte string.
  // Second half: the start position of each segment within its data array.
  public final transient int[] directory;

  public SegmentedByteString(Buffer buffer, int byteCount) {
    // No single backing array is passed; the overrides below read the bytes from segments instead.
    super(null);
    // Throws ArrayIndexOutOfBoundsException if byteCount is negative or larger than buffer.size.
    Util.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment. Should be impossible!
      }
      offset += s.limit - s.pos;
      segmentCount++;
    }
    segments = new byte[segmentCount][];
    // Twice the segment count, because both halves need one entry per segment.
    directory = new int[segmentCount * 2];

    // Walk through the buffer again to assign segments and build the directory.
    int pos = 0;
    int i = 0;
    for (Segment s = buffer.head; pos < byteCount; s = s.next) {
      segments[i] = s.data;
      pos += s.limit - s.pos;
      // Example: segments with 5 and 8 readable bytes and byteCount 10 give end offsets 5 and 10,
      // not 5 and 13.
      if (pos > byteCount) {
        pos = byteCount; // Only count bytes up to byteCount.
      }
      directory[i] = pos;
      directory[segments.length + i] = s.pos;
      // The segment's data array is now also referenced by this byte string, so the segment is
      // flagged as shared.
      s.shared = true;
      i++;
    }
  }

  /**
   * Each of these delegating calls copies every byte into a new array first.
   */
  @Override public String utf8() {
    return toByteString().utf8();
  }

  @Override public String base64() {
    return toByteString().base64();
  }

  @Override public String hex() {
    return toByteString().hex();
  }

  @Override public ByteString toAsciiLowercase() {
    return toByteString().toAsciiLowercase();
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override public byte getByte(int pos) {
    Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segmentIndex(pos);
    // Offset within this string of the segment's first byte.
    int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    // Example: end offsets [5, 10] and starts [2, 3]; pos 7 is in segment 1, so the index is 7 - 5
    // + 3 = 5.
    return segments[segment][(pos - segmentOffset) + segmentPos];
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  @Override public byte[] toByteArray() {
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentOffset = 0;
    for (int s = 0, segmentLimit = segments.length; s < segmentLimit; s++) {
      int segmentPos = directory[segmentLimit + s];
      // Segment s contributes directory[s] minus the previous end offset bytes, read from its
      // start position.
      int nextSegmentOffset = directory[s];
      System.arraycopy(segments[s], segmentPos, result, segmentOffset,
          nextSegmentOffset - segmentOffset);
      segmentOffset = nextSegmentOffset;
    }
    return result;
  }

  @Override public void write(Buffer buffer) {
    int segmentOffset = 0;
    for (int s = 0, segmentLimit = segments.length; s < segmentLimit; s++) {
      // Get the start index and offset from the directory.
      int segmentPos = directory[segmentLimit + s];
      int nextSegmentOffset = directory[s];

      // Built over the same data arrays; the limit counts only this string's bytes, so a partly
      // counted last segment stops at byteCount.
      Segment segment = new Segment(segments[s], segmentPos,
          segmentPos + (nextSegmentOffset - segmentOffset));
      // An empty buffer gets a one-element circular list; otherwise head.prev is the tail, and the
      // new segment is pushed there.
      if (buffer.head == null) {
        segment.prev = segment;
        segment.next = segment;
        buffer.head = segment;
      } else {
        buffer.head.prev.push(segment);
      }

      segmentOffset = nextSegmentOffset;
    }
    // After the loop, segmentOffset equals this string's size.
    buffer.size += segmentOffset;
  }

  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Subtracting byteCount instead of adding it to the offset avoids int overflow; out-of-range
    // input returns false instead of throwing.
    if (offset < 0
        || offset > size() - byteCount
        || otherOffset < 0
        || otherOffset > other.length - byteCount) {
      return false;
    }

    int segmentIndex = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
      int segmentSize = directory[segmentIndex] - segmentOffset;
      int segmentPos = directory[segments.length + segmentIndex];

      // Only the first step can start mid-segment; later steps start at segmentOffset.
      int stepSize = Math.min(byteCount, segmentSize - (offset - segmentOffset));
      int segmentStart = segmentPos + (offset - segmentOffset);
      if (!Util.arrayRangeEquals(segments[segmentIndex], segmentStart, other, otherOffset,
          stepSize)) {
        return false;
      }

      offset += stepSize;
      otherOffset += stepSize;
      byteCount -= stepSize;
      segmentIndex++;
    }

    return true;
  }

  /** Returns the index of the segment that holds the byte at {@code pos}. */
  public final int segmentIndex(int pos) {
    // The search looks for pos + 1 among end offsets: a hit is the segment ending just after pos,
    // a miss gives the insertion point. With ends [5, 10], pos 4 finds index 0, and pos 5 searches
    // for 6 and gets 1.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  public final ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  @Override public String toString() {
    return toByteString().toString();
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;

    if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      if (that.size() == size()) {
        // Walk through the segments to confirm the other byte string has the same bytes.
        int byteCount = size();
        int offset = 0;
        int otherOffset = 0;
        for (int s = segmentIndex(0); byteCount > 0; s++) {
          int segmentOffset = s == 0 ? 0 : directory[s - 1];
          int segmentSize = directory[s] - segmentOffset;
          int stepSize = Math.min(byteCount, segmentSize - (offset - segmentOffset));
          int segmentPos = offset - segmentOffset + directory[segments.length + s];

          // The other string's rangeEquals is called with this segment's array as its argument, so
          // any ByteString subclass compares without flattening.
          if (!that.rangeEquals(otherOffset, segments[s], segmentPos, stepSize)) {
            return false;
          }

          offset += stepSize;
          otherOffset += stepSize;
          byteCount -= stepSize;
        }

        return true;
      }
    }

    return false;
  }

  @Override public int hashCode() {
    // A cached value of 0 means not yet computed, so a hash that really is 0 is recomputed on
    // every call.
    int hash = this.hashCode;
    if (hash != 0) return hash;

    // The same 31 * hash + byte recurrence from 1 as Arrays.hashCode over the flattened bytes.
    hash = 1;
    int segmentOffset = 0;
    for (int i = 0, segmentCount = segments.length; i < segmentCount; i++) {
      byte[] segment = segments[i];
      int segmentPos = directory[segmentCount + i];
      int nextSegmentOffset = directory[i];
      int segmentSize = nextSegmentOffset - segmentOffset;

      for (int j = segmentPos, limit = segmentPos + segmentSize; j < limit; j++) {
        hash = 31 * hash + segment[j];
      }
      segmentOffset = nextSegmentOffset;
    }
    this.hashCode = hash;
    return hash;
  }
}
