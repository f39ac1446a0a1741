/*
 * Shows details read from the AADHAAR_DETAILS argument, lets the user fill in parent names, pick
 * an address type, marital status and occupation, and optionally attach a signature, then hands an
 * InvestorDetails to the host. The pickers live in the host: a tap calls DetailsListener with the
 * current choice, and the host later pushes the chosen record back through onInvestorSelected,
 * showRateNowDialog, setOccupation or showSignature. editableDetails is bound to the layout and is
 * the object that validation reads and submission sends. On submit, the selected records' codes
 * are copied into it. If a signature is shown and ticked, the signature file is read and
 * Base64-encoded on a background thread before onDetailsReady.
 */
package com.briteTo.newinvestor.ekyc;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briteTo.R;
import com.briteTo.databinding.EkycDetailsBinding;
import com.briteTo.request.model.AadhaarDetails;
import com.briteTo.request.model.InvestorDetails;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DetailsFragment extends BaseFragment {

    private EkycDetailsBinding binding;
    /**
     * Comes from the fragment arguments and drives the female-only fields, the name field's
     * enabled state and the photo.
     */
    private AadhaarDetails aadhaarDetails;
    private InvestorDetails editableDetails;
    private DetailsListener listener;
    /**
     * True only when the gender code is exactly "F".
     */
    private boolean isFemale;
    /**
     * True when the Aadhaar data has no care-of name. The name field is then editable and a father
     * name becomes mandatory.
     */
    private boolean careNameRequired;
    /**
     * The three selections stay null until the host delivers a record, and validateInputs refuses
     * to submit while any is null.
     */
    private TransactionRecord addressType;
    private TransactionRecord maritalStatus;
    private TransactionRecord occupation;
    /**
     * Set by showSignature and read later on the background thread during submit.
     */
    private Uri signatureUri;

    @Override
    public void onAttach(Context context) {
        super.onAttach( context );
        if(context instanceof DetailsListener) {
            listener = (DetailsListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // The arguments must contain AADHAAR_DETAILS. The assert only runs when assertions are
        // enabled, so otherwise a missing value fails with a NullPointerException on the next
        // line.
        aadhaarDetails = getArguments().getParcelable( "AADHAAR_DETAILS" );
        assert aadhaarDetails != null;

        isFemale = "F".equals( aadhaarDetails.getGender() );
        careNameRequired = TextUtils.isEmpty(aadhaarDetails.getCareOfName());
        editableDetails = new InvestorDetails();
        // The salutations are preset after copying, so their mandatory checks pass unless the user
        // clears them.
        editableDetails.populateFrom(aadhaarDetails);

        editableDetails.setMotherSalutation( getString(R.string.str_mrs) );
        editableDetails.setMaidenSalutation( getString( R.string.str_ms ) );

        setScreenTag(getString( R.string.ekyc_detail_title));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.ekyc_details_fragment, container, false);
        binding.setPresenter( editableDetails );
        binding.setDetailsModel( aadhaarDetails );
        populateViews();

        bindClickListeners();
        return binding.getRoot();
    }


    private void populateViews() {
        // Both Glide caches are skipped, so the photo is loaded from its source on every call.
        final RequestOptions options = RequestOptions.diskCacheStrategyOf( DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(getContext()).load( aadhaarDetails.getPhoto() )
                .apply( options )
                .into( binding.photoView );

        // The maiden-name section and its divider are hidden for non-female applicants, matching
        // the isFemale-only checks in validateInputs.
        if(!isFemale) {
            binding.maidenNameLayout.setVisibility( View.GONE );
            binding.motherLastNameDivider.setVisibility( View.GONE );
        }

        binding.nameField.setEnabled(careNameRequired);

        binding.genderLabel.setText(EKycUtils.getGenderName( aadhaarDetails ));
    }

    private void bindClickListeners() {
        // Each picker tap passes the current selection, which is null before the first pick, so
        // the host can mark it in the list.
        binding.addressTypeLabel.setOnClickListener(v -> {
            if(listener != null) {
                listener.onInvestorSelected( addressType );
            }
        });

        binding.maritalStatusLabel.setOnClickListener(v -> {
            if(listener != null) {
                listener.hideFolioDetail( maritalStatus );
            }
        });

        binding.occupationTitle.setOnClickListener(v -> {
            if(listener != null) {
                listener.onOccupationClick( occupation );
            }
        });

        binding.cancelButton.setOnClickListener(v -> {
            if(listener != null) {
                listener.onRequestCallBack();
            }
        });
        binding.captureLayout.setOnClickListener(v -> {
            if(listener != null) {
                listener.onSignatureCaptureRequested();
            }
        });

        binding.sigImageView.setOnClickListener(v -> {
            if(listener != null) {
                listener.onDismissRequested();
            }
        });

        binding.submitButton.setOnClickListener(v -> submitDetails());

        binding.sigImageCheckbox.setOnClickListener(v->{
            binding.sigImageCheckbox.setChecked(!binding.sigImageCheckbox.isChecked());
        });
        // The signature preview starts hidden and is shown only by showSignature.
        binding.sigImageLayout.setVisibility(View.GONE);
    }

    /**
     * The record must be non-null. Its account number is shown as the label, while submitDetails
     * sends its transaction reference.
     */
    public void onInvestorSelected(TransactionRecord address) {
        this.addressType = address;
        binding.addressTypeLabel.setText( address.getAccountNo());
    }

    public void showRateNowDialog(TransactionRecord status) {
        this.maritalStatus = status;
        binding.maritalStatusLabel.setText(status.getAccountNo());
    }

    public void setOccupation(TransactionRecord occupation) {
        this.occupation = occupation;
        this.binding.occupationTitle.setText(occupation.getAccountNo());
    }

    /**
     * Caches are skipped so that loading the same URI again shows its current file rather than an
     * earlier copy. Showing a signature also ticks its checkbox, which makes submitDetails include
     * it.
     */
    public void showSignature(Uri image) {
        signatureUri = image;
        final RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform( new RoundedCorners( getResources().getDimensionPixelSize(R.dimen.ekyc_signature_background_corner_radius) ))
                .diskCacheStrategy( DiskCacheStrategy.NONE )
                .skipMemoryCache(true);
        Glide.with( this ).load( image )
                .apply( options )
                .into( binding.sigImageView );
        binding.sigImageLayout.setVisibility(View.VISIBLE);
        binding.sigImageCheckbox.setChecked(true);
        binding.captureButtonText.setText(R.string.strc_recapture_signature);
    }

    /**
     * Order matters: validation guarantees the three records are non-null before their references
     * are copied, and the codes are set before either path calls onDetailsReady.
     */
    private void submitDetails() {
        hideKeyboard( getActivity());
        if(validateInputs()) {
            editableDetails.setAddressTypeCode(addressType.getTransactionRef());
            editableDetails.setMaritalStatus(maritalStatus.getTransactionRef());
            editableDetails.setOccupationCode( occupation.getTransactionRef());
            // The signature is sent only when an image is loaded and its checkbox is still
            // checked. Otherwise the details go out at once without a signature.
            if(binding.sigImageView.getDrawable()!=null && binding.sigImageCheckbox.isChecked()){
                // The progress dialog is closed in onPostExecute, after the encoding finishes.
                DialogUtils.showProgressDialog( getActivity(), R.string.loading);
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        InputStream in = null;
                        try {
                            in = getContext().getContentResolver().openInputStream(signatureUri);
                            // If the stream is null or a read fails, the method returns before
                            // setting the signature, but onPostExecute still runs. The details are
                            // then sent without a signature.
                            if(in == null) {
                                return null;
                            }
                            final byte[] fileBuffer = new byte[1024];
                            int len;
                            while ((len = in.read(fileBuffer)) != -1) {
                                outputStream.write(fileBuffer, 0, len);
                            }
                        } catch (FileNotFoundException e) {
                         return null;
                        } catch (IOException e) {
                            return null;
                        } finally {
                            try {
                                outputStream.close();
                            } catch (IOException ignored) {
                            }
                            if(in != null) {
                                try {
                                    in.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // An empty file leaves the signature unset. NO_WRAP keeps the Base64 text
                        // on one line with no line breaks.
                        if(outputStream.size() > 0) {
                            final String base64 = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
                            editableDetails.setSignEncString(base64);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute( aVoid );
                        DialogUtils.dismissAllDialogs();
                        if(listener != null) {
                            listener.onDetailsReady( editableDetails );
                        }
                    }
                }.execute();
            } else {
                if(listener != null) {
                    listener.onDetailsReady( editableDetails );
                }
            }

        }
    }

    /**
     * Checks run in order and stop at the first failure, with one message each. The father name is
     * required only when careNameRequired is true, and the maiden fields are required only for
     * female applicants.
     */
    private boolean validateInputs() {
        boolean isValid = false;
        if(addressType == null) {
            showMessageResId( R.string.ekyc_detail_select_address_type );
        } else if(careNameRequired && TextUtils.isEmpty(editableDetails.getFatherName())) {
            showMessageResId( R.string.ekyc_detail_enter_care_name );
        } else if(TextUtils.isEmpty( editableDetails.getMotherSalutation() )) {
            showMessageResId( R.string.ekyc_detail_enter_mother_salutation );
        } else if(TextUtils.isEmpty( editableDetails.getMotherFirstName() )) {
            showMessageResId( R.string.ekyc_detail_enter_mother_firstname );
        } else if(isFemale && TextUtils.isEmpty( editableDetails.getMaidenSalutation())) {
            showMessageResId(R.string.ekyc_detail_enter_maiden_salutation);
        } else if(isFemale && TextUtils.isEmpty( editableDetails.getMaidenFirstName()) ) {
            showMessageResId(R.string.ekyc_detail_enter_maiden_firstname);
        } else if(maritalStatus == null) {
            showMessageResId(R.string.ekyc_detail_select_marital_status);
        } else if(occupation==null){
            showMessageResId(R.string.ekyc_detail_select_occupation_type);
        } else {
            isValid = true;
        }
        return isValid;
    }


    public interface DetailsListener {
        void onInvestorSelected(TransactionRecord selectedRecord);
        void onDetailsReady(InvestorDetails investorDetails);
        void hideFolioDetail(TransactionRecord selectedRecord);
        void onOccupationClick(TransactionRecord selectedRecord);
        void onRequestCallBack();
        void onSignatureCaptureRequested();
        void onDismissRequested();
    }
}
