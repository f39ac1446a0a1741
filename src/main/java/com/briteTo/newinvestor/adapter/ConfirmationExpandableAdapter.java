/*
 * Drives an expandable confirmation list: each group is an applicant header whose text is the
 * group name, and each group has exactly one child showing that applicant's details. The group
 * name does two jobs. It is the key into applicantData, and it is compared against
 * "First/Second/Third Applicant KYC" to pick which applicant's fields are read from KycStatus and
 * from the session profile's InvestorForm. Child values start from the NewInvestorData fields.
 * When InvestorSession has a contact, they are replaced according to the applicant's KYC approval
 * and whether the profile already holds each field.
 */
package com.briteTo.newinvestor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.model2.InvestorForm;

import java.util.HashMap;
import java.util.List;

public class ConfirmationExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Header labels in display order; group positions index into this list, and each entry is also
     * the lookup key used by the helper methods below.
     */
    private List<String> groupNames;
    /**
     * Applicant details keyed by group name; a null map or a missing key leaves that group's
     * detail row unbound.
     */
    private HashMap<String, NewInvestorData> applicantData;
    private static final String TAG = ConfirmationExpandableAdapter.class
            .getSimpleName();

    public ConfirmationExpandableAdapter(Context context,
                                         List<String> groupNames, HashMap<String, NewInvestorData> appData) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupNames = groupNames;
        this.applicantData = appData;
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Exactly one child per group, the details panel; getChild returns null, so the panel is
        // built from groupPosition and not from a child object.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list cannot track rows
        // across data changes by id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View rowView = convertView;
        GroupHolder holder = null;

        if (rowView == null) {
            holder = new GroupHolder();
            rowView = this.inflater.inflate(R.layout.new_investor_facta_applicant_header,
                    null);
            holder.labelView = (TextView) rowView
                    .findViewById(R.id.applicant_label);
            rowView.setTag(holder);

        } else {
            holder = (GroupHolder) rowView.getTag();
        }

        // The header text is the group name itself, the same string used as the map key and as the
        // KYC applicant selector.
        String header = (String) getGroup(groupPosition);
        holder.labelView.setText(header);

        return rowView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ConfirmationItemHolder holder = null;

        if (rowView == null) {
            holder = new ConfirmationItemHolder();
            rowView = this.inflater.inflate(
                    R.layout.new_investor_confirmation_list_item, null);
            holder.nameText = (TextView) rowView
                    .findViewById(R.id.confirm_details_investor_name_textview);
            holder.panText = (TextView) rowView
                    .findViewById(R.id.confirm_details_pan_textview);
            holder.kycText = (TextView) rowView
                    .findViewById(R.id.confirm_details_kyc_textview);
            holder.occupationText = (TextView) rowView
                    .findViewById(R.id.confirm_details_occupation_textview);
            holder.incomeText = (TextView) rowView
                    .findViewById(R.id.confirm_details_annual_income_textview);
            holder.individualText = (TextView) rowView
                    .findViewById(R.id.confirm_details_individual_textview);
            holder.otherInfoText = (TextView) rowView
                    .findViewById(R.id.confirm_details_other_info_textview);
            holder.wealthText = (TextView) rowView.findViewById(R.id.source_of_wealth_textview);

            rowView.setTag(holder);
        } else {
            holder = (ConfirmationItemHolder) rowView.getTag();
        }

        // childPosition is ignored because each group has only one child; the applicant is chosen
        // by groupPosition alone.
        bindConfirmation(groupPosition, holder);

        return rowView;
    }

    /**
     * Looks up the applicant by group name and fills all eight labels. Nothing is written when the
     * entry is missing or its investor name is empty.
     */
    private void bindConfirmation(int position,
                                  ConfirmationItemHolder holder) {
        NewInvestorData appInfo = getApplicantInfo(position);

        if (appInfo != null && !TextUtils.isEmpty(appInfo.getInvestorName())) {
            // The KycStatus object carries per-applicant names, statuses and FATCA flags; the
            // helpers pick the first, second or third set from the group name.
            KycStatus kycInfo = appInfo.getInvestorProfile();

            // The PAN label receives the investor name from NewInvestorData, while the name label
            // receives the PAN name for this applicant from KycStatus.
            holder.panText.setText(appInfo.getInvestorName());
            holder.nameText.setText(getApplicantName(kycInfo, position));
            holder.kycText.setText(getKycStatus(kycInfo, position));

            String availableString = context.getString(R.string.available);
            // Default values when no session contact exists: the three optional accounts supply
            // occupation, source of wealth and the extra account as their account numbers, or
            // empty text when an account is null. PAN, email and phone feed income, individual and
            // other.
            String occupation = appInfo.getAccountOne() != null ? appInfo.getAccountOne().getAccountNo() : "";
            String sourceOfWealth = appInfo.getAccountTwo() != null ? appInfo.getAccountTwo().getAccountNo() : "";
            String additionalAcc = appInfo.getAccountThree() != null ? appInfo.getAccountThree().getAccountNo() : "";
            String income = appInfo.getInvestorPan();
            String indiv = appInfo.getInvestorEmail();
            String other = appInfo.getInvestorPhone();
            // An empty "other" value is shown as "-" instead of a blank label.
            if (TextUtils.isEmpty(other))
                other = "-";

            // Only with a session contact are the defaults replaced. For an approved applicant,
            // each field keeps its own value only when its source is present and the matching
            // profile field from getKycField is empty; otherwise it shows the "available" string.
            // For example, with account one carrying a transaction reference but the profile's
            // first-applicant occupation set, occupation becomes the "available" string. The
            // "other" field falls back to "-" instead.
            if (InvestorSession.getInstance().getContact() != null) {
                //KYC is approved
                if (isKycApproved(kycInfo, position)) {
                    //Occupation section
                    if (appInfo.getAccountOne() != null && !TextUtils.isEmpty(appInfo.getAccountOne().getTransactionRef()) &&
                            TextUtils.isEmpty(getKycField(position, KycField.OCCUPATION)))
                        occupation = appInfo.getAccountOne().getAccountNo();
                    else
                        occupation = availableString;

                    //Source of Wealth section
                    if (appInfo.getAccountTwo() != null && !TextUtils.isEmpty(appInfo.getAccountTwo().getTransactionRef())
                            && TextUtils.isEmpty(getKycField(position, KycField.SOURCE_OF_WEALTH)))
                        sourceOfWealth = appInfo.getAccountTwo().getAccountNo();
                    else
                        sourceOfWealth = availableString;

                    //Income section
                    if (!TextUtils.isEmpty(appInfo.getInvestorPan()) && TextUtils.isEmpty(getKycField(position, KycField.INCOME)))
                        income = appInfo.getInvestorPan();
                    else
                        income = availableString;


                    //Individual section
                    if (!TextUtils.isEmpty(appInfo.getInvestorEmail()) && TextUtils.isEmpty(getKycField(position, KycField.INDIVIDUAL)))
                        indiv = appInfo.getInvestorEmail();
                    else
                        indiv = availableString;


                    //Others section
                    if (!TextUtils.isEmpty(appInfo.getInvestorPhone()) && TextUtils.isEmpty(getKycField(position, KycField.OTHERS)))
                        other = appInfo.getInvestorPhone();
                    else
                        other = "-";

                } else {
                    // Without KYC approval, all five fields show the "available" string, including
                    // "other", which the approved branch would have set to "-".
                    occupation = availableString;
                    sourceOfWealth = availableString;
                    income = availableString;
                    indiv = availableString;
                    other = availableString;
                }
            }

            // All five detail labels are written on every bind, so a recycled child view shows
            // only this applicant's values.
            holder.occupationText.setText(occupation);
            holder.wealthText.setText(sourceOfWealth);
            holder.incomeText.setText(income);
            holder.individualText.setText(indiv);
            holder.otherInfoText.setText(other);


        }
    }

    /**
     * Reads FATCA flag 1, 2 or 3 according to the group name and treats the applicant as approved
     * only when that flag equals "PC" or "YY", ignoring case. A null kycInfo or a group name
     * outside the three known headers gives false.
     */
    private boolean isKycApproved(KycStatus kycInfo, int position) {
        if (kycInfo != null) {
            String code = "";
            String key = groupNames.get(position);
            switch (key) {
                case "First Applicant KYC":
                    code = kycInfo.getFatcaFlag1();
                    break;
                case "Second Applicant KYC":
                    code = kycInfo.getFatcaFlag2();
                    break;
                case "Third Applicant KYC":
                    code = kycInfo.getFatcaFlag3();
                    break;
            }
            if (!TextUtils.isEmpty(code) && (code.equalsIgnoreCase("PC") || code.equalsIgnoreCase("YY")))
                return true;
        }
        return false;
    }

    /**
     * Returns the session profile's stored value for one field of one applicant: first-applicant
     * values use the inv/Fh/1 getters, second use J1/Sh/2 and third use J2/Th/3. The result is ""
     * when there is no profile, no contact details or an unknown group name. Callers test it with
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    private String getKycField(int position, KycField fieldType) {
        Portfolio portfolio = InvestorSession.getInstance().getProfile();
        if (portfolio != null && portfolio.getContactDetails() != null) {
            InvestorForm contactDetails = portfolio.getContactDetails();
            String flag = groupNames.get(position);

            switch (flag) {
                case "First Applicant KYC":
                    switch (fieldType) {
                        case INCOME:
                            return contactDetails.getInvGrossAnnualIncCode();
                        case OCCUPATION:
                            return contactDetails.getFhOccupation();
                        case SOURCE_OF_WEALTH:
                            return contactDetails.getSourceWealth1();
                        case INDIVIDUAL:
                            return contactDetails.getInvIndividualCode();
                        case OTHERS:
                            return contactDetails.getInvOtherInformation();
                        default:
                            return "";
                    }
                case "Second Applicant KYC":
                    switch (fieldType) {
                        case INCOME:
                            return contactDetails.getJ1GrossAnnualIncCode();
                        case OCCUPATION:
                            return contactDetails.getShOccupation();
                        case SOURCE_OF_WEALTH:
                            return contactDetails.getSourceWealth2();
                        case INDIVIDUAL:
                            return contactDetails.getJ1IndividualCode();
                        case OTHERS:
                            return contactDetails.getJ1OtherInformation();
                        default:
                            return "";
                    }
                case "Third Applicant KYC":
                    switch (fieldType) {
                        case INCOME:
                            return contactDetails.getJ2GrossAnnualIncCode();
                        case OCCUPATION:
                            return contactDetails.getThOccupation();
                        case SOURCE_OF_WEALTH:
                            return contactDetails.getSourceWealth3();
                        case INDIVIDUAL:
                            return contactDetails.getJ2IndividualCode();
                        case OTHERS:
                            return contactDetails.getJ2OtherInformation();
                        default:
                            return "";
                    }
            }
        }
        return "";
    }

    /**
     * Picks the PAN name for the applicant named by the group header; an unrecognised header
     * returns "".
     */
    private String getApplicantName(KycStatus kycInfo, int position) {
        String applicantName = "";
        String key = groupNames.get(position);
        switch (key) {
            case "First Applicant KYC":
                applicantName = kycInfo.getFirstPanName();
                break;
            case "Second Applicant KYC":
                applicantName = kycInfo.getSecondPanName();
                break;
            case "Third Applicant KYC":
                applicantName = kycInfo.getThirdPanName();
                break;
        }
        return applicantName;
    }

    /**
     * Same selection as getApplicantName but for the PAN status text; an unrecognised header
     * returns "".
     */
    private String getKycStatus(KycStatus kycInfo, int position) {
        String status = "";
        String key = groupNames.get(position);
        switch (key) {
            case "First Applicant KYC":
                status = kycInfo.getFirstPanStatus();
                break;
            case "Second Applicant KYC":
                status = kycInfo.getSecondPanStatus();
                break;
            case "Third Applicant KYC":
                status = kycInfo.getThirdPanStatus();
                break;
        }
        return status;
    }

    /**
     * Returns null when the map is absent or has no entry for this group name; bindConfirmation
     * relies on that null to skip binding.
     */
    private NewInvestorData getApplicantInfo(int position) {
        NewInvestorData applicantInfo = null;
        String key = groupNames.get(position);
        if (applicantData != null) {
            applicantInfo = applicantData.get(key);
        }
        return applicantInfo;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows only display data, so they are never selectable.
        return false;
    }

    public class GroupHolder {
        TextView labelView;

    }

    public class ConfirmationItemHolder {
        TextView nameText, panText, kycText, occupationText, incomeText, individualText, otherInfoText, wealthText;

    }

    /**
     * Names the five detail fields that getKycField can look up for an applicant.
     */
    private enum KycField {
        OCCUPATION, INCOME, SOURCE_OF_WEALTH, INDIVIDUAL, OTHERS
    }
}
