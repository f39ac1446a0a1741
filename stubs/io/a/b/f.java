// Stand-in for the Branch referral SDK's BranchError (shortened name io.a.b.f).
package io.a.b;

public class f {
    private final String message;

    public f(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
