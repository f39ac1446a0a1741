// Stand-in for the Branch referral SDK's BranchUniversalObject (shortened name io.a.a.a_2). The link
// service is not rebuilt: a link is the long form, its metadata and channel as query parameters, and the
// share sheet is Android's own chooser.
package io.a.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import io.a.b.d_2;

public class a_2 {
    private static final String LINK_BASE = "https://app.link/";
    private final Map<String, String> metadata = new LinkedHashMap<>();

    /** addContentMetadata */
    public a_2 a(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    private String link(io.a.b.a.a_2 properties) {
        Uri.Builder uri = Uri.parse(LINK_BASE).buildUpon();
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            uri.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        if (!properties.channel().isEmpty()) {
            uri.appendQueryParameter("channel", properties.channel());
        }
        return uri.build().toString();
    }

    /** generateShortUrl */
    public void a(Activity activity, io.a.b.a.a_2 properties, d_2.b_2 callback) {
        callback.a(link(properties), null);
    }

    /** showShareSheet */
    public void a(Activity activity, io.a.b.a.a_2 properties, io.a.b.a.b_2 style, d_2.c_2 listener) {
        listener.a();
        String url = link(properties);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, style.title())
                .putExtra(Intent.EXTRA_TEXT, style.message() + "\n" + url);
        activity.startActivity(Intent.createChooser(send, style.title()));
        listener.a(url, null, null);
        listener.b();
    }
}
