// Stand-in for okio's ByteString (shortened name b.f): hands on to okio.ByteString.
package b;

import okio.ByteString;

public final class f implements Comparable<f> {
    private final ByteString bytes;

    private f(ByteString bytes) {
        this.bytes = bytes;
    }

    /** of */
    public static f a(byte... data) {
        return new f(ByteString.of(data));
    }

    /** decodeBase64: null when the text is not Base64 */
    public static f b(String base64) {
        ByteString decoded = ByteString.decodeBase64(base64);
        return decoded == null ? null : new f(decoded);
    }

    /** toByteArray */
    public byte[] i() {
        return bytes.toByteArray();
    }

    @Override
    public int compareTo(f other) {
        return bytes.compareTo(other.bytes);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof f && ((f) other).bytes.equals(bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }

    @Override
    public String toString() {
        return bytes.toString();
    }
}
