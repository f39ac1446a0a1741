/*
 * A FrameLayout that shows one transaction record as a row: the account number, a label, a
 * mandatory star, an arrow and an optional extra line built from the record's codes and amount.
 * Each constructor stores the context and calls initViews, which inflates the child views and
 * reads the title flag and hint from XML attributes. The static binding methods all forward to
 * setCommonListItem, which sets text and visibilities from the record. DeviceUtils.isTablet
 * decides which child shows the hint, the star, the arrow and the mandatory icon.
 */
package com.briteTo.ui.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class CommonTransactionField extends FrameLayout {
    private LinearLayout container;
    private TextView titleView;
    private ImageView leftArrowView;
    private ImageView starView;

    private TextView hintView;

    private TextView extraView;

    /**
     * Last record passed to setCommonListItem; returned unchanged by getCommonListItem.
     */
    private TransactionRecord commonListItem;
    /* Spacer view shown together with the extra view */
    private View extraSpaceView;
    /**
     * Boxed, and stays null when no attributes are given, so the title check later uses
     * Boolean.TRUE.equals to treat null as false.
     */
    private Boolean title;
    private Context context;

    public CommonTransactionField(Context context) {
        super(context);
        this.context = context;
        initViews(null);
    }

    /**
     * Every static binding method below ends here, so all of them behave the same as calling
     * setCommonListItem directly.
     */
    public static void bindCommonListItem(final CommonTransactionField view, final TransactionRecord commonListItem) {
        view.setCommonListItem(commonListItem);
    }

    /** The binding layouts' names for bindCommonListItem. */
    public static void setRecord(CommonTransactionField view, TransactionRecord record) {
        bindCommonListItem(view, record);
    }

    public static void setTransactionRecord(CommonTransactionField view, TransactionRecord record) {
        bindCommonListItem(view, record);
    }

    public static void bind(CommonTransactionField view, TransactionRecord record) {
        bindCommonListItem(view, record);
    }

    public static void setBalance(CommonTransactionField view, TransactionRecord record) {
        bindCommonListItem(view, record);
    }

    public CommonTransactionField(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
    }

    public CommonTransactionField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonTransactionField(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Inflated with attachToRoot false and then added by addView, so container is the layout's
        // root itself; the cast needs that root to be a LinearLayout.
        container = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_common_transaction_field_view, this, false);
        titleView = (TextView) container.findViewById(R.id.text);
        hintView = (TextView) container.findViewById(R.id.hint);
        starView = (ImageView) container.findViewById(R.id.star);
        leftArrowView = (ImageView) container.findViewById(R.id.left_arrow);
        extraView = (TextView) container.findViewById(R.id.extra1);
        extraSpaceView = container.findViewById(R.id.extra_space);

        addView(container);
        // The one-argument constructor passes null, so code-built instances get no hint and keep
        // title null.
        if(attrs!=null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTransactionField, 0, 0);
            // Indices 1 and 0 follow the attribute order in R.styleable.CommonTransactionField, not
            // the call order here.
            setTitle(typedArray.getBoolean(1, false));
            setHint(typedArray.getString(0));
            // Recycle only after both reads; the TypedArray must not be used afterwards.
            typedArray.recycle();
        }
    }

    private void setTitle(Boolean isTitle){
        this.title = isTitle;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public TransactionRecord getCommonListItem() {
        return commonListItem;
    }

    public void setCommonListItem(final TransactionRecord commonListItem) {
        this.commonListItem = commonListItem;

        // Empty record: clear the title text and hide the extra line and spacer.
        if(TransactionRecord.isEmpty(commonListItem)){
            titleView.setText("");
            // On tablets the label stays visible even with an empty record.
            if(context != null && !DeviceUtils.isTablet(context)){
                hintView.setVisibility(GONE);
            }
            extraView.setVisibility(GONE);
            extraSpaceView.setVisibility(GONE);
        } else {
            titleView.setText(commonListItem.getAccountNo());
            // The label shows again above the value that an empty record had hidden it for.
            hintView.setVisibility(VISIBLE);
            // The extra line needs a product code and an unselected record.
            if(commonListItem != null && !TextUtils.isEmpty(commonListItem.getProductCode()) && !commonListItem.getSelected()) {
                CharSequence subTextLabel = buildLabelSpan(commonListItem.getBranchCode(), commonListItem.getProductCode());
                CharSequence subTextValue="";
                // Without a currency the value part stays empty. Example: branch B1, product P2,
                // amount 100, currency USD gives the text "B1: P2 100: USD", with "B1: " and "100:
                // " coloured.
                if (!TextUtils.isEmpty(commonListItem.getCurrency()))
                subTextValue = buildLabelSpan(commonListItem.getAmount(), commonListItem.getCurrency());


                extraView.setText(TextUtils.concat(subTextLabel, " ", subTextValue));
                extraView.setVisibility(VISIBLE);
                extraSpaceView.setVisibility(VISIBLE);
            }
            else
            {
                // Only the extra text is hidden here; the spacer is left to the check below.
                extraView.setVisibility(GONE);
            }
            // The spacer is hidden only when both product code and currency are empty.
            if(TextUtils.isEmpty(commonListItem.getProductCode()) && TextUtils.isEmpty(commonListItem.getCurrency())){
                extraSpaceView.setVisibility(GONE);
            }
        }

        if(!DeviceUtils.isTablet(getContext())){
            // On phones the star marks a field that still has no record.
            starView.setVisibility(TransactionRecord.isEmpty(commonListItem) ?VISIBLE:GONE);
        }
        //Show the hint for a title field whose text is not the hint itself
        if(Boolean.TRUE.equals(title) && !TextUtils.equals(titleView.getText(), hintView.getText())){
            // This can show again a label that the empty branch hid on phones; if both texts are
            // equal, for example both empty, it stays hidden.
            hintView.setVisibility(VISIBLE);
        }
    }

    /**
     * Colours the first argument and the following ": " (length plus two characters), then appends
     * the second argument uncoloured; the first argument must not be null, since its length sets
     * the span end.
     */
    private CharSequence buildLabelSpan(String label, final String value) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(label).append(": ");
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.sip_cardview_label_color)), 0, label.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(value);
        return builder;
    }

    /**
     * Disabling also switches the hint colours and mandatory icon through setEnabled, then hides
     * the arrow.
     */
    public void setNonEditable(boolean nonEditable) {
        setEnabled(!nonEditable);
        updateArrow(nonEditable);
    }

    private void updateArrow(boolean nonEditable) {
        if (DeviceUtils.isTablet(getContext())) {
            // Resource id 0 removes the right compound drawable, so a non-editable field shows no
            // chevron.
            int nonEditableDrawableId = nonEditable ? 0 : R.drawable.chevron_right;
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, nonEditableDrawableId, 0);
        }else {
            leftArrowView.setVisibility(nonEditable ? GONE : VISIBLE);
        }
    }

    public void setHint(String hint) {
        if (DeviceUtils.isTablet(getContext())) {
            // Tablets show the hint only in the label view; phones also use it as the placeholder
            // of the title view.
            hintView.setHint(hint);
        } else {
            hintView.setHint(hint);
            titleView.setHint(hint);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The child views are assigned in initViews, so a call made before that point only changes
        // the enabled state.
        if (titleView!=null) {
            titleView.setHintTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.black_heading : R.color.hint_text_color));
            if (DeviceUtils.isTablet(getContext())) {
                // Same colour choice as the title's hint colour: black heading when enabled, hint
                // colour when disabled.
                hintView.setHintTextColor(ContextCompat.getColor(getContext(), !enabled ? R.color.hint_text_color : R.color.black_heading));
                int mandatoryIconId = enabled ? R.drawable.mandatory_icon : R.drawable.mandatory_icon_disabled;
                hintView.setCompoundDrawablesWithIntrinsicBounds(mandatoryIconId, 0, 0, 0);
            } else {
                starView.setImageResource(enabled ? R.drawable.mandatory_icon : R.drawable.mandatory_icon_disabled);
            }
        }
    }
}
