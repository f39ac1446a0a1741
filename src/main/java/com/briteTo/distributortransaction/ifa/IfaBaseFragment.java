/*
 * Shared base for IFA screens. It opens the search dialog with the chosen fields switched on,
 * focuses an input field and shows the soft keyboard, and turns service error codes into a login
 * redirect, an alert or a stored state. Subclasses pass their own activity to handleErrorCode and
 * choose whether dismissing an alert finishes it.
 */
package com.briteTo.distributortransaction.ifa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.ifa.dialog.SearchByDialog;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;

public class IfaBaseFragment extends BaseFragment {
    /**
     * Looked up again from the given activity on each handleErrorCode call.
     */
    private LoginRedirectListener navigator;
    /**
     * Set to 7 by error code 29, which shows no dialog.
     */
    protected int errorState;

    /**
     * The three flags go into the dialog's arguments under the keys name, folio and scheme.
     */
    protected void showSearchDialog(int searchType, boolean showName, boolean showFolio, boolean showScheme) {
        Bundle data = new Bundle();
        data.putInt("searchByType", searchType);
        data.putBoolean("name", showName);
        data.putBoolean("folio", showFolio);
        data.putBoolean("scheme", showScheme);
        SearchByDialog newFrag = SearchByDialog.newInstance(data);
        newFrag.show(getActivity().getSupportFragmentManager(), "SearchDialog");
    }

    protected void focusInputField(final int viewId, final EditText et) {
        setInputTypeForField(viewId, et);
        // The focus request and the keyboard run 50 ms later on the field's queue. getActivity()
        // is read only then, so the fragment must still be attached at that point.
        et.postDelayed( () -> {
            et.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }, 50);
    }

    /**
     * Name and scheme fields take text and the folio field takes numbers. Any other id keeps its
     * current input type.
     */
    private void setInputTypeForField(int viewId, EditText editText) {
        switch(viewId) {
            case R.id.name:
            case R.id.scheme:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.folio:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
    }

    /**
     * Code 20 redirects to login only when asDistributorListener returns a listener. Codes 21 and
     * 47 show an alert whose OK button cancels it and, when finishActivity is true, finishes the
     * activity. Any code not listed shows the network error dialog.
     */
    protected void handleErrorCode(byte errorCode, final Activity activity, boolean finishActivity) {
        navigator = asDistributorListener(activity);
        switch (errorCode) {
            case 20:
                if (navigator != null)
                    navigator.showLoginRedirect(activity, "Distributor");
                break;
            case 21:
                DialogUtils.showAlertDialog(activity, R.string.server_internal_error, R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                    // These callbacks finish the activity that was passed in.
                    if(finishActivity) {
                        activity.finish();
                    }
                });
                break;
            case 29:
                errorState = 7;
                break;
            case 47:
                DialogUtils.showAlertDialog(activity, R.string.error_communicating_to_server, R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                    if(finishActivity) {
                        activity.finish();
                    }
                });
                break;

            default:
                DialogUtils.showNetworkError((Context) activity);
                break;
        }
    }
}
