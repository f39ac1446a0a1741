package com.briteTo.broker;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.utils.ArnFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Persistent cache and co ordinator class. All load/save
 * records calls are handled from here. Also maintains and manages
 * the currently associated and remembered records.
 *
 * <p>Can handle multiple broker records but only keeps
 * five records per field to save storage.</p>
 */
public class SubBrokerCache implements CacheListener, SubBrokerFieldsController.RemoveItemListener {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SubBrokerCache instance;
    /**
     * Static key that picks which CacheItem the current recordLists belong to. While it is null,
     * updateCache cannot add a new item.
     */
    private static String selectedCode ;
    private CacheCallback callback;
    /**
     * Items for every broker, as last loaded or updated. Each persist writes the whole list, not
     * just the selected broker's item.
     */
    private ArrayList<CacheItem> cacheItems =  new ArrayList<>();
    private Context context;
    private RecordLists recordLists =  new RecordLists();

    private ArnFormatter formatter;

    /**
     * Entries with this text count as blank. They are replaced when a value is added and left out
     * of the dropdown options.
     */
    private String emptyValue = "";

    private SubBrokerCache(){

    }

    public static SubBrokerCache getInstance(){
        if(instance == null){
            instance = new SubBrokerCache();
        }
        return instance;
    }

    public RecordLists getRecordLists() {
        return recordLists;
    }

    public void setRecordLists(RecordLists recordLists) {
        this.recordLists = recordLists;
    }

    /**
     * Must run before saveRecords or a remove callback, since formatter and context are only set
     * here.
     */
    public void init(Context context){
        this.context = context;
        formatter = new ArnFormatter();
    }

    /**
     * Adds each value as a new entry in its own list, then writes every broker's item to storage.
     * ARN and EUIN values go through the formatter first, so stored ARNs and EUINs carry its
     * prefixes and codes do not.
     */
    public void saveRecords(String arn, String code, String euin){

        // After a load, recordLists is null when no saved item matched the selected code, so start
        // from empty lists.
        if(recordLists== null){

            recordLists = new RecordLists();

        }

        addArnRecord(formatter.addArnPrefix(arn));
        addCodeRecord(code);
        addEuinRecord(formatter.addEPrefix(euin));

        persist(context);
    }

    /**
     * Add the ARN to ArrayList, replacing any same or empty record.
     * It will compare it with already added records.
     * @param field arn value
     */
    private void addArnRecord(String field){

        // Dropping the matches keeps each value once, and dropping blanks clears any placeholder.
        // Example: [A, "", B] plus A becomes [B, A], with the new A stamped now.
        if(recordLists.getArnRecords().size() > 0){

            Iterator<CacheEntry> iterator = recordLists.getArnRecords().iterator();
            while(iterator.hasNext()){
                //check in all arn records if something matches
                CacheEntry entry = iterator.next();
                if(entry.getText().equals(field) || entry.getText().equals(emptyValue)){
                    iterator.remove();
                }

            }
        }
        CacheEntry entry = new CacheEntry();
        // Appended at the end. sortRecords later moves it to the front by its timestamp.
        recordLists.getArnRecords().add(entry.createEntry(field));

    }

    /**
     * Add the Code to ArrayList, replacing any same or empty record.
     * It will compare it with already added records.
     * @param field code value
     */
    private void addCodeRecord(String field){
        // Same rule as for ARNs: a repeated or blank code is removed before the new entry is
        // added.
        if(recordLists.getCodeRecords().size() > 0){
            //check if code records already has the same code
            Iterator<CacheEntry> iterator = recordLists.getCodeRecords().iterator();
            while(iterator.hasNext()){
                //check in all code records if something matches
                CacheEntry entry = iterator.next();
                if(entry.getText().equals(field) || entry.getText().equals(emptyValue)){
                    iterator.remove();
                }
            }

        }
        //add new record
        CacheEntry entry = new CacheEntry();

        recordLists.getCodeRecords().add(entry.createEntry(field));
    }

    /**
     * Add the EUIN to ArrayList, replacing any same or empty record.
     * It will compare it with already added records.
     * @param field euin value
     */
    private void  addEuinRecord(String field){
        // Same rule as for ARNs: a repeated or blank EUIN is removed before the new entry is
        // added.
        if(recordLists.getEuinRecords().size() > 0){
            //check if euin records already has the same euin
            Iterator<CacheEntry> iterator = recordLists.getEuinRecords().iterator();
            while(iterator.hasNext()){
                //check in all euin records if something matches
                CacheEntry entry = iterator.next();
                if(entry.getText().equals(field) || entry.getText().equals(emptyValue)){
                    iterator.remove();
                }

            }
        }
        CacheEntry entry = new CacheEntry();
        recordLists.getEuinRecords().add(entry.createEntry(field));
    }

    /**
     * Persist/Save records to storage
     * @param context context of the requesting activity
     */
    public void persist(Context context){
        // updateCache must run first so the current lists are linked into cacheItems, sorted and
        // trimmed before the list is handed over.
        updateCache();
        // The write runs on a background thread. Its outcome reaches onSaveFailed or
        // onSaveSucceeded, and both do nothing here.
        new RecordStore(context,RecordStore.WRITE,this).execute2(cacheItems);
    }

    /**
     * load all records saved to local storage
     * @param callback activity which has initiated the load
     * @param context context of the requesting activity
     */
    public void load(CacheCallback callback, Context context){
        // Only the latest callback is kept. A result arriving after a second load call is reported
        // to that later caller.
        this.callback = callback;
        // In READ mode the passed list is not used. The loaded list arrives in onLoaded, or
        // failure in onLoadFailed.
        new RecordStore(context,RecordStore.READ,this).execute2(cacheItems);
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    /**
     * This writes the static field, so it is shared app-wide. Set it before load and saveRecords,
     * because it decides which broker's records are found and where saves go.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    @Override
    public void onSaveFailed() {

    }

    @Override
    public void onLoadFailed() {
        // A missing file is reported here too, since the store returns null for it.
        if(callback != null){
            callback.onLoadFailed();
        }

    }

    @Override
    public void onSaveSucceeded() {

    }

    @Override
    public void onLoaded(ArrayList<CacheItem> list) {
        // recordLists becomes null when no saved item has the selected code. getOptions,
        // hideEmptyFields and the has methods check for that; the getFirst methods and remove
        // callbacks expect it set.
        setRecordLists(findRecordLists(list));
        if(callback != null){
            callback.onLoaded();
        }

    }

    /**
     * Keeps the loaded list as cacheItems so later saves write all brokers back. Returns the first
     * item whose code equals the selected code, or null if none does.
     */
    private RecordLists findRecordLists(ArrayList<CacheItem> list){
        //store all records for later use
        cacheItems = list;

        if(list != null && list.size() > 0){
            for (CacheItem item: list){
                if(item.getCode() != null &&
                        item.getCode().equals(getSelectedCode())){
                    return item.getRecordLists();
                }
            }
        }
        return null;
    }

    /**
     * Links the current lists to the selected code's item, or adds a new item if none exists, then
     * sorts and trims. With no selected code and no match, nothing is linked and the lists stay
     * unsorted.
     */
    private void updateCache(){
        //first update the new record for selected code if already exists
        if(cacheItems.size() > 0){
            for (int i= 0; i< cacheItems.size(); i++){
                if(cacheItems.get(i).getCode() != null &&
                        cacheItems.get(i).getCode().equals(getSelectedCode())){
                    //yes the selected code has records
                    cacheItems.get(i).setRecordLists(recordLists);
                    //also store only five records at a time for the sake of saving space
                    sortRecords();
                    // Only the first matching item is updated.
                    return;
                }
            }
        }
        //if not exists in current code records then add a new
        if(selectedCode != null ){
            cacheItems.add(new CacheItem().createItem(selectedCode,recordLists));
            //also store only five records at a time for the sake of saving space
            sortRecords();
        }
    }

    /**
     * Return all options for the selected field, either
     * arn, code or euin. Note all these options must belong to the
     * selected main broker as well. So every time a broker is selected and saved
     * all of it's records i.e. arn, code and euin fields for the
     * broker are saved in one single record.
     * On so on for every new broker selection.
     * <p>Possible field options are:</p>
     * <ul>
     * <li>1. Sub-broker ARN</li>
     * <li>2. Sub-broker Code</li>
     * <li>3. EUIN</li>
     * </ul>
     * @param field Field for which options are required
     * @return options of the field, or null if there are no records or the field is unknown
     */
    public ArrayList<String> getOptions(int field) {
        // field is 1 for ARN, 2 for code and 3 for EUIN, the same numbers the controller stores in
        // selectedField.
        if (recordLists != null) {
            switch (field) {
                case 1:
                    //arn record is selected
                    return getArnOptions();
                case 2:
                    //code record is selected
                    return getCodeOptions();

                case 3:
                    //euin record is selected
                    return getEuinOptions();
            }
        }

        // Null when no records are loaded or the field number is unknown. A field holding only
        // blank entries gives an empty list instead.
        return null;
    }

    //prepare arn options
    private ArrayList<String> getArnOptions(){
        ArrayList<String> arnOptions = new ArrayList<> ();
        if(!recordLists.getArnRecords().isEmpty() && recordLists.getArnRecords().size() >= 1){

            //prepare ux options
            for (CacheEntry e : recordLists.getArnRecords()) {
                // Blank entries stay in storage but are never offered in the dropdown.
                if(!e.getText().equals(emptyValue)){
                    arnOptions.add(e.getText());
                }

            }

        }
        return arnOptions;
    }

    //prepare code options
    private ArrayList<String> getCodeOptions(){
        ArrayList<String> codeOptions = new ArrayList<> ();
        if(!recordLists.getCodeRecords().isEmpty() && recordLists.getCodeRecords().size() >= 1){

            //prepare ux options
            for (CacheEntry e : recordLists.getCodeRecords()) {
                if(!e.getText().equals(emptyValue)) {
                    codeOptions.add(e.getText());
                }

            }

        }
        return codeOptions;
    }

    //prepare euin options
    private ArrayList<String> getEuinOptions(){
        ArrayList<String> euinOptions = new ArrayList<> ();
        if(!recordLists.getEuinRecords().isEmpty() && recordLists.getEuinRecords().size() >= 1){

            //prepare ux options
            for (CacheEntry e : recordLists.getEuinRecords()) {
                if(!e.getText().equals(emptyValue)) {
                    euinOptions.add(e.getText());
                }

            }

        }
        return euinOptions;
    }

    /**
     * Return the very first code record of the sub-broker code
     * field. So this code value is the last saved code value.
     * This is also the default value for code filed when a new
     * code is saved. Else an empty value is returned.
     * @return Code value
     */
    public String getFirstCode(){
        // Index 0 is the newest entry only once sortRecords has run, that is after a persist with
        // a selected code. recordLists must not be null here.
        return ( !recordLists.getCodeRecords().isEmpty())?
                    recordLists.getCodeRecords().get(0).getText()
                : emptyValue;
    }

    /**
     * Return the very first ARN record of the sub-broker ARN
     * field. So this ARN value is the last saved ARN value.
     * This is also the default value for ARN field when a new
     * ARN is saved. Else an empty value is returned.
     * @return ARN value
     */
    public String getFirstArn(){
        return ( !recordLists.getArnRecords().isEmpty())?
                recordLists.getArnRecords().get(0).getText()
                : emptyValue;
    }

    /**
     * Return the very first EUIN record of the sub-broker EUIN
     * field. So this EUIN value is the last saved EUIN value.
     * This is also the default value for EUIN field when a new
     * EUIN is saved. Else an empty value is returned.
     * @return EUIN value
     */
    public String getFirstEuin(){
        return ( !recordLists.getEuinRecords().isEmpty())?
                recordLists.getEuinRecords().get(0).getText()
                : emptyValue;
    }

    /**
     * Manage the presence of the dropdown arrows
     *
     * @param controller dropdown arrow UX controller object
     */
    public void hideEmptyFields(SubBrokerFieldsController controller){

        // An arrow is hidden when its list is empty or holds a single blank entry. With two or
        // more entries it stays, even if some are blank. Arrows are never shown again from here.
        if(recordLists == null){
            controller.hideArrows();
        }
        else{
            //hide the sub-broker code dropdown if empty
            if(recordLists.getCodeRecords().isEmpty()){

                controller.hideCodeArrow();

            } else if(recordLists.getCodeRecords().size() == 1){
                //for single code value
                //also if code record is empty or contains empty value then hide the field always
                if(recordLists.getCodeRecords().get(0).getText().isEmpty()){

                    controller.hideCodeArrow();

                }
            }

            //hide the sub-broker Arn dropdown if empty
            if(recordLists.getArnRecords().isEmpty()){

                controller.hideArnArrow();

            } else if(recordLists.getArnRecords().size() == 1){
                //for single arn value
                //also if arn record is empty or contains empty value then hide the field always
                if(recordLists.getArnRecords().get(0).getText().isEmpty()){
                    controller.hideArnArrow();

                }

            }

            //hide the EUIN dropdown if empty
            if(recordLists.getEuinRecords().isEmpty()){

                controller.hideEuinArrow();

            } else if(recordLists.getEuinRecords().size() == 1){
                //for single euin value
                //also if euin record is empty or contains empty value then hide the field always
                if(recordLists.getEuinRecords().get(0).getText().isEmpty()){
                    controller.hideEuinArrow();

                }

            }
        }


    }

    /**
     * Sort the records so that the lastly added values will appear at the top of list
     * in dropdown values.
     */
    private void sortRecords(){
        // Sorting by timestamp gives oldest first, and reversing then puts the newest first.
        // trimRecords and the getFirst methods rely on that order.
        Collections.sort(recordLists.getEuinRecords());
        Collections.sort(recordLists.getArnRecords());
        Collections.sort(recordLists.getCodeRecords());

        Collections.reverse(recordLists.getEuinRecords());
        Collections.reverse(recordLists.getArnRecords());
        Collections.reverse(recordLists.getCodeRecords());

        // Trim only after ordering, so the oldest entries are the ones cut.
        trimRecords();
    }


    //put a cap on saving records, remove old items
    private void trimRecords(){

        // Keeps at most five entries per list, or six when the newest is blank, so the blank does
        // not use up one of the five slots. Example: 8 entries with a blank first keep indices 0
        // to 5.
        int size = recordLists.getEuinRecords().size();
        if(size > 5){
            //see if empty string is there and decide the size to clear
            if(recordLists.getEuinRecords().get(0).getText().isEmpty()){
                //don't clear empty records
                recordLists.getEuinRecords().subList(6,size).clear();

            } else{
                //N additional will be deleted
                recordLists.getEuinRecords().subList(5,size).clear();
            }

        }

        size = recordLists.getArnRecords().size();
        if(size > 5){
            //see if empty string is there and decide the size to clear
            if(recordLists.getArnRecords().get(0).getText().isEmpty()){
                //don't clear empty records
                recordLists.getArnRecords().subList(6,size).clear();

            } else{
                //N additional will be deleted
                recordLists.getArnRecords().subList(5,size).clear();
            }

        }

        size = recordLists.getCodeRecords().size();
        if(size > 5){
            //see if empty string is there and decide the size to clear
            if(recordLists.getCodeRecords().get(0).getText().isEmpty()){
                //don't clear empty records
                recordLists.getCodeRecords().subList(6,size).clear();

            } else{
                //N additional will be deleted
                recordLists.getCodeRecords().subList(5,size).clear();
            }

        }

    }

    /**
     * Check if returned options has the provided EUIN. It is a null
     * and empty safe check.
     *
     * @param euin euin value
     * @return true if the EUIN is among the records
     */
    public boolean hasEuin(String euin){
        // Exact text match. Stored EUINs went through formatter.addEPrefix, so the argument must
        // be in that same form to be found.
        if(recordLists != null && recordLists.getEuinRecords() != null
                && !recordLists.getEuinRecords().isEmpty()
                && !TextUtils.isEmpty(euin)){
            //check for the euin in list
            for (CacheEntry entry:recordLists.getEuinRecords()) {
                //compare texts
                if(entry.getText().equals(euin)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if returned options has the provided code. It is a null
     * and empty safe check.
     *
     * @param code code value
     * @return true if the code is among the records
     */
    public boolean hasCode(String code){
        // Codes are stored as typed, so the argument is compared without any prefixing.
        if(recordLists != null && recordLists.getCodeRecords() != null
                && !recordLists.getCodeRecords().isEmpty()
                && !TextUtils.isEmpty(code)){
            //check for the code in list
            for (CacheEntry entry:recordLists.getCodeRecords()) {
                //compare texts
                if(entry.getText().equals(code)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the entry at a position of the options list, which leaves out blank entries, so the
     * matching raw position is found first. Out-of-range values remove nothing.
     */
    private void removeShownEntry(ArrayList<CacheEntry> records, int index) {
        int raw = 0;
        for (int seen = -1; raw < records.size(); raw++) {
            if (!records.get(raw).getText().equals(emptyValue) && ++seen == index) {
                break;
            }
        }
        if(records.size() > raw){
            records.remove(raw);
        }
    }

    /**
     * Callback from {@link com.briteTo.broker.SubBrokerFieldsController}
     * request to remove the provided ARN at given index.
     * This call is originated from dropdown arrows for cached records.
     * @param index item index to remove
     */
    @Override
    public void removeArnItem(int index) {
        // index is a position in the options list shown in the dialog. Out-of-range values remove
        // nothing, but the list is still saved.
        removeShownEntry(recordLists.getArnRecords(), index);
        // A lone blank entry left over is removed as well, so the list is empty and
        // hideEmptyFields hides the arrow.
        if(recordLists.getArnRecords().size() == 1){
            if(recordLists.getArnRecords().get(0).getText().equals(emptyValue)){
                //remove the instance and reset if it has a single empty item
                recordLists.getArnRecords().remove(0);
            }
        }
        // Each removal is written to storage at once.
        persist(context);
    }    /**
     * Callback from {@link com.briteTo.broker.SubBrokerFieldsController}
     * request to remove the provided code at given index.
     * This call is originated from dropdown arrows for cached records.
     * @param index item index to remove
     */
    @Override
    public void removeCodeItem(int index) {
        // index is a position in the options list shown in the dialog. Out-of-range values remove
        // nothing.
        removeShownEntry(recordLists.getCodeRecords(), index);
        // A lone blank code left over is removed too, so the code arrow hides.
        if(recordLists.getCodeRecords().size() == 1){
            if(recordLists.getCodeRecords().get(0).getText().equals(emptyValue)){
                //remove the instance and reset if it has a single empty item
                recordLists.getCodeRecords().remove(0);
            }
        }
        persist(context);
    }    /**
     * Callback from {@link com.briteTo.broker.SubBrokerFieldsController}
     * request to remove the provided EUIN at given index.
     * This call is originated from dropdown arrows for cached records.
     * @param index item index to remove
     */
    @Override
    public void removeEuinItem(int index) {
        // index is a position in the options list shown in the dialog. Out-of-range values remove
        // nothing.
        removeShownEntry(recordLists.getEuinRecords(), index);
        // A lone blank EUIN left over is removed too, so the EUIN arrow hides.
        if(recordLists.getEuinRecords().size() == 1){
            if(recordLists.getEuinRecords().get(0).getText().equals(emptyValue)){
                //remove the instance and reset if it has a single empty item
                recordLists.getEuinRecords().remove(0);
            }
        }
        persist(context);
    }

    public void setContext(Context context) {
        init(context);
    }

    public void setBrokerCode(String brokerCode) {
        setSelectedCode(brokerCode);
    }

    /**
     * Remembers the sub-broker code, EUIN and ARN used for the selected broker.
     */
    public void setSubBrokerDetails(String subBrokerCode, String euin, String arn) {
        saveRecords(arn, subBrokerCode, euin);
    }

    public void setBrokerDetails(String subBrokerCode, String euin, String arn) {
        saveRecords(arn, subBrokerCode, euin);
    }
}
