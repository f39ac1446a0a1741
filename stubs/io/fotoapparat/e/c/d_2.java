// Stand-in for Fotoapparat's focus mode selectors (shortened name io.fotoapparat.e.c.d_2).
package io.fotoapparat.e.c;

public final class d_2 {
    private final String mode;

    private d_2(String mode) {
        this.mode = mode;
    }

    /** autoFocus */
    public static d_2 b() {
        return new d_2("auto");
    }

    @Override
    public String toString() {
        return mode;
    }
}
