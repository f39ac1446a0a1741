/*
 * Gathers the app's dialog helpers as static methods. They cover platform AlertDialogs built from
 * a string or a resource message, one spinner ProgressDialog that can be shown or dismissed at
 * once or after a delay, toasts, and width sums for sizing dialogs by screen and orientation. They
 * also launch GenericDialogFragment and other DialogFragments, configured through argument
 * bundles. The alert helpers and the progress helpers each keep their current dialog in a static
 * field, so a new alert replaces the one before it and a progress request is ignored while one is
 * already on screen. One shared Handler serves both delayed progress calls, and each new delayed
 * call, like dismissAllDialogs, clears whatever was queued before. The fragment launchers hold no
 * state, and many later methods only forward to an earlier one, so their behavior is set by the
 * method they call.
 */
package com.briteTo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.investortransaction.redeem.ExitLoadDialogFragment;
import com.briteTo.transaction.common.AmountExceededDialogFragment;
import com.briteTo.transaction.api.response.RedeemCharges;
import com.briteTo.transaction.model2.CapitalGainsInfo;
import com.briteTo.transaction.fatca.FatcaDeclarationDialog;

/**
 * Holds only static state, and every helper creates or shows views, so calls belong on the main
 * thread; the delayed calls also need a thread with a Looper to build their Handler.
 */
public class DialogUtils {
    /**
     * The one progress dialog tracked here; the show calls do nothing while it is showing, and it
     * is reset to null only by a dismiss that found it showing.
     */
    private static ProgressDialog progressDialog;
    /**
     * Built lazily by the first delayed call on that thread's Looper and then reused by both the
     * delayed show and the delayed dismiss.
     */
    private static Handler handler;
    /**
     * Last alert built by the tracked alert helpers; each dismisses it before building the next,
     * so at most one of them is on screen at a time. showMessageDialog and the fragment launchers
     * never write here.
     */
    private static AlertDialog alertDialog;
    /**
     * The returned listener has an empty body and never reads the activity argument; the alert
     * still closes on click because the platform AlertDialog dismisses itself after a button's
     * listener returns.
     */
    public static DialogInterface.OnClickListener createNoOpListener(final Activity activity) {
        return (dialog, which) -> {

        };
    }
    /**
     * Resource message, one positive button, and a caller-chosen cancel flag deciding whether back
     * closes the alert. A null context makes the call do nothing at all, not even dismiss the
     * previous alert.
     */
    public static void showAlertDialogWithCancelFlag(Context context, int titleId, int buttonId, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        if (DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing() && context != null) {
            DialogUtils.alertDialog.dismiss();
        }
        if (context != null) {
            // titleId is used as the message, not the title; the title is set empty, so the dialog
            // shows the message and the button.
            DialogUtils.alertDialog = new AlertDialog.Builder(context).setTitle("").setMessage(titleId).setCancelable(cancelable).setPositiveButton(buttonId, onClickListener).create();
            try {
                // BadTokenException comes when the context's window is gone, as after its activity
                // finished; it is swallowed, so a late call quietly shows nothing while
                // alertDialog still points at the unshown dialog.
                DialogUtils.alertDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    /**
     * Same resource-message alert, always cancelable by back or an outside tap; the target of
     * showNetworkError and of several resource-based forwarding helpers below.
     */
    public static void showAlertDialog(Context context, int titleId, int buttonId, DialogInterface.OnClickListener onClickListener) {
        if (DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing() && context != null) {
            try {
                // dismiss throws IllegalArgumentException when the old alert's window is no longer
                // attached, for instance after its activity was destroyed; catching it lets the
                // new alert still be built and shown.
                DialogUtils.alertDialog.dismiss();
            } catch (IllegalArgumentException unused) {
            }
        }
        if (context != null) {
            DialogUtils.alertDialog = new AlertDialog.Builder(context).setTitle("").setMessage(titleId).setCancelable(true).setPositiveButton(buttonId, onClickListener).create();
            try {
                if (DialogUtils.alertDialog != null) {
                    DialogUtils.alertDialog.show();
                }
            } catch (WindowManager.BadTokenException unused2) {
            }
        }
    }

    /**
     * The cancel listener runs when the user backs out or taps outside, not when the positive
     * button is pressed, since a button click dismisses rather than cancels.
     */
    public static void showAlertDialogWithCancelListener(Context context, int titleId, int buttonId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        if (DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing() && context != null) {
            DialogUtils.alertDialog.dismiss();
        }
        if (context != null) {
            DialogUtils.alertDialog = new AlertDialog.Builder(context).setTitle("").setMessage(titleId).setCancelable(true).setPositiveButton(buttonId, onClickListener).setOnCancelListener(onCancelListener).create();
            try {
                DialogUtils.alertDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    /**
     * Both cancel paths follow the one flag: with cancelable false, neither back nor an outside
     * tap closes the alert, so only the button does, and the cancel listener can then only fire
     * through an explicit cancel call.
     */
    public static void showAlertDialogWithCancelListenerFlag(Context context, int titleId, int buttonId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener, boolean cancelable) {
        if (DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing() && context != null) {
            DialogUtils.alertDialog.dismiss();
        }
        if (context != null) {
            // setCancelable(true) is followed by setCancelable(cancelable) on the same builder,
            // and the later call wins, so only the flag counts.
            DialogUtils.alertDialog = new AlertDialog.Builder(context).setTitle("").setMessage(titleId).setCancelable(true).setPositiveButton(buttonId, onClickListener).setOnCancelListener(onCancelListener).setCancelable(cancelable).create();
            try {
                // Touch-outside cancelling is set on the created dialog because the builder has no
                // setter for it.
                DialogUtils.alertDialog.setCanceledOnTouchOutside(cancelable);
                DialogUtils.alertDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    /**
     * String-message form of showAlertDialogWithCancelListener: the text is shown as given, with
     * the same replace-then-show order.
     */
    public static void showMessageAlertWithCancelListener(Context context, String str, int buttonId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        if (DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing() && context != null) {
            DialogUtils.alertDialog.dismiss();
        }
        if (context != null) {
            DialogUtils.alertDialog = new AlertDialog.Builder(context).setTitle("").setMessage(str).setCancelable(true).setPositiveButton(buttonId, onClickListener).setOnCancelListener(onCancelListener).create();
            try {
                DialogUtils.alertDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    /**
     * Watch the argument order: str is the message and str2 the title, the reverse of how they
     * read in the signature.
     */
    public static void showTitledAlertDialog(Context context, String str, String str2, int buttonId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        if (DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing() && context != null) {
            DialogUtils.alertDialog.dismiss();
        }
        if (context != null) {
            DialogUtils.alertDialog = new AlertDialog.Builder(context).setTitle(str2).setMessage(str).setCancelable(true).setPositiveButton(buttonId, onClickListener).setOnCancelListener(onCancelListener).create();
            try {
                DialogUtils.alertDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    /**
     * onClickListener goes to the positive button and onClickListener2 to the negative one;
     * onCancelListener covers only back and outside taps, not either button.
     */
    public static void showTwoButtonAlert(Context context, int titleId, int positiveButtonId, int negativeButtonId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2, DialogInterface.OnCancelListener onCancelListener) {
        if (DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing() && context != null) {
            DialogUtils.alertDialog.dismiss();
        }
        if (context != null) {
            DialogUtils.alertDialog = new AlertDialog.Builder(context).setTitle("").setMessage(titleId).setCancelable(true).setPositiveButton(positiveButtonId, onClickListener).setNegativeButton(negativeButtonId, onClickListener2).setOnCancelListener(onCancelListener).create();
            try {
                DialogUtils.alertDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    /**
     * No cancel listener here; the final setCancelable(false) overrides the earlier true, so the
     * user must press one of the two buttons to close it.
     */
    public static void showTwoButtonAlertNonCancelable(Context context, int titleId, int positiveButtonId, int negativeButtonId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        if (DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing() && context != null) {
            DialogUtils.alertDialog.dismiss();
        }
        if (context != null) {
            DialogUtils.alertDialog = new AlertDialog.Builder(context).setTitle("").setMessage(titleId).setCancelable(true).setPositiveButton(positiveButtonId, onClickListener).setNegativeButton(negativeButtonId, onClickListener2).setCancelable(false).create();
            try {
                DialogUtils.alertDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    /**
     * String-message form of showAlertDialog and the target of most string-based forwarding
     * helpers below; unlike showAlertDialog, it does not guard the dismiss of the previous alert.
     */
    public static void showMessageAlert(Context context, String str, int buttonId, DialogInterface.OnClickListener onClickListener) {
        if (DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing() && context != null) {
            DialogUtils.alertDialog.dismiss();
        }
        if (context != null) {
            DialogUtils.alertDialog = new AlertDialog.Builder(context).setTitle("").setMessage(str).setCancelable(true).setPositiveButton(buttonId, onClickListener).create();
            try {
                DialogUtils.alertDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }
    /**
     * Shows a spinner, progress style 0, that neither back nor an outside tap can close; only the
     * dismiss helpers remove it. If one is already showing, the call is ignored, so the first
     * call's message stays: show(A) then show(B) leaves A on screen.
     */
    public static void showProgressDialog(Activity activity, int i) {
        if ((progressDialog == null || !progressDialog.isShowing()) && activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(i));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(0);
            progressDialog.setCancelable(false);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    /**
     * Same body and result as showProgressDialog, including the not-showing check.
     */
    public static void showProgressDialogIfNotShowing(Activity activity, int i) {
        if ((progressDialog == null || !progressDialog.isShowing()) && activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(i));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(0);
            progressDialog.setCancelable(false);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    // Shows the progress dialog after a short delay, dropping any pending show or dismiss.
    public static void showProgressDialogDelayed(final Activity activity, final int i) {
        Handler handler2 = handler;
        // The first delayed call builds the Handler on the current thread's Looper; later calls
        // reuse it and first empty its queue, which also drops a pending delayed dismiss.
        if (handler2 == null) {
            handler = new Handler();
        } else {
            handler2.removeCallbacksAndMessages(null);
        }
        // The state is checked again when the runnable fires after 200 ms, since a spinner may
        // have been shown directly meanwhile. If dismissProgressDelayed or dismissAllDialogs runs
        // 100 ms after this call, the queue is cleared before the 200 ms mark and no spinner
        // appears.
        handler.postDelayed(() -> {
            if ((progressDialog == null || !progressDialog.isShowing()) && activity != null) {
                showProgressDialog(activity, i);
            }
        }, 200L);
    }

    /**
     * Unlike showProgressDialog, back cancels this spinner and runs onCancelListener, while
     * outside taps still do not. After a cancel the field keeps the closed instance, but isShowing
     * is false, so the next show call builds a new one.
     */
    public static void showCancellableProgressDialog(Activity activity, int i, DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialog progressDialog2 = progressDialog;
        if ((progressDialog2 == null || !progressDialog2.isShowing()) && activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(i));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(onCancelListener);
            progressDialog.setProgressStyle(0);
            progressDialog.setCancelable(true);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    /**
     * Touches only the handler queue and the progress dialog; the tracked alert is left on screen.
     * The queue is emptied first so a pending delayed show cannot bring the spinner back after
     * this dismiss.
     */
    public static void dismissAllDialogs() {
        Handler handler2 = handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        ProgressDialog progressDialog2 = progressDialog;
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            try {
                // IllegalArgumentException here means the spinner's window was already detached;
                // the catch lets the reference be cleared anyway.
                progressDialog.dismiss();
            } catch (IllegalArgumentException unused) {
            }
            // Cleared only when the dialog was showing; a cancelled or never-shown instance stays
            // referenced until a later show replaces it.
            progressDialog = null;
        }
    }

    // Dismisses the progress dialog after a short delay, dropping any pending show or dismiss.
    public static void dismissProgressDelayed() {
        Handler handler2 = handler;
        // Same lazy Handler setup as the delayed show; emptying the queue here cancels a pending
        // delayed show, so a spinner requested within the last 200 ms never appears.
        if (handler2 == null) {
            handler = new Handler();
        } else {
            handler2.removeCallbacksAndMessages(null);
        }
        // With a spinner shown directly, this closes it 400 ms later. If showProgressDialogDelayed
        // is called within those 400 ms, it empties the queue, its own runnable then sees the
        // spinner still showing and does nothing, and the spinner stays up until another dismiss.
        handler.postDelayed(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException unused) {
                }
                progressDialog = null;
            }
        }, 400L);
    }

    /**
     * Reports only the tracked spinner; isLayoutFixed returns this same value.
     */
    public static boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Sees only alerts stored in alertDialog, so alerts from showMessageDialog and any fragment
     * dialog are reported as not showing.
     */
    public static boolean isAlertShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    /**
     * Goes through showAlertDialog, so it replaces any tracked alert, is cancelable, and does
     * nothing for a null context.
     */
    public static void showNetworkError(Context context) {

        showAlertDialog(context, R.string.network_error, R.string.ok, (dialog, which) -> {
            // cancel closes the alert, then dismissAllDialogs removes the spinner and any queued
            // delayed progress call, so no progress dialog is left once the error is acknowledged.
            dialog.cancel();
            dismissAllDialogs();
        });
    }

    /**
     * context must be non-null here, since getString is called on it; the alert helpers, by
     * contrast, skip a null context.
     */
    public static void showToast(Context context, int resourceId) {
        Toast.makeText(context, context.getString(resourceId), Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Screen width minus a sixth in portrait (orientation 1) or minus a quarter in landscape (2),
     * using integer division; any other orientation value returns 0. Width 1080 in portrait gives
     * 1080 - 180 = 900, width 1920 in landscape gives 1920 - 480 = 1440, and width 1081 in
     * portrait gives 1081 - 180 = 901.
     */
    public static int calculateDialogWidth(Activity activity) {
        int a2 = ScreenUtils.getScreenWidth(activity);
        int i2 = 0;
        if (activity.getResources().getConfiguration().orientation == 1) {
            i2 = a2 - (a2 / 6);
        } else if (activity.getResources().getConfiguration().orientation == 2) {
            i2 = a2 - (a2 / 4);
        }

        return i2;
    }

    /**
     * Starts from the screen height, not the width: it subtracts a quarter in portrait or a third
     * in landscape, and returns 0 for any other orientation. Height 1920 in portrait gives 1920 -
     * 480 = 1440, and height 1080 in landscape gives 1080 - 360 = 720.
     */
    public static int calculateContentWidth(Activity activity) {
        int b2 = ScreenUtils.getScreenHeight(activity);
        int i2 = 0;
        if (activity.getResources().getConfiguration().orientation == 1) {
            i2 = b2 - (b2 / 4);
        } else if (activity.getResources().getConfiguration().orientation == 2) {
            i2 = b2 - (b2 / 3);
        }

        return i2;
    }

    /**
     * Also height-based, with a smaller share on large screens: in portrait, large screens keep a
     * third and others half; in landscape, large screens keep half and others two thirds. Any
     * other orientation value returns 0.
     */
    public static int calculateTabletWidth(Activity activity) {
        int b2 = ScreenUtils.getScreenHeight(activity);
        int i2 = 0;
        if (activity.getResources().getConfiguration().orientation == 1) {
            if (ScreenUtils.isLargeScreen(activity)) {
                // b2 / 1.5 is a double, so the subtraction happens in floating point and the cast
                // truncates once at the end. Height 1920 gives 1920 - 1280.0 = 640, and height
                // 1000 gives 1000 - 666.67 = 333.33, cast to 333.
                i2 = (int) (b2 - (b2 / 1.5d));
            } else {
                i2 = b2 - (b2 / 2);
            }
        } else if (activity.getResources().getConfiguration().orientation == 2) {
            if (ScreenUtils.isLargeScreen(activity)) {
                // Height 1080 gives 540 here on a large screen, against 1080 - 360 = 720 on a
                // smaller one.
                i2 = b2 - (b2 / 2);
            } else {
                i2 = b2 - (b2 / 3);
            }
        }
        return i2;
    }

    /**
     * The GenericDialogFragment launchers share one sequence: create the fragment, attach the
     * listener, fill a Bundle with an int under dialog_type and optional text under dialog_title
     * or dialog_confirmation_msg, set it as arguments, then show under a tag. Arguments are set
     * before show so they are in place when the fragment is created.
     */
    public static void showCallSuccessDialog(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 2);
        bundle.putString("dialog_title", fragmentActivity.getString(R.string.call_back_reply));
        genericDialogFragment.setArguments(bundle);
        // show commits a fragment transaction; after the activity has saved its state this throws
        // IllegalStateException, which only showTransactionSuccessSafe catches.
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "CallSuccessDialog");
    }

    /**
     * Phones get type 4 with only the title; tablets get type 12 and also a message built from
     * resources and a stored preference.
     */
    public static void showAccountLockDialog(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        Bundle bundle = new Bundle();
        if (!ScreenUtils.isTablet(fragmentActivity)) {
            bundle.putInt("dialog_type", 4);
        } else {
            bundle.putInt("dialog_type", 12);
            // The tablet message is the lock text, a space, the stored call-centre number, a line
            // break, and then the timing text.
            String string = PreferenceManager.getInstance().getString("call_center_number", "");
            String string2 = fragmentActivity.getResources().getString(R.string.customer_care_timing_mesage);
            StringBuilder sb = new StringBuilder();
            sb.append(fragmentActivity.getResources().getString(R.string.account_lock_message_tab));
            sb.append(" ");
            sb.append(string);
            sb.append("\n");
            sb.append(string2);
            bundle.putString("dialog_message", sb.toString());
        }
        bundle.putString("dialog_title", fragmentActivity.getString(R.string.account_lock_title));
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "ACCOUNT LOCK");
    }

    /**
     * Type 1 with no text at all, shown under the CallSuccessDialog tag also used by
     * showCallSuccessDialog, so a lookup by that tag cannot tell the two apart.
     */
    public static void showSuccessDialog(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 1);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "CallSuccessDialog");
    }

    /**
     * Type 3 with the caller's text as title; showLogoutConfirmationDialog and
     * showDeleteSchemeDialog use the same type with a fixed resource title instead.
     */
    public static void showDeleteConfirmationDialog(FragmentActivity fragmentActivity, String str, GenericDialogFragment.DialogListener dialogListener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 3);
        bundle.putString("dialog_title", str);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "DeleteConfirmationDialog");
    }

    public static void showLogoutConfirmationDialog(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 3);
        bundle.putString("dialog_title", fragmentActivity.getString(R.string.logout_confirmation_message));
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "LogoutConfirmationDialog");
    }

    /**
     * Same type 3 shape as showDeleteConfirmationDialog, but under the tag DeleteConfirmDialog, so
     * lookups for one tag do not find the other.
     */
    public static void showDeleteSchemeDialog(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener listener) {
        GenericDialogFragment deleteDialog = new GenericDialogFragment();
        deleteDialog.setListener(listener);

        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 3);
        bundle.putString("dialog_title", fragmentActivity.getString(R.string.msg_scheme_deletion_confirm));
        deleteDialog.setArguments(bundle);
        deleteDialog.show(fragmentActivity.getSupportFragmentManager(), "DeleteConfirmDialog");
    }

    /**
     * Non-cancelable, so only the fragment's own controls close it; the title is fixed and the
     * caller's text goes under dialog_confirmation_msg.
     */
    public static void showTransactionConfirmation(String message, FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(listener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 5);
        bundle.putString("dialog_title", activity.getString(R.string.confirmation_title));
        bundle.putString("dialog_confirmation_msg", message);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(activity.getSupportFragmentManager(), "transaction_confirmation");
    }

    /**
     * Type 38 with only the message and no title; it shares the transaction_confirmation tag with
     * the type 5, 26 and 33 launchers.
     */
    public static void showConfirmationMessageDialog(String message, FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(listener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 38);
        bundle.putString("dialog_confirmation_msg", message);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(activity.getSupportFragmentManager(), "transaction_confirmation");
    }

    /**
     * The only launcher that checks for a null activity; the fragment and bundle are still built
     * and are simply dropped when the activity is null.
     */
    public static void showTransactionSuccess(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener, String str) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 6);
        bundle.putString("dialog_title", str);
        genericDialogFragment.setArguments(bundle);
        if (fragmentActivity != null) {
            genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "Transaction Success");
        }
    }

    /**
     * Type 111 and no null check, so a null activity throws NullPointerException at show.
     */
    public static void showTransactionSuccessNoNullCheck(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener, String str) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 111);
        bundle.putString("dialog_title", str);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "Transaction Success");
    }

    /**
     * Type 229; an IllegalStateException from show after the state was saved is swallowed so the
     * dialog is just not shown, while any other exception, such as one from a null activity, still
     * propagates.
     */
    public static void showTransactionSuccessSafe(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener, String str) {
        try {
            DialogFragment genericDialogFragment = new GenericDialogFragment();
            ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
            genericDialogFragment.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putInt("dialog_type", 229);
            bundle.putString("dialog_title", str);
            genericDialogFragment.setArguments(bundle);
            genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "Transaction Success");
        } catch (IllegalStateException unused) {
        }
    }

    /**
     * Fixed failure title with type 7; showTransactionFailureRetry uses the same title, tag and
     * non-cancelable setting with type 28.
     */
    public static void showTransactionFailure(FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(listener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 7);
        bundle.putString("dialog_title", activity.getString(R.string.transaction_failed_title));
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(activity.getSupportFragmentManager(), "Transaction Failure");
    }
    public static void showTransactionFailureRetry(FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(listener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();

        bundle.putInt("dialog_type", 28);
        bundle.putString("dialog_title", activity.getString(R.string.transaction_failed_title));

        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(activity.getSupportFragmentManager(), "Transaction Failure");
    }
    /**
     * No title; the fixed resource message goes under dialog_confirmation_msg, and back cannot
     * close it.
     */
    public static void showSipPlusUpgradeDialog(FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        DialogFragment dialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) dialogFragment).setListener(listener);
        dialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 31);
        bundle.putString("dialog_confirmation_msg", activity.getString(R.string.sip_plus_dialog_message));
        dialogFragment.setArguments(bundle);
        dialogFragment.show(activity.getSupportFragmentManager(), "Upgrade To Sip Plus");
    }
    /**
     * Caller's text under dialog_confirmation_msg with type 29; showAadhaarSeedingCancel is the
     * same with type 30 and its own tag.
     */
    public static void showAadhaarSeedingFailure(String str, FragmentActivity activity, GenericDialogFragment.DialogListener dialogListener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 29);
        bundle.putString("dialog_confirmation_msg", str);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(activity.getSupportFragmentManager(), "Aadhar Seeding Failure");
    }

    public static void showAadhaarSeedingCancel(String str, FragmentActivity activity, GenericDialogFragment.DialogListener dialogListener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 30);
        bundle.putString("dialog_confirmation_msg", str);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(activity.getSupportFragmentManager(), "Aadhar Seeding Cancel");
    }

    /**
     * setCancelable is never called, so the DialogFragment default of cancelable applies and back
     * can close it; the same holds for the type 9 notification below.
     */
    public static void showSessionExpiryDialog(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 8);
        bundle.putString("dialog_title", fragmentActivity.getString(R.string.session_expired_title));
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "Session Expiry");
    }

    public static void showTransactionNotification(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 9);
        bundle.putString("dialog_title", fragmentActivity.getString(R.string.dialog_notification_fired_on_transaction));
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "Transaction Notification");
    }

    /**
     * The caller's message goes under dialog_title, not dialog_confirmation_msg. The tag comes
     * from a resource that the optional-update, update and amount-exceeded launchers also use.
     */
    public static void showAppUpdateDialog(FragmentActivity activity, String message, GenericDialogFragment.DialogListener listener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 13);
        bundle.putString("dialog_title", message);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.setCancelable(false);
        genericDialogFragment.show(activity.getSupportFragmentManager(), activity.getResources().getString(R.string.app_update_dialog_tag));
    }

    /**
     * Returns false for a null activity or an unknown tag, and otherwise defers to
     * Fragment.isVisible. Several launchers share tags, so a true result says only that some
     * fragment under that tag is visible.
     */
    public static boolean isFragmentVisible(FragmentActivity activity, String tag) {
        Fragment fragment;
        if (activity == null || (fragment = activity.getSupportFragmentManager().findFragmentByTag(tag)) == null) {
            return false;
        }
        return fragment.isVisible();
    }

    /**
     * Builds and shows an alert outside the tracked field: it does not replace the current alert,
     * is not seen by isAlertShowing, and has no BadTokenException guard. z is the cancel flag.
     */
    public static void showMessageDialog(Context context, String str, int i, DialogInterface.OnClickListener onClickListener, boolean z) {
        if (context != null) {
            new AlertDialog.Builder(context).setTitle("").setMessage(str).setCancelable(z).setPositiveButton(i, onClickListener).create().show();
        }
    }

    /**
     * The items list replaces any message, and onClickListener receives the tapped item's index as
     * which. The result is tracked like the other alerts.
     */
    public static void showListDialog(Context context, String str, String[] strArr, DialogInterface.OnClickListener onClickListener) {
        try {
            AlertDialog alertDialog2 = alertDialog;
            if (alertDialog2 != null && alertDialog2.isShowing()) {
                alertDialog.dismiss();
            }
            if (context != null) {
                alertDialog = new AlertDialog.Builder(context).setItems(strArr, onClickListener).create();
                // The custom title is a separate inflated view whose sip_title TextView carries
                // str; it is inflated with no parent, and setCustomTitle sets it after create.
                View inflate = LayoutInflater.from(context).inflate(R.layout.sip_title_text_view, null, false);
                ((TextView) inflate.findViewById(R.id.sip_title)).setText(str);
                alertDialog.setCustomTitle(inflate);
                alertDialog.show();
            }
        } catch (IllegalArgumentException e2) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
        }
    }

    /**
     * Type 14 with no text, cancelable, under the shared app-update tag.
     */
    public static void showOptionalAppUpdateDialog(FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 14);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.setCancelable(true);
        genericDialogFragment.show(activity.getSupportFragmentManager(), activity.getResources().getString(R.string.app_update_dialog_tag));
    }

    /**
     * Unlike its siblings, this dismisses the previous alert even when context is null. The final
     * setCancelable(false) wins, so only the button closes the new alert.
     */
    public static void showAlertDialogNoCancel(Context context, String str, int i, DialogInterface.OnClickListener onClickListener) {
        AlertDialog alertDialog2 = alertDialog;
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            alertDialog.dismiss();
        }
        if (context != null) {
            alertDialog = new AlertDialog.Builder(context).setTitle("").setMessage(str).setCancelable(true).setPositiveButton(i, onClickListener).setCancelable(false).create();
            try {
                alertDialog.show();
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    public static void showIndianOrOtherCountryDialog(FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        // The dialog is skipped when a GenericDialogFragment reporting type 20 is already held
        // under this tag, so repeated calls do not stack copies; any other fragment under the tag
        // does not block a new one.
        DialogFragment genericDialogFragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("is_indian_or_other_country");
        if (genericDialogFragment == null || !(genericDialogFragment instanceof GenericDialogFragment) || ((GenericDialogFragment) genericDialogFragment).getDialogType() != 20) {
            DialogFragment genericDialogFragment2 = new GenericDialogFragment();
            ((GenericDialogFragment) genericDialogFragment2).setListener(listener);
            Bundle bundle = new Bundle();
            bundle.putInt("dialog_type", 20);
            bundle.putString("dialog_confirmation_msg", activity.getResources().getString(R.string.fatca_confirmation_dialog_message));
            genericDialogFragment2.setArguments(bundle);
            genericDialogFragment2.setCancelable(true);
            genericDialogFragment2.show(activity.getSupportFragmentManager(), "is_indian_or_other_country");
        }
    }

    /**
     * Uses a different fragment class with its own listener type; only a title is passed, it is
     * non-cancelable, and it shares the app-update tag.
     */
    public static void showTransactionDialog(FragmentActivity activity, AmountExceededDialogFragment.DialogActionListener listener, String str) {
        AmountExceededDialogFragment amountExceededDialogFragment = new AmountExceededDialogFragment();
        amountExceededDialogFragment.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", str);
        amountExceededDialogFragment.setArguments(bundle);
        amountExceededDialogFragment.setCancelable(false);
        amountExceededDialogFragment.show(activity.getSupportFragmentManager(), activity.getResources().getString(R.string.app_update_dialog_tag));
    }

    /**
     * Type 22 with no text, cancelable, also under the shared app-update tag.
     */
    public static void showUpdateDialog(FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        DialogFragment newUpdateDialog = new GenericDialogFragment();
        ((GenericDialogFragment) newUpdateDialog).setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 22);
        newUpdateDialog.setArguments(bundle);
        newUpdateDialog.setCancelable(true);
        newUpdateDialog.show(activity.getSupportFragmentManager(), activity.getResources().getString(R.string.app_update_dialog_tag));
    }

    public static void showFatcaDetailsRequiredDialog(FragmentActivity activity, GenericDialogFragment.DialogListener dialogListener, String str) {
        // Same duplicate guard as the country dialog, keyed on type 23 and its own tag; the
        // caller's text goes in as title and back cannot close it.
        DialogFragment genericDialogFragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fatca_details_required_dialog");
        if (genericDialogFragment == null || !(genericDialogFragment instanceof GenericDialogFragment) || ((GenericDialogFragment) genericDialogFragment).getDialogType() != 23) {
            GenericDialogFragment genericDialogFragment2 = new GenericDialogFragment();
            genericDialogFragment2.setListener(dialogListener);
            genericDialogFragment2.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putInt("dialog_type", 23);
            bundle.putString("dialog_title", str);
            genericDialogFragment2.setArguments(bundle);
            genericDialogFragment2.show(activity.getSupportFragmentManager(), "fatca_details_required_dialog");
        }
    }

    /**
     * Its own fragment class, taking the GenericDialogFragment listener type; cancelable and shown
     * under the FATCA_DECLARATION tag.
     */
    public static void showFatcaDeclarationDialog(FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        FatcaDeclarationDialog dialog = new FatcaDeclarationDialog();
        dialog.setListener(listener);
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "FATCA_DECLARATION");
    }

    /**
     * The gains data is passed as a Parcelable under exitLoadResponse and the caller's type under
     * exitLoadtype; the listener is attached through setConfirmListener, and back cannot close the
     * dialog.
     */
    public static void showExitLoadDialog(FragmentActivity activity, CapitalGainsInfo capitalGainsInfo, GenericDialogFragment.DialogListener listener, int type) {
        ExitLoadDialogFragment dialogFragment = new ExitLoadDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setConfirmListener(listener);

        Bundle args = new Bundle();
        args.putParcelable("exitLoadResponse", capitalGainsInfo);
        args.putInt("exitLoadtype", type);
        dialogFragment.setArguments(args);

        dialogFragment.show(activity.getSupportFragmentManager(), "DIALOG");
    }

    /**
     * Same type 33, non-cancelable setting and tag as showConfirmationDialogAlt.
     */
    public static void showConfirmationDialogType33(FragmentActivity fragmentActivity, String str, GenericDialogFragment.DialogListener listener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(listener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 33);
        bundle.putString("dialog_confirmation_msg", str);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "transaction_confirmation");
    }

    /**
     * Type 26 is the cancelable member of the transaction_confirmation group, so back or an
     * outside tap can close it without the listener's buttons.
     */
    public static void showCancellableConfirmationDialog(FragmentActivity fragmentActivity, String str, GenericDialogFragment.DialogListener listener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(listener);
        genericDialogFragment.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 26);
        bundle.putString("dialog_confirmation_msg", str);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "transaction_confirmation");
    }

    /**
     * Same type 6, non-cancelable setting and tag as showSaveInfoDialogNoCancel, and the same type
     * as showTransactionSuccess, but with no null check on the activity.
     */
    public static void showSaveInfoDialog(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener, String str) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 6);
        bundle.putString("dialog_title", str);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "ISave Info");
    }

    public static void showSaveInfoDialogNoCancel(FragmentActivity fragmentActivity, GenericDialogFragment.DialogListener dialogListener, String str) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(dialogListener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 6);
        bundle.putString("dialog_title", str);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "ISave Info");
    }

    /**
     * Type 33, non-cancelable; the target of showConfirmationDialog(activity, message, …),
     * showDeclarationDialog, the three-argument showUserActionDialog and showRedeemChargesDialog.
     */
    public static void showConfirmationDialogAlt(FragmentActivity fragmentActivity, String str, GenericDialogFragment.DialogListener listener) {
        DialogFragment genericDialogFragment = new GenericDialogFragment();
        ((GenericDialogFragment) genericDialogFragment).setListener(listener);
        genericDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 33);
        bundle.putString("dialog_confirmation_msg", str);
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "transaction_confirmation");
    }

    /**
     * Clears the progress dialog and any queued delayed progress call, as dismissAllDialogs does;
     * the tracked alert stays.
     */
    public static void dismissProgress() {
        dismissAllDialogs();
    }

    public static void dismissProgressDialog() {
        dismissAllDialogs();
    }

    /**
     * Forwards to showProgressDialog, so the spinner cannot be cancelled and a call made while one
     * is showing is ignored.
     */
    public static void showProgress(Activity activity, int messageId) {
        showProgressDialog(activity, messageId);
    }

    /**
     * True while a progress dialog holds the screen, so the layout is left as it is.
     */
    public static boolean isLayoutFixed() {
        return isProgressShowing();
    }

    /**
     * showNoInternet, showNoInternetDialog and showNoNetworkDialog all forward to showNetworkError
     * and behave the same.
     */
    public static void showNoInternet(Context context) {
        showNetworkError(context);
    }

    public static void showNoInternetDialog(Context context) {
        showNetworkError(context);
    }

    public static void showNoNetworkDialog(Context context) {
        showNetworkError(context);
    }

    /**
     * OK closes the alert.
     */
    public static DialogInterface.OnClickListener getOkListener(Activity activity) {
        // Same empty listener as createNoOpListener; the close comes from the alert's own button
        // handling.
        return createNoOpListener(activity);
    }

    public static DialogInterface.OnClickListener getDismissListener(Activity activity) {
        // Dismisses explicitly, which does not trigger an OnCancelListener.
        return (dialog, which) -> dialog.dismiss();
    }

    /**
     * OK closes the alert and the screen behind it.
     */
    public static DialogInterface.OnClickListener closeListener(final Activity activity) {
        // The activity is captured when the listener is made; a null activity fails only when the
        // button is clicked.
        return (dialog, which) -> {
            dialog.dismiss();
            activity.finish();
        };
    }

    public static void showAlert(Context context, String message) {
        // The OK button dismisses without extra work; the alert replaces any tracked one and is
        // cancelable.
        showMessageAlert(context, message, R.string.ok, (dialog, which) -> dialog.dismiss());
    }

    public static void showAlert(Context context, String message, int buttonId, DialogInterface.OnClickListener listener) {
        showMessageAlert(context, message, buttonId, listener);
    }

    public static void showAlert(Context context, int messageId, int buttonId, DialogInterface.OnClickListener listener) {
        showAlertDialog(context, messageId, buttonId, listener);
    }

    public static void showMessage(Context context, int messageId) {
        // Resource-message form of showAlert: OK just dismisses, through showAlertDialog.
        showAlertDialog(context, messageId, R.string.ok, (dialog, which) -> dialog.dismiss());
    }

    public static void showOptions(Context context, String title, String[] options, DialogInterface.OnClickListener listener) {
        // Tracked list dialog, titled through the custom title view.
        showListDialog(context, title, options, listener);
    }

    public static void showConfirmDialog(FragmentActivity activity, GenericDialogFragment.DialogListener listener, String message) {
        // Ends as a type 6, non-cancelable fragment under the ISave Info tag.
        showSaveInfoDialogNoCancel(activity, listener, message);
    }

    public static void showInfoDialog(FragmentActivity activity, GenericDialogFragment.DialogListener listener, String message) {
        // Argument order selects the overload: this one, with the listener before the message,
        // gives the non-cancelable type 6 dialog.
        showSaveInfoDialog(activity, listener, message);
    }

    public static void showInfoDialog(FragmentActivity activity, String message, GenericDialogFragment.DialogListener listener) {
        // This overload, with the message before the listener, gives the cancelable type 26 dialog
        // instead.
        showCancellableConfirmationDialog(activity, message, listener);
    }

    public static void showConfirmationDialog(String message, FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        // Message-first order gives type 38 with no title, while the activity-first overload below
        // gives type 33; both are non-cancelable and share a tag.
        showConfirmationMessageDialog(message, activity, listener);
    }

    public static void showConfirmationDialog(FragmentActivity activity, String message, GenericDialogFragment.DialogListener listener) {
        // Activity-first order, giving the type 33 confirmation.
        showConfirmationDialogAlt(activity, message, listener);
    }

    public static void showDeclarationDialog(FragmentActivity activity, GenericDialogFragment.DialogListener listener, String declaration) {
        // The declaration text is shown as a type 33 confirmation message; no declaration-specific
        // fragment is used.
        showConfirmationDialogAlt(activity, declaration, listener);
    }

    public static void showUserActionDialog(FragmentActivity activity, String message, GenericDialogFragment.DialogListener listener) {
        // Three-argument form; the four-argument overload below takes a type and a title instead.
        showConfirmationDialogAlt(activity, message, listener);
    }

    /**
     * Shows the dialog of the given type with the given title.
     */
    public static void showUserActionDialog(FragmentActivity activity, String title, GenericDialogFragment.DialogListener listener, int dialogType) {
        GenericDialogFragment dialog = new GenericDialogFragment();
        dialog.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", dialogType);
        bundle.putString("dialog_title", title);
        dialog.setArguments(bundle);
        // The tag embeds the type, so type 7 is shown under user_action_7. setCancelable is not
        // called, so the dialog keeps the default and back can close it.
        dialog.show(activity.getSupportFragmentManager(), "user_action_" + dialogType);
    }

    public static void showPasswordLockedAlert(FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        // Phones and tablets get different account-lock dialogs, as chosen in
        // showAccountLockDialog.
        showAccountLockDialog(activity, listener);
    }

    public static void showSipPlusOffer(FragmentActivity activity, GenericDialogFragment.DialogListener listener) {
        showSipPlusUpgradeDialog(activity, listener);
    }

    public static void showAmountExceededDialog(FragmentActivity activity, AmountExceededDialogFragment.DialogActionListener listener, String title) {
        // Title-only, non-cancelable amount-exceeded fragment.
        showTransactionDialog(activity, listener, title);
    }

    public static void showCapitalGainsDialog(FragmentActivity activity, CapitalGainsInfo capitalGainsInfo, GenericDialogFragment.DialogListener listener, int type) {
        // Passes the gains data and type straight to the exit-load fragment.
        showExitLoadDialog(activity, capitalGainsInfo, listener, type);
    }

    /**
     * Asks to confirm a redemption that carries charges, naming their amount.
     */
    public static void showRedeemChargesDialog(FragmentActivity activity, RedeemCharges charges, GenericDialogFragment.DialogListener listener, int type) {
        // The charge amount is passed as a format argument to the string resource, so the message
        // is built before the type 33, non-cancelable confirmation is shown; the type argument
        // plays no part.
        showConfirmationDialogAlt(activity, activity.getString(R.string.core_redeem_charges_message, charges.getChargeAmount()), listener);
    }

    public static void showResourceMessageDialog(Context context, int messageId, int buttonId, DialogInterface.OnClickListener listener) {
        // Same as showAlertDialog: a cancelable alert with a resource message.
        showAlertDialog(context, messageId, buttonId, listener);
    }

    public static void showMessageAlertResId(Context context, int messageId, int buttonId, DialogInterface.OnClickListener listener) {
        // Also forwards unchanged to showAlertDialog.
        showAlertDialog(context, messageId, buttonId, listener);
    }

    public static void showAlertMessage(Context context, String message, int buttonId, DialogInterface.OnClickListener listener) {
        // Same as showMessageAlert: a cancelable alert with a string message.
        showMessageAlert(context, message, buttonId, listener);
    }

    public static void showCancelableMessageDialog(Context context, int messageId, int buttonId,
                                                   DialogInterface.OnClickListener listener,
                                                   DialogInterface.OnCancelListener cancelListener) {
        // Keeps the cancel listener, which runs on back or an outside tap but not on the button.
        showAlertDialogWithCancelListener(context, messageId, buttonId, listener, cancelListener);
    }

    public static void showAlertText(Context context, String message, int buttonId, DialogInterface.OnClickListener listener) {
        // Another unchanged forward to showMessageAlert.
        showMessageAlert(context, message, buttonId, listener);
    }

    public static void showTitledMessageDialog(Context context, String message, String title, int buttonId,
                                               DialogInterface.OnClickListener listener,
                                               DialogInterface.OnCancelListener cancelListener) {
        // Passes message and title in the same order showTitledAlertDialog expects, so message is
        // the body and title the heading.
        showTitledAlertDialog(context, message, title, buttonId, listener, cancelListener);
    }

    public static void showProgressDialog(Activity activity, int messageId, DialogInterface.OnCancelListener cancelListener) {
        // With a cancel listener, this overload gives the spinner that back can cancel, unlike the
        // two-argument showProgressDialog.
        showCancellableProgressDialog(activity, messageId, cancelListener);
    }

    public static void showAlertDialog(Context context, String message, int buttonId, DialogInterface.OnClickListener listener) {
        // The String message distinguishes this overload from the int-resource showAlertDialog; it
        // forwards to showMessageAlert.
        showMessageAlert(context, message, buttonId, listener);
    }
}
