/*
 * Drives the distributor registration screen: it inflates the data-bound layout, gets a
 * NewDistributorViewModel scoped to the host activity and reflects that model's observable fields
 * in the UI. The view model calls back through NewDistributorView to show messages, report error
 * codes and open the terms screen. The fragment in turn watches the loading, ARN-not-found and
 * ARN-number fields to swap the progress dialog and the field colors. navigateNext and showError
 * use the activity and router stored in onAttach, and the three property callbacks added in
 * onCreateView are removed again in onDestroyView.
 */
package com.briteTo.distributortransaction.registration.newregistration;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.briteTo.R;
import com.briteTo.databinding.FragmentNewDistributorBinding;
import com.briteTo.distributortransaction.common.ResourceHelper;
import com.briteTo.distributortransaction.registration.DistributorRegistrationActivity;
import com.briteTo.distributortransaction.registration.RegistrationNavigator;
import com.briteTo.distributortransaction.registration.newregistration.api.RegistrationRepository;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;

public class NewDistributorFragment extends BaseFragment implements NewDistributorView {

    private FragmentNewDistributorBinding binding;
    private NewDistributorViewModel viewModel;
    private DistributorRegistrationActivity activity;
    private RegistrationNavigator router;
    /**
     * Kept as fields so onDestroyView can remove exactly the callback instances that
     * observeViewModel registered.
     */
    private Observable.OnPropertyChangedCallback loadingCallback;
    private Observable.OnPropertyChangedCallback arnNotFoundCallback;
    private Observable.OnPropertyChangedCallback arnNumberCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register_distributor, container, false);

        // The view model must exist before the listeners and observers are wired, since both
        // bindListeners and observeViewModel dereference it.
        viewModel = createViewModel();
        binding.setViewModel(viewModel);

        bindListeners();
        observeViewModel();

        return binding.getRoot();
    }

    private void bindListeners() {
        binding.nameEdit.setOnEditorActionListener((view, actionId, event) -> {
            // Starts the ARN lookup on an Enter key event or the IME Done action; && binds tighter
            // than ||, so a null event still triggers on Done.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.lookupArn();
            }
            // Returning false leaves the editor's default action handling in place.
            return false;
        });

        // The loading callback hides the cursor, so touching the field shows it again.
        binding.nameEdit.setOnTouchListener((view, motionEvent) -> {
            if (view.equals(binding.nameEdit)) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.nameEdit.setCursorVisible(true);
                }
            }
            // Calling performClick keeps click handling for the view; returning false lets the
            // EditText still process the touch itself.
            view.performClick();

            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenTag(getString(R.string.distributor_registration));
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before the superclass pause runs.
        hideKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The view model is activity-scoped and outlives this view, so callbacks left attached
        // would keep writing to a binding whose views are gone.
        viewModel.loading.removeOnPropertyChangedCallback(loadingCallback);
        viewModel.arnNotFound.removeOnPropertyChangedCallback(arnNotFoundCallback);
        viewModel.arnNumber.removeOnPropertyChangedCallback(arnNumberCallback);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null for any other host type; navigateNext and showError dereference it,
        // so this fragment expects to run inside DistributorRegistrationActivity.
        if (getActivity() instanceof DistributorRegistrationActivity) {
            activity = (DistributorRegistrationActivity) getActivity();
        }
        router = asRegistrationListener(getActivity());
    }

    private void observeViewModel() {
        // Every loading change moves focus to valueText and hides the name cursor; true shows a
        // please-wait progress dialog, false hides the keyboard and dismisses all dialogs.
        viewModel.loading.addOnPropertyChangedCallback(loadingCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.valueText.requestFocus();
                binding.nameEdit.setCursorVisible(false);
                if (viewModel.loading.get()) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.please_wait);
                } else {
                    hideKeyboard(getActivity());
                    DialogUtils.dismissAllDialogs();
                }
            }
        });

        // A failed lookup paints the divider and both texts pink; clearing the flag restores the
        // default divider color and red_symbol text.
        viewModel.arnNotFound.addOnPropertyChangedCallback(arnNotFoundCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.arnNotFound.get()) {
                    binding.divider1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_caramine_pink));
                    binding.valueText.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_caramine_pink));
                    binding.nameEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_caramine_pink));
                } else {
                    binding.divider1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.debt_quants_list_divider));
                    binding.valueText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_symbol));
                    binding.nameEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_symbol));
                }
            }
        });

        // Any edit to the ARN clears the found and next flags, makes the ARN editable and restores
        // normal colors, so an earlier lookup cannot leave Next enabled for a different number.
        viewModel.arnNumber.addOnPropertyChangedCallback(arnNumberCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                viewModel.arnEditable.set(true);
                viewModel.arnFound.set(false);
                viewModel.nextEnabled.set(false);

                binding.divider1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.debt_quants_list_divider));
                binding.valueText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_symbol));
                binding.nameEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_symbol));
            }
        });
    }

    /**
     * Scoped to the activity, so the factory and the repository it wraps are only used when no
     * instance exists yet; later calls return the stored view model.
     */
    NewDistributorViewModel createViewModel() {
        return ViewModelProviders.of(getActivity(),
                new NewDistributorViewModelFactory(this,
                        ResourceHelper.getInstance(getActivity().getApplication()),
                        new NewDistributorRepository(getActivity(), new RegistrationRepository()))).get(NewDistributorViewModel.class);
    }

    @Override
    public void showMessage(String message) {
        showMessage3(message);
    }

    @Override
    public void navigateNext() {
        activity.hideKeyboard();
        Bundle b = new Bundle();
        // The terms screen receives this flag through the router's bundle.
        b.putInt("register_term_and_key", 1);
        router.openTermsScreen(b);
    }

    @Override
    public void showError(byte errorCode) {
        // The host activity decides how each error code is shown.
        activity.showErrorForCode(errorCode);
    }
}
