/*
 * Compound field that inflates one row layout and shows a TransactionRecord, with the account
 * number as its title and extra branch, product and currency text. Every constructor runs
 * initAttributes, which builds the views and reads the title flag and hint from XML attributes.
 * The static bind methods pass a record to setCommonListItem, which sets the visibility of the
 * hint, extra text, spacer and star, with separate tablet and phone branches chosen through
 * DeviceUtils. setEnabled and setNonEditable recolour the hints and switch the mandatory icon and
 * the arrow.
 */
package com.briteTo.ui.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.utils.DeviceUtils;

public class SwpTransactionField extends FrameLayout {
    private TextView titleView;
    private LinearLayout rootLayout;
    private TextView hintView;
    private ImageView leftArrow;
    private ImageView starIcon;
    /**
     * Stored by every constructor and read for the tablet check when an empty record is bound.
     */
    private Context context;
    private TextView extraText;
    /**
     * Null until XML attributes are read; only an explicit true has an effect in
     * setCommonListItem.
     */
    private Boolean titleFlag;
    private TransactionRecord commonListItem;
    private View extraSpace;

    public SwpTransactionField(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);

    }

    public SwpTransactionField(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);

    }

    public SwpTransactionField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwpTransactionField(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Static so binding code can hand a record to the view; it only forwards to setCommonListItem.
     */
    public static void bindCommonListItem(SwpTransactionField commonTransactionField, TransactionRecord commonListItem) {
        commonTransactionField.setCommonListItem(commonListItem);
    }

    /** The binding layouts' name for bindCommonListItem. */
    public static void bindSwpListItem(SwpTransactionField view, TransactionRecord record) {
        bindCommonListItem(view, record);
    }

    private void initAttributes(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, then added as this frame's single child.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.layout_swp_common_transaction_field_view, this, false);
        titleView = (TextView) rootLayout.findViewById(R.id.text);
        hintView = (TextView) rootLayout.findViewById(R.id.hint);
        starIcon = (ImageView) rootLayout.findViewById(R.id.star);
        leftArrow = (ImageView) rootLayout.findViewById(R.id.left_arrow);
        extraText = (TextView) rootLayout.findViewById(R.id.extra1);
        extraSpace = rootLayout.findViewById(R.id.extra_space);
        addView(rootLayout);

        if (attrs != null) {
            // Index 1 is read as the title flag and index 0 as the hint; both indices must follow
            // the order of R.styleable.CommonTransactionField.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTransactionField, 0, 0);
            // A missing title attribute defaults to false.
            Boolean isTitle = array.getBoolean(1, false);
            setTitle(isTitle);
            setHint(array.getString(0));
            // The attributes are read into the fields above before the TypedArray is recycled.
            array.recycle();
        }

    }

    private void setTitle(Boolean b) {
        titleFlag = b;
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
    }

    public TransactionRecord getCommonListItem() {
        return commonListItem;
    }

    public void setCommonListItem(TransactionRecord commonListItem) {
        this.commonListItem = commonListItem;
        // An empty record clears the title and, on phones only, hides the hint.
        if (TransactionRecord.isEmpty(commonListItem)) {
            titleView.setText("");
            if (context != null && !DeviceUtils.isTablet(context)) {
                hintView.setVisibility(View.GONE);
            }

        } else {

            titleView.setText(commonListItem.getAccountNo());
            hintView.setVisibility(View.VISIBLE);

            // The extra line is hidden when there is no product code or the record is selected.
            if (commonListItem == null || TextUtils.isEmpty(commonListItem.getProductCode()) || commonListItem.getSelected()) {
                extraText.setVisibility(View.GONE);
            } else {
                // The extra text reads as branch, colon, product, then amount, colon, currency;
                // branch B1, product P2, amount 500 and currency USD give "B1: P2 500: USD".
                // Without a currency, only the product part and a trailing space remain.
                CharSequence productCodeText = buildLabel(commonListItem.getBranchCode(), commonListItem.getProductCode());
                CharSequence currencyText = !TextUtils.isEmpty(commonListItem.getCurrency()) ? buildLabel(commonListItem.getAmount(), commonListItem.getCurrency()) : "";


                extraText.setText(TextUtils.concat(productCodeText, " ", currencyText));
                extraText.setVisibility(View.VISIBLE);
                extraSpace.setVisibility(View.VISIBLE);
            }

            // The spacer is hidden when the record has neither a product code nor a currency.
            if (TextUtils.isEmpty(commonListItem.getProductCode()) && TextUtils.isEmpty(commonListItem.getCurrency())) {
                extraSpace.setVisibility(View.GONE);
            }
        }
        // On phones the star shows only while the record is empty; tablets leave it unchanged.
        if (!DeviceUtils.isTablet(getContext())) {
            starIcon.setVisibility(TransactionRecord.isEmpty(commonListItem) ? View.VISIBLE : View.GONE);
        }
        // With the title flag, the hint is forced visible unless its text equals the title's text.
        if (Boolean.TRUE.equals(titleFlag)) {
            if (!TextUtils.equals(titleView.getText(), hintView.getText()))
                hintView.setVisibility(VISIBLE);
        }

    }

    private CharSequence buildLabel(String labelPart, String valuePart) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(labelPart).append(": ");
        // The span covers the label plus the two characters of ": ", so only the value keeps the
        // default colour; label B1 colours indices 0 to 4.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.sip_cardview_label_color)),
                0, labelPart.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(valuePart);

        return builder;
    }

    /**
     * Non-editable disables the field and passes true to updateArrow; editable does the reverse.
     */
    public void setNonEditable(boolean nonEditable) {
        setEnabled(!nonEditable);
        updateArrow(nonEditable);
    }

    /**
     * True removes the right chevron on tablets or hides the left arrow on phones; false shows it.
     */
    private void updateArrow(boolean visible) {

        if (DeviceUtils.isTablet(getContext())) {
            int drawableRight = visible ? 0 : R.drawable.chevron_right;
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);
        } else {
            leftArrow.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    public void setHint(String hint) {
        // Tablets put the hint on the hint view only, while phones also put it on the title view.
        if (DeviceUtils.isTablet(getContext())) {
            hintView.setHint(hint);
        } else {
            hintView.setHint(hint);
            titleView.setHint(hint);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Skips the recolouring until initAttributes has created the views.
        if (titleView != null) {
            titleView.setHintTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.black_heading : R.color.hint_text_color));
            if (DeviceUtils.isTablet(getContext())) {
                hintView.setHintTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.black_heading : R.color.hint_text_color));
                // Tablets show the mandatory icon as the hint view's left drawable, while phones
                // swap the star image instead.
                int drawableLeft = enabled ? R.drawable.mandatory_icon : R.drawable.mandatory_icon_disabled;
                hintView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
            } else {
                starIcon.setImageResource(enabled ? R.drawable.mandatory_icon : R.drawable.mandatory_icon_disabled);
            }

        }


    }
}
