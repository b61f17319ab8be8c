/*
 * Presents bytes scattered over several arrays as one ByteString, using directory to map a logical
 * position to an array and an index inside it. Each operation walks the segments in order,
 * deriving a segment's byte count as its cumulative end offset minus the previous one. digest,
 * equality, hashing and writing to a Buffer work segment by segment without first building one
 * array. toString and the String and ByteString conversions instead flatten the bytes into a new
 * ByteString first.
 */
package app.io

import java.security.MessageDigest
import lookup.BufferLookup
import okio.ByteString
import okio.Segment

/**
 * An immutable sequence of bytes that knows the byte-offsets of its Segments.
 * The first half of [directory] holds the cumulative end offset of each segment, the second half
 * the start position of each segment inside its array.
 */
class SegmentedByteString(
	@field:Transient val segments: Array<ByteArray>,
	@field:Transient val directory: IntArray,
) : ByteString(ByteString.EMPTY.h()) {
	// Total byte count: the end offset of the last segment.
	override fun k(): Int {
		return directory[segments.size - 1]
	}

	override fun a(): String {
		return toFlatByteString().a()
	}

	override fun m(): String {
		return toFlatByteString().m()
	}

	override fun B(): ByteString {
		return toFlatByteString().B()
	}

	/**
	 * Feeds each segment's slice into the digest in order, so the result equals the digest of the
	 * flattened bytes.
	 */
	override fun digest(algorithm: String): ByteString {
		val digest = MessageDigest.getInstance(algorithm)
		val segmentsCount = segments.size
		var s = 0
		var pos = 0
		while (s < segmentsCount) {
			val segmentPos = directory[segmentsCount + s]
			val nextSegmentOffset = directory[s]
			// With ends [3, 8] and starts [2, 0], this reads 3 bytes from index 2 of array 0, then
			// 8 - 3 = 5 bytes from index 0 of array 1.
			digest.update(segments[s], segmentPos, nextSegmentOffset - pos)
			pos = nextSegmentOffset
			s++
		}
		return ByteString(digest.digest())
	}

	override fun q(): ByteArray {
		return flattenSegments()
	}

	/**
	 * Copies every segment's slice back to back into a new array of the total size.
	 */
	fun flattenSegments(): ByteArray {
		val bytes = ByteArray(size)
		val segmentsCount = segments.size
		var s = 0
		var pos = 0
		var bytesPos = 0
		while (s < segmentsCount) {
			val segmentPos = directory[segmentsCount + s]
			val nextSegmentOffset = directory[s]
			val segmentByteCount = nextSegmentOffset - pos
			val segment = segments[s]
			segment.copyInto(
				bytes,
				bytesPos,
				segmentPos,
				segmentPos + segmentByteCount
			)
			bytesPos += segmentByteCount
			pos = nextSegmentOffset
			s++
		}
		return bytes
	}

	fun toFlatByteString(): ByteString {
		return ByteString(flattenSegments())
	}

	/**
	 * Fails through the bounds check unless pos lies in [0, total size).
	 */
	override fun r(pos: Int): Byte {
		ArrayBounds.checkOffsetAndCount(
			directory[segments.size - 1].toLong(),
			pos.toLong(),
			1
		)
		val segment = BufferLookup.segmentIndex(this, pos)
		// Segment 0 starts at logical offset 0, and any later segment starts at the previous
		// segment's end.
		val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
		val segmentPos = directory[segments.size + segment]
		// With ends [3, 8] and starts [2, 0], if pos 4 falls in segment 1, the offset is 3, the
		// start is 0, and the byte is read from index 4 - 3 + 0 = 1 of array 1.
		return segments[segment][pos - segmentOffset + segmentPos]
	}

	/**
	 * Only this string's range is checked up front; the bounds of other are left to
	 * other.rangeEquals.
	 */
	override fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean {
		if (offset < 0 || offset > size - byteCount) {
			return false
		}
		val limit = offset + byteCount
		var s = BufferLookup.segmentIndex(this, offset)
		var otherCurPos = otherOffset
		var pos = offset
		while (pos < limit) {
			val segmentOffset = if (s == 0) 0 else directory[s - 1]
			val nextSegmentOffset = directory[s]
			val segmentPos = directory[segments.size + s]
			// Clamps the comparison to whichever ends first: the requested range or the current
			// segment.
			val segmentLimit = limit.coerceAtMost(segmentOffset + nextSegmentOffset - segmentOffset)
			val segmentByteCount = segmentLimit - pos
			if (!other.rangeEquals(otherCurPos, segments[s], segmentPos + (pos - segmentOffset), segmentByteCount)) {
				return false
			}
			otherCurPos += segmentByteCount
			pos += segmentByteCount
			s++
		}
		return true
	}

	override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
		// Unlike the ByteString overload, this one also checks the range inside other before
		// comparing.
		if (offset < 0 || offset > size - byteCount || otherOffset < 0 || otherOffset > other.size - byteCount) {
			return false
		}
		val limit = offset + byteCount
		var s = BufferLookup.segmentIndex(this, offset)
		var otherCurPos = otherOffset
		var pos = offset
		while (pos < limit) {
			val segmentOffset = if (s == 0) 0 else directory[s - 1]
			val nextSegmentOffset = directory[s]
			val segmentPos = directory[segments.size + s]
			val segmentLimit = limit.coerceAtMost(segmentOffset + nextSegmentOffset - segmentOffset)
			val segmentByteCount = segmentLimit - pos
			if (!ArrayBounds.arrayRangeEquals(
					segments[s],
					segmentPos + (pos - segmentOffset),
					other,
					otherCurPos,
					segmentByteCount
			)) {
				return false
			}
			otherCurPos += segmentByteCount
			pos += segmentByteCount
			s++
		}
		return true
	}

	override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
		val limit = offset + byteCount
		var s = BufferLookup.segmentIndex(this, offset)
		var pos = offset
		while (pos < limit) {
			val segmentOffset = if (s == 0) 0 else directory[s - 1]
			val nextSegmentOffset = directory[s]
			val segmentPos = directory[segments.size + s]
			val segmentLimit = limit.coerceAtMost(segmentOffset + nextSegmentOffset - segmentOffset)
			val segmentByteCount = segmentLimit - pos
			// Wraps the matching slice of the existing backing array, marked shared and not owned.
			val copy = Segment(segments[s], segmentPos + (pos - segmentOffset), segmentPos + (pos - segmentOffset) + segmentByteCount,  /* shared= */true,  /* owner= */false)
			buffer.head.let {
				// An empty buffer takes the new segment as its head, with f and g set to the
				// segment itself.
				if (it == null) {
					copy.f = copy
					copy.g = copy
					buffer.head = copy
				} else {
					it.g!!.c(copy)
				}
			}
			pos += segmentByteCount
			s++
		}
		// The buffer's size grows once by the whole count after every slice is linked.
		buffer.size += byteCount
	}

	override fun toString(): String {
		return toFlatByteString().toString()
	}

	override fun equals(o: Any?): Boolean {
		// Checking sizes first means rangeEquals over the full length decides equality of content.
		return o === this || o is ByteString && o.size == size && rangeEquals(0, o, 0, size)
	}

	override fun hashCode(): Int {
		var result = i()
		// A hash is computed over all bytes only when i() yields zero, and the result is passed to
		// v().
		if (result == 0) {
			val segmentsCount = segments.size
			var s = 0
			var pos = 0
			result = 1
			while (s < segmentsCount) {
				val segmentPos = directory[segmentsCount + s]
				val nextSegmentOffset = directory[s]
				val segment = segments[s]
				val segmentLimit = segmentPos + (nextSegmentOffset - pos)
				for (i in segmentPos until segmentLimit) {
					// Bytes go through the same multiply-by-31 sequence as for a flat array, so
					// equal content hashes alike however it is split; bytes [1, 2] give 1*31+1 =
					// 32, then 32*31+2 = 994.
					result = result * 31 + segment[i]
				}
				pos = nextSegmentOffset
				s++
			}
			v(result)
		}
		return result
	}
}
