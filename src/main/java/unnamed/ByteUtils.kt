package unnamed

/** Shared cursor that [resolveCursor] replaces with a fresh one. */
val DEFAULT_CURSOR = Buffer2.Cursor()

fun ByteString2.resolveDimension(value: Int): Int {
  return if (value == SENTINEL) size else value
}

fun resolveCursor(unsafeCursor: Buffer2.Cursor): Buffer2.Cursor {
  return if (unsafeCursor === DEFAULT_CURSOR) Buffer2.Cursor() else unsafeCursor
}

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
  // (offset or byteCount) is negative if either one is. Comparing size - offset avoids the
  // overflow that offset + byteCount could cause.
  if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
    throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
  }
}

fun Byte.toHexString(): String {
  val lowerBits = toInt() and 0xf
  // Masking after the shift drops the sign extension of negative bytes, keeping the index in
  // 0..15.
  val upperBits = (toInt() shr 4) and 0xf
  return charArrayOf(HexDigits.digits()[upperBits], HexDigits.digits()[lowerBits]).concatToString()
}

fun rangeEquals(
  a: ByteArray,
  aOffset: Int,
  b: ByteArray,
  bOffset: Int,
  byteCount: Int
): Boolean {
  // A byteCount of 0 returns true. Out-of-range offsets throw instead of returning false.
  for (i in 0..byteCount - 1) {
    if (a[i + aOffset] != b[i + bOffset]) return false
  }
  return true
}

/** Reverses the bytes in this number. */
fun Int.reverseBytes(): Int {
  // For example, 0x12345678 becomes 0x78563412.
  return (
    this and 0xff shl 24 or
    (this and 0xff00 shl 8) or
    (this and -0x1000000 ushr 24) or
    (this and 0x00ff0000 ushr 8))
}

/** Reverses the bytes in this number. */
fun Short.reverseBytes(): Short {
  val s = toInt() and 0xffff
  return (((s and 0xff shl 8) or (s and 0xff00 ushr 8))).toShort()
}

/**
 * Returns a string which represents this integer in hexadecimal, without leading zeros. Negative
 * values are expressed using two's complement.
 */
fun Int.toHexString(): String {
  // Without this, indexOfFirst would return -1 for eight '0' characters.
  if (this == 0) return "0"
  val result = CharArray(8)
  result[0] = HexDigits.digits()[this shr 28 and 0xf]
  result[1] = HexDigits.digits()[this shr 24 and 0xf]
  result[2] = HexDigits.digits()[this shr 20 and 0xf]
  result[3] = HexDigits.digits()[this shr 16 and 0xf]
  result[4] = HexDigits.digits()[this shr 12 and 0xf]
  result[5] = HexDigits.digits()[this shr 8 and 0xf]
  result[6] = HexDigits.digits()[this shr 4 and 0xf]
  result[7] = HexDigits.digits()[this and 0xf]
  // Leading zeros are dropped. For example, 0x0000001A keeps only its last two digits.
  val firstOne = result.indexOfFirst { it != '0' }
  return result.concatToString(startIndex = firstOne)
}

/** Stands for the whole [ByteString2.size] in [resolveDimension]. */
const val SENTINEL = -1234567890
