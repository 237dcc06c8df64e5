package app.io;

import java.security.MessageDigest;

import app.collections.ArrayCopy;
import app.common.ToastUtil;

/**
 * Byte string whose bytes lie in several arrays, read through directory without being joined
 * first. With n segments, directory holds n cumulative end offsets followed by n start positions.
 * Example: directory [3, 5, 0, 10] means segment 0 gives logical bytes 0..2 from index 0, and
 * segment 1 gives bytes 3..4 from index 10.
 */
public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;
    // First segments.length entries: cumulative end offsets; the rest: each segment's start position.
    public final transient int[] directory;

    public SegmentedByteString(byte[][] segments, int[] directory) {
        // The inherited data array is left empty, so every member that reads bytes must go through
        // segments and directory here.
        super(ByteString.EMPTY.data);
        this.segments = segments;
        this.directory = directory;
    }

    @Override // app.io.ByteString
    public ByteString digest(String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            int segment_count = this.segments.length;
            int s = 0;
            int pos = 0;
            while (s < segment_count) {
                int segment_pos = this.directory[segment_count + s];
                int segment_next_pos = this.directory[s];
                messageDigest.update(this.segments[s], segment_pos, segment_next_pos - pos);
                s++;
                pos = segment_next_pos;
            }
            byte[] digest = messageDigest.digest();
            ToastUtil.checkNotNullExpressionValue(digest, "digest.digest()");
            return new ByteString(digest);
        } catch (Throwable th) {
            // Rethrows checked exceptions such as NoSuchAlgorithmException without declaring them.
            throw sneakyRethrow(th);
        }
    }

    @Override // app.io.ByteString
    public int size() {
        // The last cumulative end offset is the total length. This needs at least one segment.
        return this.directory[this.segments.length - 1];
    }

    @Override // app.io.ByteString
    public boolean equals(Object other) {
        if (other != this) {
            if (other instanceof ByteString) {
                ByteString byteString = (ByteString) other;
                if (byteString.size() == size() && rangeEqualsByteString(0, byteString, 0, size())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // app.io.ByteString
    public byte byteAt(int index) {
        // The bounds check runs before findSegment, so an out-of-range index throws here instead
        // of picking a wrong segment.
        ByteUtil.checkOffsetAndCount(this.directory[this.segments.length - 1], index, 1L);
        int segment = ToastUtil.findSegment(this, index);
        int segment_offset = segment == 0 ? 0 : this.directory[segment - 1];
        int segment_pos = this.directory[this.segments.length + segment];
        // Example: with [3, 5, 0, 10], index 4 is in segment 1, which starts at logical offset 3,
        // so the array index is 4 - 3 + 10 = 11.
        return this.segments[segment][(index - segment_offset) + segment_pos];
    }

    @Override // app.io.ByteString
    public boolean rangeEqualsByteString(int byte_str_offset, ByteString other, int other_offset, int byte_count) {
        ToastUtil.checkNotNullParameter(other, "other");
        // Written as offset <= size() - count so that offset + count cannot overflow. A range that
        // does not fit returns false rather than throwing.
        if (byte_str_offset >= 0 && byte_str_offset <= size() - byte_count) {
            int end = byte_str_offset + byte_count;
            int segment = ToastUtil.findSegment(this, byte_str_offset);
            int pos = byte_str_offset;
            while (pos < end) {
                int segment_offset = segment == 0 ? 0 : this.directory[segment - 1];
                int segment_size = this.directory[segment] - segment_offset;
                int segment_pos = this.directory[this.segments.length + segment];
                // Each chunk ends at whichever comes first, the end of the requested range or the
                // end of the current segment.
                int segment_next_pos = Math.min(end, segment_offset + segment_size);
                int len = segment_next_pos - pos;
                if (other.rangeEqualsArray(other_offset, this.segments[segment], (pos - segment_offset) + segment_pos, len)) {
                    other_offset += len;
                    pos += len;
                    segment++;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // app.io.ByteString
    public boolean rangeEqualsArray(int offset, byte[] other, int other_offset, int byte_count) {
        ToastUtil.checkNotNullParameter(other, "other");
        // Both ranges are checked the same way, by subtraction, so an out-of-range request returns
        // false.
        if (offset >= 0 && offset <= size() - byte_count && other_offset >= 0 && other_offset <= other.length - byte_count) {
            int end = offset + byte_count;
            int segment = ToastUtil.findSegment(this, offset);
            int pos = offset;
            while (pos < end) {
                int segment_offset = segment == 0 ? 0 : this.directory[segment - 1];
                int segment_size = this.directory[segment] - segment_offset;
                int segment_pos = this.directory[this.segments.length + segment];
                int segment_next_pos = Math.min(end, segment_offset + segment_size);
                int len = segment_next_pos - pos;
                if (ByteUtil.arrayRangeEquals(this.segments[segment], (pos - segment_offset) + segment_pos, other, other_offset, len)) {
                    other_offset += len;
                    pos += len;
                    segment++;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // app.io.ByteString
    public int hashCode() {
        // A stored 0 means "not computed". Content whose hash is 0 is therefore recomputed on
        // every call.
        int i = this.hash;
        if (i != 0) {
            return i;
        }
        int result = 1;
        int segment_count = this.segments.length;
        int s = 0;
        int pos = 0;
        while (s < segment_count) {
            int segment_pos = this.directory[segment_count + s];
            int segment_next_pos = this.directory[s];
            byte[] data = this.segments[s];
            // This is the end index within data, not a length.
            int segment_len = (segment_next_pos - pos) + segment_pos;
            for (int j = segment_pos; j < segment_len; j++) {
                // Same formula as Arrays.hashCode(byte[]): start at 1, then 31 * result + byte,
                // over the logical bytes in order.
                result = (result * 31) + data[j];
            }
            s++;
            pos = segment_next_pos;
        }
        this.hash = result;
        return result;
    }

    @Override // app.io.ByteString
    public void writeTo(Buffer buffer, int offset, int byteCount) {
        int end = offset + byteCount;
        int segment = ToastUtil.findSegment(this, offset);
        int pos = offset;
        while (pos < end) {
            int segment_offset = segment == 0 ? 0 : this.directory[segment - 1];
            int segment_size = this.directory[segment] - segment_offset;
            int segment_pos = this.directory[this.segments.length + segment];
            int segment_next_pos = Math.min(end, segment_offset + segment_size);
            int len = segment_next_pos - pos;
            int start = (pos + segment_pos) - segment_offset;
            byte[] data = this.segments[segment];
            Segment tail = new Segment(data, start, start + len, true, false);
            Segment head = buffer.head;
            // An empty buffer starts its circular list with this segment linked to itself.
            if (head == null) {
                tail.prev = tail;
                tail.next = tail;
                buffer.head = tail;
            } else {
                // The head's prev is the last segment of the circular list, so the new segment is
                // appended at the end.
                Segment last = head.prev;
                ToastUtil.checkNotNull(last);
                last.push(tail);
            }
            pos += len;
            segment++;
        }
        buffer.size += size();
    }

    /**
     * Copies all logical bytes into one array of size() bytes. With [3, 5, 0, 10], that is 3 bytes
     * from index 0, then 2 bytes from index 10.
     */
    public byte[] flatten() {
        int segment_count = this.segments.length;
        byte[] result = new byte[size()];
        int s = 0;
        int directory_index = 0;
        int pos = 0;
        while (s < segment_count) {
            int segment_pos = this.directory[segment_count + s];
            int segment_next_pos = this.directory[s];
            byte[] data = this.segments[s];
            int segment_len = segment_next_pos - pos;
            // directory_index is the write position in result. It advances by each segment's
            // length.
            ArrayCopy.copyInto(data, result, directory_index, segment_pos, segment_pos + segment_len);
            directory_index += segment_len;
            s++;
            pos = segment_next_pos;
        }
        return result;
    }

    @Override // app.io.ByteString
    public String base64() {
        return toByteString().base64();
    }

    @Override // app.io.ByteString
    public String hex() {
        return toByteString().hex();
    }

    @Override // app.io.ByteString
    public byte[] toByteArray() {
        return flatten();
    }

    @Override // app.io.ByteString
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    public final ByteString toByteString() {
        return new ByteString(flatten());
    }

    @Override // app.io.ByteString
    public String toString() {
        return toByteString().toString();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
