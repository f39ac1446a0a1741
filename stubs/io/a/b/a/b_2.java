// Stand-in for the Branch referral SDK's ShareSheetStyle (shortened name io.a.b.a.b_2): the title, message
// and preferred apps of the share sheet.
package io.a.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import io.a.b.an;

public class b_2 {
    private final String title;
    private final String message;
    private final List<an.a_2> preferred = new ArrayList<>();

    public b_2(Context context, String title, String message) {
        this.title = title;
        this.message = message;
    }

    /** setCopyUrlStyle */
    public b_2 a(Drawable icon, String label, String copiedMessage) {
        return this;
    }

    /** setMoreOptionStyle */
    public b_2 a(Drawable icon, String label) {
        return this;
    }

    /** addPreferredSharingOption */
    public b_2 a(an.a_2 option) {
        preferred.add(option);
        return this;
    }

    public String title() {
        return title;
    }

    public String message() {
        return message;
    }
}
