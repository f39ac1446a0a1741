// Stand-in for the Branch referral SDK's Branch under its shortened name (io.a.b.d_2), with its link
// listeners (b_2 link created, c_2 link shared). Keeps the user identity it is given; nothing is sent.
package io.a.b;

import android.content.Context;

import io.branch.referral.Branch;

public class d_2 extends Branch {
    private static d_2 instance;
    private String identity;

    private d_2() {
    }

    /** getTestInstance */
    public static synchronized d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** getInstance */
    public static d_2 b(Context context) {
        return a(context);
    }

    /** setIdentity */
    public void a(String userIdentity) {
        identity = userIdentity;
    }

    /** logout */
    public void d() {
        identity = null;
    }

    /** closeSession */
    public void e() {
    }

    /** resetUserSession */
    public void f() {
        identity = null;
    }

    /** BranchLinkCreateListener */
    public interface b_2 {
        void a(String url, f error);
    }

    /** BranchLinkShareListener */
    public interface c_2 {
        /** onShareLinkDialogLaunched */
        void a();

        /** onShareLinkDialogDismissed */
        void b();

        /** onLinkShareResponse */
        void a(String sharedLink, String sharedChannel, f error);

        /** onChannelSelected */
        void a(String channelName);
    }
}
