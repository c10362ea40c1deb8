/*
 * Mutable width-height pair with value equality, a hash mixing both fields, and a "WxH" string
 * form.
 */
package unnamed;

public final class Size2 {
    public int width;
    public int height;

    public int getHeight() {
        return this.height;
    }

    public boolean equals(Object rhs) {
        if (rhs instanceof Size2) {
            Size2 that = (Size2) rhs;
            return this.width == that.width && this.height == that.height;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // For example, 2x3 hashes to 2*32713+3 = 65429; large widths wrap around in int
        // arithmetic.
        return this.width * 32713 + this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public String toString() {
        return this.width + "x" + this.height;
    }
}
