package com.briteTo.distributortransaction;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import com.briteTo.testing.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the distributor area's tests share: finding views and the backend's rows. */
public final class DistributorTestSupport {

    private DistributorTestSupport() {
    }

    /**
     * Stores what a distributor's login stores (ForgotApi.loginWithCredentials and LoginFragment):
     * the ARN, user id, session token and the logged-in flags; and the server date.
     */
    public static void loginAs(String arn, String userId, String name) {
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putString("ARN_CODE", arn);
        prefs.putString("user_id_login_response", userId);
        prefs.putString("user_transaction_token", "token-" + userId);
        prefs.putString("distributor_name", name);
        prefs.putBoolean("transaction_Logged_In", true);
        prefs.putString("current_user_type", "Distributor");
        prefs.putString("logged_in_distributor_user_id", userId);
        // The server date, in .NET ticks, as the home screen's date sync stores it.
        prefs.putLong("CurrentDateForEtf", System.currentTimeMillis() * 10000L + 621355968000000000L);
        // A new login starts with no client cached from an earlier session.
        DistributorSession.getInstance().clearTransactions();
        DistributorSession.getInstance().clearInvestors();
        DistributorSession.getInstance().setVersion(userId);
        DistributorSession.getInstance().setFolioNumber(arn);
    }

    /**
     * The request the activity made to start an activity of the type for a result, waiting for
     * it. Robolectric keeps one queue for all activities, with plain starts in it too: those
     * before it are dropped.
     */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> type) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        AppTestSupport.waitUntil(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
                found[0] = type.getName().equals(next.intent.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Picks the entry with the name or code in the list screen (TransactionCommonListActivity)
     * that the host opened for a result, and hands the choice back as that screen does.
     */
    public static void pick(Activity host, String nameOrCode) {
        ShadowActivity.IntentForResult open = startedForResult(host, TransactionCommonListActivity.class);
        TransactionCommonListActivity list = Robolectric.buildActivity(TransactionCommonListActivity.class, open.intent).setup().get();
        ListView items = list.findViewById(R.id.purchase_schemes_listview);
        for (int i = 0; i < items.getCount(); i++) {
            TransactionRecord r = (TransactionRecord) items.getItemAtPosition(i);
            if (nameOrCode.equals(r.getName()) || nameOrCode.equals(r.getTransactionRef())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getItemIdAtPosition(i));
                Shadows.shadowOf(host).receiveResult(open.intent, Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
                AppTestSupport.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no entry " + nameOrCode);
    }

    /** The first row of a backend collection whose field holds the value. */
    public static JsonObject row(StubBackend backend, String table, String field, String value) {
        synchronized (backend.table(table)) {
            for (JsonObject r : backend.table(table)) {
                if (r.has(field) && value.equals(r.get(field).getAsString())) {
                    return r;
                }
            }
        }
        throw new AssertionError("no " + table + " with " + field + " " + value);
    }

    /** The views of a type in a view tree, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The view in a tree that shows exactly this text. */
    public static View withText(View root, String text) {
        for (TextView v : views(root, TextView.class)) {
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** All the text of a view tree, one line a view. */
    public static String text(View root) {
        StringBuilder b = new StringBuilder();
        for (TextView v : views(root, TextView.class)) {
            if (v.getText().length() > 0) {
                b.append(v.getText()).append('\n');
            }
        }
        return b.toString();
    }

    /** The text of each item of a list's adapter, bound into a fresh view of its own. */
    @SuppressWarnings("unchecked")
    public static List<String> items(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(text(holder.itemView));
        }
        return out;
    }

    /** Lays the list out and clicks its first shown item that holds the text. */
    public static void clickItem(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** The text of the dialog shown last while it shows, else "". */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView()) : "";
    }
}
