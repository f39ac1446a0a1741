/*
 * Lists bank accounts for selection, one row per BankInfo. Each row shows the bank name, the
 * masked account number, the account type in parentheses and its folio numbers, and the selected
 * account is highlighted. Rows whose multi-folio flag is "Y" forward taps to the
 * OnBankSelectedListener set through setItemClickListener; other rows show an overlay and ignore
 * taps. For numbers of four or more characters, maskAccountNumber and cutStr keep the first
 * character and the last three and replace the middle with asterisks.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.BankSelectionItemBinding;
import com.briteTo.distributortransaction.ifa.report.model.BankInfo;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;

public class BankSelectionAdapter extends RecyclerView.Adapter {
    private ArrayList<BankInfo> banks;
    private Context context;
    private OnBankSelectedListener listener;
    /**
     * May be null, in which case every row uses the normal background.
     */
    private BankInfo selectedBank;

    public BankSelectionAdapter(ArrayList<BankInfo> banks, BankInfo selectedBank) {
        this.banks = banks;
        this.selectedBank = selectedBank;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here for the label strings and colours used in onBindViewHolder, which
        // RecyclerView only calls with holders it got from this method.
        context = parent.getContext();
        BankSelectionItemBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), R.layout.bank_selection_item, parent, false);
        return new BankViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BankInfo bank = banks.get(position);
        if (holder instanceof BankViewHolder) {
            ((BankViewHolder) holder).binding.bankNameText.setText(bank.getBankName());
            ((BankViewHolder) holder).binding.accountNumberText.setText(maskAccountNumber(bank.getAccountNumber()));
            ((BankViewHolder) holder).binding.accountTypeText.setText("(" + bank.getAccountType() + ")");
            // The flag is compared ignoring case; an empty or missing flag means the row shows the
            // overlay and hides the folio divider.
            if(!TextUtils.isEmpty(bank.getMultiFolioFlag()) && bank.getMultiFolioFlag().equalsIgnoreCase("Y")) {
                ((BankViewHolder) holder).binding.overlayLayout.setVisibility(View.GONE);
                ((BankViewHolder) holder).binding.folioDivider.setVisibility(View.VISIBLE);
            }else {
                ((BankViewHolder) holder).binding.overlayLayout.setVisibility(View.VISIBLE);
                ((BankViewHolder) holder).binding.folioDivider.setVisibility(View.GONE);
            }
            // With extra folio numbers, the primary folio comes first and each extra follows ", ":
            // folio 11 with extras [22, 33] shows "11, 22, 33" under the plural label.
            if(bank.getFolioNumbers() != null && !bank.getFolioNumbers().isEmpty()) {
                ((BankViewHolder) holder).binding.folioLabel.setText(context.getString(R.string.folios_label));
                StringBuilder folioNo = new StringBuilder();
                folioNo.append(bank.getFolioNumber());
                for(String folio : bank.getFolioNumbers()){
                    folioNo.append(", ");
                    folioNo.append(folio);
                }
                ((BankViewHolder) holder).binding.folioText.setText(folioNo.toString());
            }else {
                ((BankViewHolder) holder).binding.folioLabel.setText(context.getString(R.string.folio_label));
                ((BankViewHolder) holder).binding.folioText.setText(bank.getFolioNumber());
            }
            // Selection is matched by account number, not by object identity; selectedBank's
            // account number must be non-null for this equals call.
            if (selectedBank != null && selectedBank.getAccountNumber().equals(bank.getAccountNumber())) {
                applySelectedState((BankViewHolder) holder);
            } else {
                applyNormalState((BankViewHolder) holder);
            }
            ((BankViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so setting it after the rows are bound
                    // still takes effect.
                    if (listener != null) {
                        if (!TextUtils.isEmpty(bank.getMultiFolioFlag()) &&
                                bank.getMultiFolioFlag().equalsIgnoreCase("Y")) {
                            listener.onBankSelected(bank);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    public class BankViewHolder extends RecyclerView.ViewHolder {
        public BankSelectionItemBinding binding;

        public BankViewHolder(BankSelectionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private void applyNormalState(BankViewHolder holder) {
        holder.binding.bankView.setBackgroundColor(context.getResources().getColor(R.color.scratch_card_bg_color));
    }

    /**
     * The highlight colour depends on device type: tablets keep the first colour, phones replace
     * it with the second.
     */
    private void applySelectedState(BankViewHolder holder) {
        int selectedColor = context.getResources().getColor(R.color.transaction_tablet_dialog_item_selected);
        if (!DeviceUtils.isTablet(context)) {
            selectedColor = context.getResources().getColor(R.color.media_detail_email_bg_color);
        }
        holder.binding.bankView.setBackgroundColor(selectedColor);
    }

    public void setItemClickListener(OnBankSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnBankSelectedListener {
        void onBankSelected(BankInfo bank);
    }

    /**
     * Traces: "1234567890" gives start 1 and end 7, so "1******890". "1234" gives start = end = 1,
     * so it comes back unchanged. One character also comes back unchanged. Two or three characters
     * give start 1 above end 0, so cutStr returns "". Null or empty input returns "".
     */
    private String maskAccountNumber(String strAcctNo) {
        int photoStartIndice = 1;
        int photoEndIndice = 0;
        String strReturn = "";
        String maskChar = "*";

        if (strAcctNo != null && !TextUtils.isEmpty(strAcctNo)) {
            photoStartIndice = 1;
            if (strAcctNo.length() <= 1) {
                photoStartIndice = 0;
            }
            photoEndIndice = strAcctNo.length() - 3;
            if (strAcctNo.length() <= 3) {
                photoEndIndice = 0;
            }

            strReturn = cutStr(strAcctNo, photoStartIndice, photoEndIndice, maskChar);
        }

        return strReturn;
    }

    /**
     * After clamping start to 0 and end to the string length, replaces each character in
     * [startIndx, endIndx) with maskChar. An inverted range returns "", and an empty range returns
     * str unchanged.
     */
    private String cutStr(String str, int startIndx, int endIndx, String maskChar) {
        String strReturn = str;

        if (str != null && !str.equals("")) {
            if (startIndx < 0) {
                startIndx = 0;
            }
            if (endIndx > str.length()) {
                endIndx = str.length();
            }

            if (startIndx > endIndx) {
                strReturn = "";
            } else {
                int length = endIndx - startIndx;
                if (length != 0) {
                    StringBuilder builder = new StringBuilder(length);

                    for(int i = 0; i < length; ++i) {
                        builder.append(maskChar);
                    }

                    strReturn = str.substring(0, startIndx) + builder.toString() + str.substring(startIndx + length);
                }
            }
        } else {
            strReturn = "";
        }

        return strReturn;
    }
}
