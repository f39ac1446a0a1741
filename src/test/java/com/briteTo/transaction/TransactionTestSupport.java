package com.briteTo.transaction;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.briteTo.R;
import com.briteTo.investortransaction.login.LoginService;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.utils.DialogUtils;

import org.robolectric.Robolectric;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.login.StringResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs the seeded investor in through the app's own login service, as the login screen does, and
 * picks a folio as the folio list does: what the transaction screens start from.
 */
public final class TransactionTestSupport {

    private TransactionTestSupport() {
    }

    /** Logs investor1 in and makes the folio at the given position the active one. */
    public static void loginInvestor(int folio) {
        AppTestSupport.backend();
        Object[] result = new Object[1];
        LoginService.loginWithCredentials("investor1", "Invest@123", new StringResultCallback<Void>() {
            @Override
            public void onSuccess(Object response) {
                result[0] = response;
            }

            @Override
            public void onError(byte errorCode) {
                result[0] = errorCode;
            }

            @Override
            public void onResult(String attempts) {
                result[0] = attempts;
            }
        });
        AppTestSupport.waitUntil(() -> result[0] != null);
        TransactionCache.getInstance().getOrders().get(folio).setUrgent(true);
        assertNotNull(TransactionCache.getInstance().findActiveOrder());
    }

    /**
     * Picks an entry (by position, or by name below) of the list screen that the host just opened (TransactionCommonListActivity,
     * request code 1) and hands the choice back to the host as the list screen does.
     */
    public static void pick(Activity host, String name) {
        AppTestSupport.waitUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(TransactionCommonListActivity.class.getName(), open.getComponent().getClassName());
        TransactionCommonListActivity list = Robolectric.buildActivity(TransactionCommonListActivity.class, open).setup().get();
        AppTestSupport.idleFor(100);
        ListView items = list.findViewById(R.id.purchase_schemes_listview);
        for (int position = 0; position < items.getCount(); position++) {
            if (name.equals(((com.briteTo.transaction.model.TransactionRecord) items.getItemAtPosition(position)).getName())) {
                items.performItemClick(items.getChildAt(position), position, items.getItemIdAtPosition(position));
                shadowOf(host).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
                settle();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    public static void pick(Activity host, int position) {
        AppTestSupport.waitUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(TransactionCommonListActivity.class.getName(), open.getComponent().getClassName());
        TransactionCommonListActivity list = Robolectric.buildActivity(TransactionCommonListActivity.class, open).setup().get();
        AppTestSupport.idleFor(100);
        ListView items = list.findViewById(R.id.purchase_schemes_listview);
        items.performItemClick(items.getChildAt(position), position, items.getItemIdAtPosition(position));
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        settle();
    }

    /** Runs the main looper until the work a step started (and its loading dialog) is done. */
    public static void settle() {
        // Loading dialogs show after a 200 ms delay.
        AppTestSupport.idleFor(300);
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
    }

    /** A view of a fragment's data binding, by the binding's name for it (the views carry no ids). */
    public static Object bound(Object fragment, String name) {
        try {
            java.lang.reflect.Field field = fragment.getClass().getDeclaredField("binding");
            field.setAccessible(true);
            Object binding = field.get(fragment);
            for (Class<?> c = binding.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    java.lang.reflect.Field view = c.getDeclaredField(name);
                    view.setAccessible(true);
                    return view.get(binding);
                } catch (NoSuchFieldException notHere) {
                    // declared by a superclass
                }
            }
            throw new AssertionError("no view " + name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible text of the latest dialog that shows ("" when none). */
    public static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(android.view.View view, StringBuilder text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
