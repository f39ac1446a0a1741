package com.briteTo.broker;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.ui.common.RadioSelectionDialog;
import com.briteTo.utils.ArnFormatter;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * Provides the implementation for drop down arrows
 * under broker edit text boxes in SubBroker screens.
 * <p>It creates RadioSelection dialogues and populates the
 * content from {@link SubBrokerCache}</p>
 * <p>User selection is captured and reported back to activity calling
 * {@link #initialize(View, EditText, EditText, EditText, ValueSetter, RemoveItemListener)}</p>
 *
 */

public class SubBrokerFieldsController implements View.OnClickListener, ValuePickListener, RadioSelectionDialog.OptionSelectedListener {
    private ImageView arnArrow;
    private ImageView codeArrow;
    private ImageView euinArrow;
    private EditText arnInput,codeInput,euinInput;
    private FieldSelections selections;
    /**
     * Which dropdown opened the dialog: 1 ARN, 2 code, 3 EUIN. The pick and delete callbacks read
     * it to know which field they belong to.
     */
    private int selectedField;
    private ArnFormatter formatter;
    private ValueSetter valueSetter;
    private RemoveItemListener removeListener;


    /**
     * Initialize the controller to setup required structures and services.
     *
     * @param view view holding the dropdown arrows
     * @param arn Arn edit text field
     * @param code Sub broker code edit text field
     * @param euin euin edit text field
     * @param setter custom value setter methods
     * @param removeItemListener receives removals of cached records
     */
    public void initialize (View view, EditText arn, EditText code, EditText euin, ValueSetter setter, RemoveItemListener removeItemListener) {
        // Must run before any arrow is clicked or hidden, since arrows, inputs and formatter are
        // null until then.
        selections = new FieldSelections();
        arnArrow = view.findViewById(R.id.sub_broker_arn_arrow);
        codeArrow = view.findViewById(R.id.sub_broker_code_arrow);
        euinArrow = view.findViewById(R.id.euin_drop_down);

        this.arnInput = arn;
        this.codeInput = code;
        this.euinInput = euin;

        // A null setter keeps any setter from an earlier call.
        if(setter != null){
            valueSetter = setter;
        }

        // Required before the dialog reports a deletion, since onOptionSelected calls it without a
        // null check.
        removeListener = removeItemListener;

        arnArrow.setOnClickListener(this);
        codeArrow.setOnClickListener(this);
        euinArrow.setOnClickListener(this);

        formatter = new ArnFormatter();
    }

    /**
     * Hide the dropdown arrow for ARN field
     */
    public void hideArnArrow(){
        arnArrow.setVisibility(View.GONE);
    }

    /**
     * Hide the dropdown arrow for broker code field
     */
    public void hideCodeArrow(){
        codeArrow.setVisibility(View.GONE);
    }

    /**
     * Hide the dropdown arrow for EUIN field
     */
    public void hideEuinArrow(){
        euinArrow.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on every click. Nothing opens when the field has no non-blank
        // options.
        Context context = view.getContext();
        RadioSelectionDialog dialog = new RadioSelectionDialog();
        switch (view.getId()){
            //sub-broker arn dropdown
            case R.id.sub_broker_arn_arrow:
                // Must match the case numbers in SubBrokerCache.getOptions.
                selectedField  =   1;
                ArrayList<String> arnOptions = SubBrokerCache.getInstance().getOptions(selectedField);

                if(arnOptions != null && arnOptions.size() > 0){
                    // This controller is passed twice because it implements both ValuePickListener
                    // and RadioSelectionDialog.OptionSelectedListener.
                    dialog.show(context,arnOptions,context.getString(R.string.choose_sub_broker_arn_code),this,resolveArn(arnOptions),this);
                }
                break;
            //sub-broker code dropdown
            case R.id.sub_broker_code_arrow:
                selectedField  = 2;
                ArrayList<String> codeOptions = SubBrokerCache.getInstance().getOptions(selectedField);

                if(codeOptions != null && codeOptions.size() > 0){
                    dialog.show(context,codeOptions,context.getString(R.string.choose_sub_broker_code),this,resolveCode(codeOptions),this);
                }
                break;

            //euin dropdown
            case R.id.euin_drop_down:
                selectedField  = 3;
                ArrayList<String> euinOptions = SubBrokerCache.getInstance().getOptions(selectedField);

                if(euinOptions != null && euinOptions.size() > 0){
                    dialog.show(context,euinOptions,context.getString(R.string.choose_euin),this,resolveEuin(euinOptions),this);
                }
                break;
        }
    }

    //resolve arn to be checked by default for dropdown list for ARN
    private String resolveArn(ArrayList<String> options) {
        // The prefix is added before comparing, because saved ARNs carry the formatter's prefix.
        String arnValue = formatter.addArnPrefix(arnInput.getText().toString());

        // An empty field returns "" so no remembered selection is offered.
        if(arnValue.isEmpty()){
            //probably the value is erased, so no item should be preselected
            return "";
        } else {
            //see if the typed value is one of the options
            if(options.contains(arnValue)){
                //return same value and it will be checked in radio selection dialog
                selections.setArn(arnValue);
                return arnValue;
            }else{
                //fall back to the last remembered selection
                //if none has been selected, the dialog checks its first option
                return selections.getArn();
            }
        }
    }

    //resolve code to be checked by default for dropdown list for code
    private String resolveCode(ArrayList<String> options) {
        // Codes are saved without a prefix, so the raw text is compared.
        String codeValue = codeInput.getText().toString();

        if(codeValue.isEmpty()){
            //probably the value is erased, so no item should be preselected
            return "";
        } else {
            //see if the typed value is one of the options
            if(options.contains(codeValue)){
                //return same value and it will be checked in radio selection dialog
                selections.setCode(codeValue);
                return codeValue;
            }else{
                //fall back to the last remembered selection
                //if none has been selected, the dialog checks its first option
                return selections.getCode();
            }
        }
    }

    //resolve euin to be checked by default for dropdown list for EUIN
    private String resolveEuin(ArrayList<String> options) {
        // The EUIN prefix is added before comparing, because saved EUINs carry it.
        String euinValue = formatter.addEPrefix(euinInput.getText().toString());

        if(euinValue.isEmpty()){
            //probably the value is erased, so no item should be preselected
            return "";
        } else {
            //see if the typed value is one of the options
            if(options.contains(euinValue)){
                //return same value and it will be checked in radio selection dialog
                selections.setEuin(euinValue);
                return euinValue;
            }else{
                //fall back to the last remembered selection
                //if none has been selected, the dialog checks its first option
                return selections.getEuin();
            }
        }
    }


    /**
     * ValuePickListener to fill the selected value from dropdown
     * option in the correct field.
     * <p>On tablets the ARN value is handed to
     *   {@link ValueSetter#setValue(String)} when a setter is present,
     *   otherwise it is written into the field directly.
     * </p>
     * @param item selected value
     */
    @Override
    public void onValuePicked(String item) {
        // selectedField still holds the field whose arrow opened the dialog.
        switch (selectedField){
            case 1:
                //if device is a tablet then hand the value to the setter
                if(DeviceUtils.isTablet(arnInput.getContext()) && valueSetter!= null){
                    // The field gets the value without the ARN prefix. The remembered selection
                    // keeps the prefixed form so it matches the options.
                    valueSetter.setValue(ArnFormatter.stripArnPrefix(item));

                }
                    //simple update if handset
                else{
                    arnInput.setText(ArnFormatter.stripArnPrefix(item));

                }

                selections.setArn(item);
                // Focusing and then clearing focus passes the field through a focus change, so
                // focus listeners on it see the new text.
                arnInput.requestFocus();
                arnInput.clearFocus();
                break;
            case 2:
                codeInput.setText(item);
                selections.setCode(item);
                codeInput.clearFocus();
                break;
            case 3:
                euinInput.setText(ArnFormatter.stripEPrefix(item));
                selections.setEuin(item);
                euinInput.requestFocus();
                euinInput.clearFocus();
                break;
        }
    }

    public void hideArrows() {
        arnArrow.setVisibility(View.GONE);
        codeArrow.setVisibility(View.GONE);
        euinArrow.setVisibility(View.GONE);
    }

    /**
     * Callback from {@link RadioSelectionDialog} after
     * user deletes a particular dropdown item.
     * @param position position index of the deleted dropdown value
     * @param option the dropdown value deleted
     */
    @Override
    public void onOptionSelected(int position, String option) {
        // position is the option's index in the dialog list and is passed to the cache as the
        // record index.
        switch (selectedField){
            case 1:
                //delete selected item
                removeListener.removeArnItem(position);

                 //check if the currently typed arn text is also matching.
                //clear that too
                if(ArnFormatter.stripArnPrefix(option).equalsIgnoreCase(ArnFormatter.stripArnPrefix(arnInput.getText().toString()))){
                    // The typed text is cleared only when it names the deleted option, ignoring
                    // case and the ARN prefix.
                    arnInput.setText("");
                }
                break;
            case 2:
                removeListener.removeCodeItem(position);
                if(option.equalsIgnoreCase(codeInput.getText().toString())){
                    codeInput.setText("");
                }
                break;
            case 3:
                removeListener.removeEuinItem(position);
                if(ArnFormatter.stripEPrefix(option).equalsIgnoreCase(ArnFormatter.stripEPrefix(euinInput.getText().toString()))){
                    euinInput.setText("");
                }
                break;
        }

        //now hide the dropdown icon if the item count comes 0
        SubBrokerCache.getInstance().hideEmptyFields(this);
    }

    /**
     * Implemented to remove a cached ARN, code or EUIN record
     * at the given position.
     */
    public interface RemoveItemListener {
        /**
         * Implemented by SubBrokerCache, which removes the entry and writes the change to storage.
         */
        void removeArnItem(int position);
        void removeCodeItem(int position);
        void removeEuinItem(int position);

    }

    /**
     * The ARN, sub-broker code and EUIN currently chosen in the three fields.
     */
    public static class FieldSelections {
        private String arn = "";
        private String code = "";
        private String euin = "";

        public String getArn() {
            return arn;
        }

        public void setArn(String arn) {
            this.arn = arn;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getEuin() {
            return euin;
        }

        public void setEuin(String euin) {
            this.euin = euin;
        }
    }
}
