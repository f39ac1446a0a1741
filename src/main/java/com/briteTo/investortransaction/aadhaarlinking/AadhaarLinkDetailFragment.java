/*
 * Form for entering an Aadhaar number against one PAN item. The item travels in the fragment
 * arguments under "DATA", so it comes back after recreation. The host activity, if it implements
 * OnAadhaarSubmitListener, receives the trimmed input when submit is tapped. Submit stays disabled
 * until watchInputLength sees enough input.
 */
package com.briteTo.investortransaction.aadhaarlinking;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.briteTo.R;
import com.briteTo.databinding.AbstractDetailFormBinding;
import com.briteTo.ui.common.BaseFragment;

import io.reactivex.disposables.Disposable;

public class AadhaarLinkDetailFragment extends BaseFragment {

    private AbstractDetailFormBinding binding;
    private OnAadhaarSubmitListener listener;
    private AadhaarLinkItem item;

    /**
     * Use this instead of the constructor, because onCreate reads the item back from these
     * arguments.
     */
    public static AadhaarLinkDetailFragment newInstance(AadhaarLinkItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA", item);
        AadhaarLinkDetailFragment fragment = new AadhaarLinkDetailFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, submit taps are dropped.
        if(context instanceof OnAadhaarSubmitListener){
            listener = (OnAadhaarSubmitListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.item = getArguments().getParcelable("DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setScreenTag(getTitle());
        binding = DataBindingUtil.inflate(inflater, R.layout.aadhaar_link_detail_fragment, container, false);

        // Any other status, such as NOT LINKED, keeps all rows visible.
        if("NOT SUBMITTED".equals(item.status)) {
            binding.rowThree.setVisibility(View.GONE);
        } else if("REJECTED".equals(item.status)) {
            binding.rowOne.setVisibility(View.GONE);
        }

        // Shows the item key (tertiary and primary code) as the title and the PAN as the value.
        binding.titleText.setText(item.key);
        binding.valueText.setText(item.panNo);

        binding.noteText.setOnClickListener(v -> submitAadhaar());
        binding.rowTwo.setOnClickListener(v -> onCancelClick());

        watchInputLength();
        return binding.getRoot();
    }

    /**
     * The screen tag follows the same status choice as the row hiding in onCreateView.
     */
    private String getTitle(){
        return "NOT SUBMITTED".equals(item.status) ? getString(R.string.title_aadhaar_link_unlinked) :
                "REJECTED".equals(item.status) ? getString(R.string.title_aadhaar_link_rejected)
                        : getString(R.string.title_aadhaar_link_list);
    }

    // Submit stays disabled until at least 12 characters are entered.
    private void watchInputLength() {
        binding.noteText.setEnabled(false);
        // RxTextView emits the current text on subscribe, so the enabled state is right from the
        // start. The subscription is held in the fragment's disposables.
        Disposable disposable = RxTextView.textChanges(binding.amountInput)
                .subscribe(text -> binding.noteText.setEnabled(text.length() >= 12));
        this.disposables.add(disposable);
    }

    private void submitAadhaar() {
        if(listener != null){
            listener.onAadhaarSubmit(item, binding.amountInput.getText().toString().trim());
        }
    }

    private void onCancelClick() {
    }

    public interface OnAadhaarSubmitListener {
        void onAadhaarSubmit(AadhaarLinkItem item, String aadhaarNo);
    }
}
