/*
 * Represents one byte string spread over several byte arrays without copying them. For each
 * segment, the first half of the directory holds its end position in the whole string, and the
 * second half holds its start offset inside its array. Size, getByte, hashing, digests,
 * comparisons and buffer writes walk the segments through these entries. Operations that need
 * contiguous bytes copy them through joinSegments into a plain ByteString.
 */
package unnamed

import java.security.MessageDigest

/**
 * Example: arrays A and B that contribute 3 bytes of A from offset 2 and 4 bytes of B from offset
 * 0 give directory [3, 7, 2, 0] and size 7.
 */
internal class SegmentedByteString(
  @field:Transient
  val segments: Array<ByteArray>,
  @field:Transient
  val directory: IntArray,
) : ByteString(EMPTY) {

  /**
   * Java serialization hook. segments and directory are transient, so a plain ByteString is
   * written instead.
   */
  private fun writeReplace(): Any {
    // Serialize as a normal byte string.
    return toByteString()
  }

  override fun utf8(): String {
    return this.toByteString().utf8()
  }

  override fun toByteArray() = joinSegments()

  /**
   * Bounds are checked against size first. With directory [3, 7, 2, 0] and segment 1 chosen for
   * pos 5, segmentStart is 3 and the offset is 0, so B[2] is read.
   */
  override fun getByte(pos: Int): Byte {
    ByteUtils.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
    val segment = segmentIndex(pos)
    val segmentStart = if (segment == 0) 0 else directory[segment - 1]
    val segmentOffset = directory[segments.size + segment]
    return segments[segment][pos - segmentStart + segmentOffset]
  }

  override fun getSize() = directory[segments.size - 1]

  override fun equals(other: Any?): Boolean {
    return when {
      other === this -> true
      other is ByteString -> other.size == size && rangeEquals(0, other, 0, size)
      else -> false
    }
  }

  /**
   * The result is cached in hash, with 0 meaning not yet computed, so a hash that really is 0 is
   * recomputed on each call. Bytes are folded in order as 31 * h + b, the formula
   * java.util.Arrays.hashCode applies to the joined bytes.
   */
  override fun hashCode(): Int {
    val result = hash
    if (result != 0) return result
    var hashCode = 1
    var pos = 0
    for (s in segments.indices) {
      val segmentOffset = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      val segmentSize = nextSegmentOffset - pos
      var i = segmentOffset
      val limit = segmentOffset + segmentSize
      while (i < limit) {
        hashCode = 31 * hashCode + segments[s][i]
        i++
      }
      pos += segmentSize
    }
    hash = hashCode
    return hashCode
  }

  override fun base64(): String {
    return toByteString().base64()
  }

  /**
   * Feeds each segment's slice to the digest in turn, so no joined copy is made.
   */
  override fun digest(algorithm: String): ByteString {
    val messageDigest = MessageDigest.getInstance(algorithm)
    var pos = 0
    for (s in segments.indices) {
      val segmentOffset = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      messageDigest.update(segments[s], segmentOffset, nextSegmentOffset - pos)
      pos = nextSegmentOffset
    }
    return ByteString(messageDigest.digest())
  }

  /** Copies the bytes of all segments into one new byte array. */
  fun joinSegments(): ByteArray {
    val result = ByteArray(size)
    var resultPos = 0
    var pos = 0
    for (s in segments.indices) {
      val segmentOffset = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      val segmentSize = nextSegmentOffset - pos
      segments[s].copyInto(result, resultPos, segmentOffset, segmentOffset + segmentSize)
      resultPos += segmentSize
      pos = nextSegmentOffset
    }
    return result
  }

  /** Returns a [ByteString] equivalent to this. */
  fun toByteString() = ByteString(joinSegments())

  override fun toAsciiLowercase(): ByteString {
    return toByteString().toAsciiLowercase()
  }

  /**
   * Out-of-range offsets or counts give false rather than an exception. Each pass compares at most
   * the bytes left in the current segment, directory[segmentIndex] - pos, then moves on to the
   * next segment.
   */
  override fun internalRangeEquals(
    offset: Int,
    other: ByteArray,
    otherOffset: Int,
    byteCount: Int,
  ): Boolean {
    if (offset < 0 || offset > size - byteCount ||
      otherOffset < 0 || otherOffset > other.size - byteCount
    ) {
      return false
    }

    var segmentIndex = segmentIndex(offset)
    var pos = offset
    var otherPos = otherOffset
    var remainingByteCount = byteCount
    while (remainingByteCount > 0) {
      val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
      val segmentSize = directory[segmentIndex] - segmentOffset
      val segmentPos = directory[segments.size + segmentIndex]
      val count = minOf(remainingByteCount, segmentSize + segmentOffset - pos)
      if (!ByteUtils.rangeEquals(
          segments[segmentIndex],
          segmentPos + (pos - segmentOffset),
          other, otherPos, count)
      ) {
        return false
      }
      otherPos += count
      pos += count
      remainingByteCount -= count
      segmentIndex++
    }

    return true
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteString,
    otherOffset: Int,
    byteCount: Int,
  ): Boolean {
    // Only this string's bounds are checked here. The other string's bounds are left to its
    // internalRangeEquals, which receives this segment's array slice.
    if (offset < 0 || offset > size - byteCount) return false

    var segmentIndex = segmentIndex(offset)
    var pos = offset
    var otherPos = otherOffset
    var remainingByteCount = byteCount
    while (remainingByteCount > 0) {
      val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
      val segmentSize = directory[segmentIndex] - segmentOffset
      val segmentPos = directory[segments.size + segmentIndex]
      val count = minOf(remainingByteCount, segmentSize + segmentOffset - pos)
      if (!other.internalRangeEquals(otherPos, segments[segmentIndex], segmentPos + (pos - segmentOffset),
          count)) {
        return false
      }
      otherPos += count
      pos += count
      remainingByteCount -= count
      segmentIndex++
    }

    return true
  }

  /**
   * Appends the range to buffer without copying the bytes. Each Segment views part of an existing
   * array and is marked shared and not owned.
   */
  override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
    var remainingByteCount = byteCount

    var pos = offset
    var segmentIndex = segmentIndex(offset)
    while (pos < offset + remainingByteCount) {
      val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
      val segmentSize = directory[segmentIndex] - segmentOffset
      val segmentPos = directory[segments.size + segmentIndex]
      // Bytes to take from this segment: up to the end of the range or the end of the segment,
      // whichever comes first.
      val count = minOf(offset + remainingByteCount, segmentSize + segmentOffset) - pos

      val segment = Segment(
        data = segments[segmentIndex],
        pos = segmentPos + (pos - segmentOffset),
        limit = segmentPos + (pos - segmentOffset) + count,
        shared = true,
        owner = false
      )
      // An empty buffer gets a one-element ring whose prev and next point to the segment itself.
      // Otherwise the segment is pushed after the tail, head.prev.
      if (buffer.head == null) {
        segment.prev = segment
        segment.next = segment.prev
        buffer.head = segment.next
      } else {
        // take last element.
        buffer.head!!.prev!!.push(segment)
      }

      pos += count
      segmentIndex++
    }
    // Size grows by the whole byteCount once all segments are linked.
    buffer.size += remainingByteCount
  }

  override fun toString() = toByteString().toString()
}
