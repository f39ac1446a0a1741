// Stand-in for Fotoapparat's flash selectors (shortened name io.fotoapparat.e.c.b_2).
package io.fotoapparat.e.c;

public final class b_2 {
    private final String flash;

    private b_2(String flash) {
        this.flash = flash;
    }

    /** off */
    public static b_2 b() {
        return new b_2("off");
    }

    @Override
    public String toString() {
        return flash;
    }
}
