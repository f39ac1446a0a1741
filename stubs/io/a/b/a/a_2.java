// Stand-in for the Branch referral SDK's LinkProperties (shortened name io.a.b.a.a_2): the channel a link is shared on.
package io.a.b.a;

public class a_2 {
    private String channel = "";

    /** setChannel */
    public a_2 a(String channel) {
        this.channel = channel;
        return this;
    }

    public String channel() {
        return channel;
    }
}
