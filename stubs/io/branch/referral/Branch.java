// Stand-in for the Branch referral SDK's Branch (io.branch.referral.Branch). The referral service is not
// rebuilt: a session answers with the parameters of the link that opened the app (none when there was none).
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    /** BranchReferralInitListener */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, io.a.b.f error);
    }

    protected Branch() {
    }

    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        if (data != null && data.isHierarchical()) {
            try {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            } catch (JSONException e) {
                callback.onInitFinished(null, new io.a.b.f(e.getMessage()));
                return false;
            }
        }
        callback.onInitFinished(params, null);
        return true;
    }
}
