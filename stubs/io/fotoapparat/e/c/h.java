// Stand-in for Fotoapparat's lens position selectors (shortened name io.fotoapparat.e.c.h).
package io.fotoapparat.e.c;

public final class h {
    private final String lens;

    private h(String lens) {
        this.lens = lens;
    }

    /** back */
    public static h a() {
        return new h("back");
    }

    @Override
    public String toString() {
        return lens;
    }
}
