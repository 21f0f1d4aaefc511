/*
 * Abstract byte source whose nested subclasses each override toString for one kind of source. The
 * concatenated source builds its text through a_2.h from a fixed string and a computed length, and
 * the empty source returns a fixed literal.
 */
package com.google.common.io;

import androidx.activity.result.a_2;

import com.google.common.annotations.GwtIncompatible;

@GwtIncompatible
@ElementTypesAreNonnullByDefault
public abstract class ByteSource {
  public class AsCharSource extends CharSource {
    @Override
    public final String toString() {
      throw null;
    }
  }

  public static final class ConcatenatedByteSource extends ByteSource {
    @Override
    public final String toString() {
      return a_2.h("null".length() + 19, "ByteSource.concat(null)");
    }
  }

  /**
   * Extends ByteArrayByteSource, but its own toString replaces the parent's, so the parent's
   * BaseEncoding lookup never runs for it.
   */
  public static final class EmptyByteSource extends ByteArrayByteSource {
    @Override
    public final String toString() {
      return "ByteSource.empty()";
    }
  }

  public static class ByteArrayByteSource extends ByteSource {
    @Override
    public String toString() {
        BaseEncoding.a.getClass();
        throw null;
    }
  }

  public final class SlicedByteSource extends ByteSource {
    @Override
    public final String toString() {
      throw null;
    }
  }
}
