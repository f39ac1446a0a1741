// Stand-in for the Branch referral SDK's SharingHelper (shortened name io.a.b.an) and its SHARE_WITH channels (an.a_2).
package io.a.b;

public final class an {
    private an() {
    }

    /** SHARE_WITH */
    public enum a_2 {
        WHATS_APP, EMAIL
    }
}
