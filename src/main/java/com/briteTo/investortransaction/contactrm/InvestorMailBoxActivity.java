/*
 * Runs a mailbox screen. A menu fragment picks a list type: 1 and 2 show mail lists, and 3 shows
 * the compose form. The activity swaps list, detail and compose fragments into its containers to
 * match. On tablets the list and detail panels sit side by side, with widths taken from the screen
 * width, and in portrait the detail panel slides over the list under a gesture-driven slider. On
 * phones one fragment replaces another in email_container, and details and pickers open as
 * separate activities. The fields listType, composeMode and the slider flags are shared state that
 * menu callbacks, back handling and configuration changes read to rebuild the layout, and
 * onDestroy empties the shared mailbox lists held in TransactionCache.
 */
package com.briteTo.investortransaction.contactrm;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.investortransaction.model.Amount;
import com.briteTo.investortransaction.model.Contact;
import com.briteTo.investortransaction.model.MailBody;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the mailbox fragments and receives their callbacks. Folio, menu and scheme events all
 * arrive here and are routed to the fragment that needs them.
 */
public class InvestorMailBoxActivity extends DistributorBaseActivity implements View.OnClickListener,
        FolioSelectionListener, MailboxMenuListener, SchemeListListener{

    /**
     * Request code passed to buildSupportRequest for both the visit log and the call-back log
     * entries.
     */
    private static final int LMF_LOG = 21;

    private static final String logTag = InvestorMailBoxActivity.class.getSimpleName();

    /**
     * Last list type shown: 1 or 2 for a mail list and 3 once the inline compose form is shown.
     * onPreviousMonth reads it so compose is not opened twice.
     */
    private byte listType;
    private boolean editMode;
    /**
     * Target state of the tablet slider, flipped by toggleSlider before any animation starts.
     */
    private boolean sliderOpen = false;
    /**
     * Set only by animateSlider: true after an open animation, false after a close.
     * onConfigurationChanged reads it to close the slider on rotation.
     */
    private boolean sliderVisible = false;
    /**
     * True while the compose form occupies the list area. Back presses and list switches then ask
     * before discarding a typed message.
     */
    private boolean composeMode = false;
    /**
     * Mirrors the last onToggle value, so a rotation to portrait knows whether to show the slider
     * icon again.
     */
    private boolean sliderHidden = true;
    private ImageButton sliderIcon;
    private LinearLayout detailLayoutContainer;
    /**
     * Guards the pre-Honeycomb translate animation so a second toggle is ignored until
     * onAnimationEnd clears it.
     */
    private boolean sliderAnimating;

    /**
     * Builds the screen in a fixed order: content layout first so findViewById can succeed, then
     * tablet panels, then the menu, then list type 1, and finally a visit log entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_mailbox);
        setPageTitle(getString(R.string.investor_title_contact_us));
        showBackButton();
        showEditButton();
        setUpTabletDetailPanel();
        showMailboxMenu();
        showEmailList((byte) 1);
        logMailboxVisit();
    }

    private void showMailboxMenu(){
        FragmentNavigator.replaceFragment(this, R.id.email_operations, new MailboxMenuFragment());
    }

    private void logMailboxVisit() {
        if(NetworkUtils.isNetworkConnected(getApplicationContext())){
            String logData = getString(R.string.investor_mailbox_log);
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), LMF_LOG, logData));
        }
    }

    /**
     * Tablet only. Shows the detail panel and slider icon and wires the icon's clicks to onClick.
     * In portrait it also attaches the swipe gesture. In landscape it hides the icon, because both
     * panels fit side by side.
     */
    private void setUpTabletDetailPanel(){
        if(ScreenUtils.isTablet(this)){

            detailLayoutContainer = (LinearLayout) findViewById(R.id.email_detail_layout_container);
            sliderIcon = (ImageButton) findViewById(R.id.email_detail_slider_icon);
            sliderIcon.setOnClickListener(this);
            setViewVisibility(R.id.email_details_view_parent, View.VISIBLE);
            setViewVisibility(R.id.email_detail_slider_icon, View.VISIBLE);
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                attachSliderGesture();
            } else {
                sliderIcon.setVisibility(View.GONE);
            }
            // Without this, the panels keep their XML widths instead of the computed screen
            // fractions.
            sizePanels();
        }
    }

    // Sizes the list panel and the detail panel for the current orientation
    private void sizePanels(){
        View resultsContainer = findViewById(R.id.email_panel_and_list_container);
        View detailContainer = findViewById(R.id.email_detail_layout_container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailContainer.getLayoutParams();
        LinearLayout.LayoutParams resultslayoutParams = (LinearLayout.LayoutParams) resultsContainer.getLayoutParams();
        boolean isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Example: with a 1000 px portrait screen, the list panel gets 800 and the detail panel
        // 1000. Then the menu gets 240 (0.3 of 800), the list parent 560 and the list container
        // 560 (each 0.7 of 800).
        resultslayoutParams.width = (int) ((isLandScape ? 0.5 : 0.8) * ScreenUtils.getScreenWidth(this));
        if(isLandScape){
            params.width = (int) (ScreenUtils.getScreenWidth(this) * 0.5);
        } else {
            params.width = (ScreenUtils.getScreenWidth(this));
        }
        detailContainer.setLayoutParams(params);
        resultsContainer.setLayoutParams(resultslayoutParams);

        // These children are sized from the panel width just computed, so they must run after the
        // panel's params are set.
        setOperationMenuWidth(resultslayoutParams, isLandScape, findViewById(R.id.email_operation_menu));
        setListParentWidth(resultslayoutParams, isLandScape);
        setListContainerWidth(resultsContainer, isLandScape);
    }

    /**
     * Gives the operations menu 30% of the panel width passed in. The orientation flag has no
     * effect on the result.
     */
    private void setOperationMenuWidth(LinearLayout.LayoutParams parentParams, boolean isLandScape, View menuOperation){
        LinearLayout.LayoutParams operationParam = (LinearLayout.LayoutParams) menuOperation.getLayoutParams();
        operationParam.width = (int) (parentParams.width * 0.3);
        menuOperation.setLayoutParams(operationParam);
    }

    /**
     * Gives the list parent 70% of the panel width, the share left beside the 30% menu.
     */
    private void setListParentWidth(LinearLayout.LayoutParams parentParams, boolean isLandScape){
        View listParentContainer = findViewById(R.id.email_list_parent_container);
        LinearLayout.LayoutParams listParentParams = (LinearLayout.LayoutParams) listParentContainer.getLayoutParams();
        listParentParams.width = (int) (parentParams.width * 0.7);
        listParentContainer.setLayoutParams(listParentParams);
    }

    /**
     * Reads the width back from the panel view's current params, so the panel must already hold a
     * pixel width and not WRAP_CONTENT.
     */
    private void setListContainerWidth(View parentView, boolean isLandScape){
        View listContainer = findViewById(R.id.email_list_container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
        params.width = (int) (parentView.getLayoutParams().width * 0.7);
        listContainer.setLayoutParams(params);
    }

    /**
     * Routes raw touches on the slider icon to SlideGestureListener. A horizontal fling or a
     * confirmed tap then toggles the slider.
     */
    private void attachSliderGesture() {
        final GestureDetector detector = new GestureDetector(this, new SlideGestureListener());
        // Returning the detector's result lets unhandled touches fall through to the view's normal
        // handling.
        findViewById(R.id.email_detail_slider_icon).setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    /**
     * Maps the toolbar buttons to edit actions on the list fragment. Ids not listed here go to the
     * base activity.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){

        case R.id.distributor_back_btn:
            onBackPressed();
            break;

        case R.id.cancel_btn:
            cancelSelection();
            break;

        case R.id.select_all_btn:
            selectAllEmails();
            break;

        case R.id.delete_btn:
            deleteSelected();
            break;

        case R.id.edit_btn:
            // The edit button starts selection mode.
            isDistributorHome();
            break;

        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * Called when a list row is chosen. It opens that message's detail for the given list type and
     * position.
     */
    @Override
    public void onResultCode(byte list, int position){
            openEmailDetail(list, position);
    }

    private void hideDetailMessage() {
        if(ScreenUtils.isTablet(this)){
            setViewVisibility(R.id.email_detailed_message_container, View.INVISIBLE);
        }
    }

    /**
     * Enters edit mode. On phones it first swaps the toolbar to cancel and select-all. It looks up
     * the list fragment in email_list_container on tablets and email_container on phones, then
     * sends it edit action 1.
     */
    private void isDistributorHome(){

        editMode = true;
        if(!ScreenUtils.isTablet(this)){
            showCancelButton2();
            showSelectAllButton();
            hideDeleteButton();
            removeWhatsNewItems();
        }

        hideEditButton();
        MailboxListFragment mailboxListFragment = (MailboxListFragment)getSupportFragmentManager()
                .findFragmentById(ScreenUtils.isTablet(this)?R.id.email_list_container:R.id.email_container);
        if(mailboxListFragment != null){
            mailboxListFragment.handleEditAction((byte) 1);
        }
    }

    /**
     * Leaves edit mode: restores back and edit buttons, hides the selection buttons, and sends
     * action 2 to the list in email_container.
     */
    private void cancelSelection(){

        editMode = false;
        hideCancelButton2();
        hideSelectAllButton();
        hideDeleteButton();
        showBackButton();
        showEditButton();

        MailboxListFragment mailboxListFragment = (MailboxListFragment)getSupportFragmentManager()
                .findFragmentById(R.id.email_container);
        if(mailboxListFragment != null){
            mailboxListFragment.handleEditAction((byte) 2);
        }
    }

    /**
     * Shows cancel and delete instead of select-all and sends action 3 to the list fragment.
     */
    private void selectAllEmails() {

        showCancelButton2();
        hideSelectAllButton();
        showDeleteButton2();
        hideEditButton();

        MailboxListFragment mailboxListFragment = (MailboxListFragment)getSupportFragmentManager()
                .findFragmentById(R.id.email_container);
        if(mailboxListFragment != null){
            mailboxListFragment.handleEditAction((byte) 3);
        }
    }

    /**
     * Sends action 4 to the list in email_container. The toolbar is left as it is.
     */
    private void deleteSelected(){
        MailboxListFragment mailboxListFragment = (MailboxListFragment)getSupportFragmentManager()
                .findFragmentById(R.id.email_container);
        if(mailboxListFragment != null){
            mailboxListFragment.handleEditAction((byte) 4);
        }
    }

    /**
     * Three paths. On a tablet with args (reply details), compose opens as a non-cancelable dialog
     * tagged DIALOG, and listType and composeMode stay unchanged. On a tablet without args,
     * compose is placed inline and listType becomes 3. On phones, compose replaces the list in
     * email_container through clearAndReplace, and the toolbar is reduced to a back button.
     */
    private void showComposeEmail(Bundle args){

        EmailComposeDialogFragment composeFragment = new EmailComposeDialogFragment();
        if(ScreenUtils.isTablet(this)){
            if(args != null){
                composeFragment.setCancelable(false);
                composeFragment.setArguments(args);
                composeFragment.show(getSupportFragmentManager(), "DIALOG");
            } else {
                this.listType = 3;
                hideEditButton();
                updateOperationsMode((byte) 3);
                showComposeLayout();
                FragmentNavigator.replaceFragment(this, R.id.email_compose_container, composeFragment);
            }
        } else {
            this.listType = 3;
            composeMode = true;
            hideEditButton();
            hideCancelButton2();
            hideDeleteButton();
            hideSelectAllButton();
            showBackButton();
            updateOperationsMode((byte) 3);
            FragmentNavigator.clearAndReplace(this, R.id.email_container, composeFragment);
        }
    }

    /**
     * Tablet compose layout. It hides the list, detail and divider views, shows the compose tab
     * layout, and sizes the compose container for the current orientation.
     */
    private void showComposeLayout(){

        composeMode = true;
        setViewVisibility(R.id.email_layout_container, View.GONE);
        setViewVisibility(R.id.email_compose_tab_layout, View.VISIBLE);
        setViewVisibility(R.id.email_compose_tab_layout_parent, View.VISIBLE);
        setViewVisibility(R.id.email_slide_divider, View.GONE);
        setViewVisibility(R.id.email_details_view_parent, View.GONE);
        setViewVisibility(R.id.email_detail_layout_container, View.GONE);
        setViewVisibility(R.id.email_list_parent_container, View.GONE);
        View parent = findViewById(R.id.email_panel_and_list_container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.getLayoutParams();
        // The list panel collapses to its content while composing. showEmailList restores a pixel
        // width through sizePanels before anything scales from it again.
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        parent.setLayoutParams(params);

        // In landscape the compose container keeps whatever visibility the layout gives it.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            setViewVisibility(R.id.email_compose_container, View.VISIBLE);
        }
        sizeComposeContainer(R.id.email_compose_tab_layout);
    }

    /**
     * Example: a 1200x1920 portrait tablet gives 800 px wide (two thirds) and 864 px high (0.45).
     * A 1920x1200 landscape tablet gives 960 wide and 800 high. The containerId argument is not
     * read.
     */
    private void sizeComposeContainer(int containerId){
        if(ScreenUtils.isTablet(this)){
            FrameLayout child = (FrameLayout) findViewById(R.id.email_compose_container);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                params.width = (ScreenUtils.getScreenWidth(this) * 2)/3;
                params.gravity = Gravity.CENTER;
                params.height = (int) (ScreenUtils.getScreenHeight(this) * 0.45);
            } else {
                params.width = (ScreenUtils.getScreenWidth(this) * 1)/2;
                params.gravity = Gravity.CENTER;
                params.height = (ScreenUtils.getScreenHeight(this) * 2)/3;
            }
        }
    }

    /**
     * Throws a NullPointerException if the id is missing from the current layout, so every id
     * passed here must exist in activity_investor_mailbox.
     */
    private void setViewVisibility(int viewId, int visibility){
        findViewById(viewId).setVisibility(visibility);
    }

    /**
     * Shows mail list 1 or 2. It selects the matching menu tab and records listType. On tablets it
     * first rebuilds the list layout if compose was showing. It then places a fresh
     * MailboxListFragment that receives the type under mail_list_type_key.
     */
    private void showEmailList(byte listType){

        // Any detail from the previous list is hidden, so a stale message never sits beside the
        // new list.
        hideDetailMessage();
        updateOperationsMode(listType);

        Bundle args = new Bundle();
        args.putByte("mail_list_type_key", listType);
        this.listType = listType;

        if(ScreenUtils.isTablet(this)){
            // Undoes showComposeLayout. sizePanels must run before resetListLayout, because the
            // latter scales from the panel's pixel width.
            if(composeMode){
                setViewVisibility(R.id.email_details_view_parent, View.VISIBLE);
                setViewVisibility(R.id.email_slide_divider, View.VISIBLE);
                setViewVisibility(R.id.email_compose_tab_layout,  View.GONE);
                setViewVisibility(R.id.email_compose_tab_layout_parent, View.GONE);
                setViewVisibility(R.id.email_layout_container, View.VISIBLE);
                setViewVisibility(R.id.email_detail_layout_container, View.VISIBLE);
                setViewVisibility(R.id.email_list_parent_container, View.VISIBLE);
                sizePanels();
                resetListLayout();
                setViewVisibility(R.id.email_list_container, View.VISIBLE);
                composeMode = false;
            }
        } else {
            // On phones, edit-mode buttons left over from the previous list are cleared.
            hideCancelButton2();
            hideDeleteButton();
            hideSelectAllButton();
            showBackButton();
        }

        MailboxListFragment fragment = new MailboxListFragment();
        fragment.setArguments(args);
        // Tablets replace only the list pane, keeping the menu and detail panes. Phones clear and
        // replace the single container.
        if(ScreenUtils.isTablet(this)){
            ensureListVisible();
            FragmentNavigator.replaceFragment(this, R.id.email_list_container, fragment);
        } else {
            FragmentNavigator.clearAndReplace(this, R.id.email_container, fragment);
        }
    }

    /**
     * Forwards the type to the menu fragment only if it is present and a MailboxMenuFragment. Each
     * of 1, 2 and 3 passes the same value to setTabState, and any other value changes nothing.
     */
    private void updateOperationsMode(byte listType){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.email_operations);
        if(fragment != null && fragment instanceof MailboxMenuFragment){
            MailboxMenuFragment menuFragment = (MailboxMenuFragment) fragment;
            switch (listType) {
                case 1:
                    menuFragment.setTabState(listType);
                    break;

                case 2:
                    menuFragment.setTabState(listType);
                    break;

                case 3:
                    menuFragment.setTabState(listType);
                    break;
            }
        }
    }

    /**
     * Example: with the panel restored to 800 px, the list container becomes 560 px and the list
     * parent wraps its content.
     */
    private void resetListLayout() {

        boolean isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View parent = findViewById(R.id.email_panel_and_list_container);
        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) parent.getLayoutParams();

        View resultParent = findViewById(R.id.email_list_parent_container);
        LinearLayout.LayoutParams resultParentParams  = (LinearLayout.LayoutParams) resultParent.getLayoutParams();

        View parentResult = findViewById(R.id.email_list_container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentResult.getLayoutParams();
        params.width = (int) (parentParams.width * 0.7);
        parentResult.setLayoutParams(params);

        resultParentParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        resultParent.setLayoutParams(resultParentParams);

    }

    /**
     * In landscape it acts only if the list or the detail pane is not VISIBLE: the compose views
     * are hidden, the list is shown and the detail is left INVISIBLE to keep its space. In
     * portrait it always hides compose and shows the list and the detail parent.
     */
    private void ensureListVisible(){

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(findViewById(R.id.email_list_container).getVisibility() != View.VISIBLE
                    || findViewById(R.id.email_detailed_message_container).getVisibility() != View.VISIBLE){
                setViewVisibility(R.id.email_compose_tab_layout, View.GONE);
                setViewVisibility(R.id.email_compose_tab_layout_parent,  View.GONE);
                setViewVisibility( R.id.email_list_container, View.VISIBLE);
                setViewVisibility( R.id.email_detailed_message_container, View.INVISIBLE);
                setViewVisibility( R.id.email_list_parent_container, View.VISIBLE);
            }
        } else {
            setViewVisibility(R.id.email_compose_tab_layout, View.GONE);
            setViewVisibility(R.id.email_compose_tab_layout_parent, View.GONE);
            setViewVisibility(R.id.email_list_container, View.VISIBLE);
            setViewVisibility(R.id.email_details_view_parent, View.VISIBLE);
        }
    }

    /**
     * Packs the row position and list type into a Bundle. Tablets show it in the detail pane.
     * Phones start EmailDetailMessageActivity with the Bundle nested under email_detailed.
     */
    private void openEmailDetail(byte listType, int selectedEmailPos){

        Bundle args = new Bundle();
        args.putInt("selected_email_position_key", selectedEmailPos);
        args.putByte("mail_list_type_key", listType);

        if(ScreenUtils.isTablet(this)){
            EmailDetailFragment detailFragment = new EmailDetailFragment();
            detailFragment.setArguments(args);
            FragmentNavigator.replaceFragment(this, R.id.email_detailed_message_container, detailFragment);
            // The detail pane is made visible again after hideDetailMessage hid it.
            setViewVisibility(R.id.email_detailed_message_container, View.VISIBLE);
        } else {
            Intent intent = new Intent(this, EmailDetailMessageActivity.class);
            intent.putExtra("email_detailed", args);
            startActivity(intent);
        }
    }

    /**
     * Opens the subject picker. Its result comes back in onActivityResult under request code 101.
     */
    @Override
    public void onArgumentsReady(Bundle args) {
        Intent intent = new Intent(this, EmailSubjectActivity.class);
        intent.putExtra("email_message_key", args);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onSchemeSelected(Amount scheme, int position) {

    }

    /**
     * Wraps loaded message details as a parcelable and, on tablets only, opens compose as a
     * dialog. Because args is not null, showComposeEmail takes its dialog branch. On phones
     * nothing happens here.
     */
    @Override
    public void onDetailsLoaded(MailBody mailBody) {
        Bundle args = new Bundle();
        args.putParcelable("mailbody", mailBody);

        if(ScreenUtils.isTablet(this)){
            showComposeEmail(args);
        }
    }

    /**
     * Does nothing unless composeMode is set. If the compose fragment holds text, showEmailList
     * runs only after the user confirms the discard dialog. An empty message, or no compose
     * fragment in the container, switches lists at once.
     */
    private void confirmAndShowList(final byte listType) {

        if(composeMode){

            Fragment fragmentToBeRemoved = getSupportFragmentManager().findFragmentById(
                    ScreenUtils.isTablet(this)?R.id.email_compose_container:R.id.email_container);
            if(fragmentToBeRemoved != null && fragmentToBeRemoved instanceof EmailComposeDialogFragment){
                EmailComposeDialogFragment composeDialog = (EmailComposeDialogFragment) fragmentToBeRemoved;
                final UserActionDialog.DialogListener dialogListener = new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean value) {
                        if(value){
                            showEmailList(listType);
                        }
                    }

                    @Override
                    public void onViewReady() {

                    }
                };

                if(!composeDialog.isMessageEmpty()){
                    DialogUtils.showDeleteConfirmationDialog(this,
                            getString(R.string.leave_email_compose_in_reply_alert),
                            dialogListener);
                } else {
                    showEmailList(listType);
                }
            } else {
                showEmailList(listType);
            }
        }
    }

    /**
     * Tablet only. Landscape closes an open slider and hides its icon. Portrait shows the icon
     * unless onToggle hid it, reattaches the gesture, and closes a visible slider by forcing
     * sliderOpen to true before toggling. Panels are then resized for the new width, and compose
     * mode is laid out again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if(ScreenUtils.isTablet(this)){
            boolean isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if(isLandScape){
                if(sliderVisible){
                    toggleSlider();
                }
                sliderIcon.setVisibility(View.GONE);
            } else {
                if(!sliderHidden){
                    sliderIcon.setVisibility(View.VISIBLE);
                } else {
                    sliderIcon.setVisibility(View.GONE);
                }
                // The gesture listener is attached again on every change to portrait, replacing
                // the previous touch listener on the icon.
                attachSliderGesture();
                if(sliderVisible){
                    sliderOpen = true;
                    toggleSlider();
                }
            }
            sizePanels();
        }
        if(composeMode) {
            showComposeLayout();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Priority order: on tablets an open slider is closed first. In compose mode a non-empty
     * message needs confirmation. Otherwise the keyboard is hidden and the normal back behaviour
     * runs.
     */
    @Override
    public void onBackPressed() {

        if(ScreenUtils.isTablet(this) && sliderOpen){
            toggleSlider();
        } else if(composeMode){
            Fragment fragmentToBeRemoved = getSupportFragmentManager().findFragmentById(
                    ScreenUtils.isTablet(this)?R.id.email_compose_container:R.id.email_container);
            if(fragmentToBeRemoved != null && fragmentToBeRemoved instanceof EmailComposeDialogFragment){
                EmailComposeDialogFragment composeDialog = (EmailComposeDialogFragment) fragmentToBeRemoved;
                final UserActionDialog.DialogListener dialogListener = new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean value) {
                        if(value){
                            hideKeyboard();
                            // After the user confirms discarding the message, the whole activity
                            // is finished, not just the compose fragment.
                            finish();
                        }
                    }

                    @Override
                    public void onViewReady() {

                    }
                };

                if(!composeDialog.isMessageEmpty()){
                    DialogUtils.showDeleteConfirmationDialog(this,
                            getString(R.string.leave_email_compose_in_reply_alert),
                            dialogListener);
                } else {
                    hideKeyboard();
                    super.onBackPressed();
                }
            } else {
                hideKeyboard();
                super.onBackPressed();
            }
        } else {
            hideKeyboard();
            super.onBackPressed();
        }
    }

    /**
     * Hides the soft keyboard from the focused view's window. This happens only when the manager
     * does not report the root view as active and a focused view with a window token exists.
     */
    @Override
    public void hideKeyboard() {
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null && !inputMethodManager.isActive(getWindow().getDecorView().getRootView())) {
            final View currentFocus = getCurrentFocus();
            if(currentFocus != null && currentFocus.getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Empties the inbox, sent and compose lists held in the TransactionCache singleton. This keeps
     * them from outliving this screen. Null or already-empty lists are skipped.
     */
    private void clearMailboxData() {

        List inboxList = TransactionCache.getInstance().getBundle().getInboxList();
        List sentList = TransactionCache.getInstance().getBundle().getSentList();
        List composeList = TransactionCache.getInstance().getBundle().getComposeList();
        TransactionCache.getInstance().getBundle().getReplyList();

        if (inboxList != null && inboxList.size() > 0) {
            inboxList.clear();
        }

        if (sentList != null && sentList.size() > 0) {
            sentList.clear();
        }

        if (composeList != null && composeList.size() > 0) {
            composeList.clear();
        }

    }

    /**
     * Handles results only when RESULT_OK comes with data. Code 102 (folio picker) and code 101
     * (subject picker) are both forwarded to the compose fragment found in email_container, and
     * nothing is done if none is there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK && data != null){

            if(requestCode == 102){
                int selectedFolioKey = data.getExtras().getInt("");
                EmailComposeDialogFragment composeDialog = (EmailComposeDialogFragment)
                        getSupportFragmentManager().findFragmentById(R.id.email_container);
                if(composeDialog != null){
                    composeDialog.onFolioSelected(selectedFolioKey);
                }
            } else if(requestCode == 101){
                Bundle args = data.getExtras();
                // The scheme is read under email_sbject_key, so that key has to match what
                // EmailSubjectActivity puts in its result.
                Amount scheme = args.getParcelable("email_sbject_key");
                int selectedSchemePos = args.getInt("selected_email_subject_position_key");
                EmailComposeDialogFragment composeDialog = (EmailComposeDialogFragment)
                        getSupportFragmentManager().findFragmentById(R.id.email_container);
                if(composeDialog != null){
                    composeDialog.onSchemeSelected(scheme, selectedSchemePos);
                }
            }
        }
    }

    /**
     * Every position from 0 to 3 returns the screen width times weight. Any other position returns
     * 0. Example: on an 800 px screen, scaledWidth(2, 0.5f) gives 400.
     */
    private int scaledWidth(int position, float weight){
        int preferredWidth = 0;
        switch(position){
            case 0:
                preferredWidth = (int) (ScreenUtils.getScreenWidth(this) * weight);
                break;
            case 1:
                preferredWidth = (int) (ScreenUtils.getScreenWidth(this) * weight);
                break;
            case 2:
                preferredWidth = (int) (ScreenUtils.getScreenWidth(this) * weight);
                break;
            case 3:
                preferredWidth = (int) (ScreenUtils.getScreenWidth(this) * weight);
                break;
            default:
                break;
        }
        return preferredWidth;
    }

    /**
     * The shared lists are cleared before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        clearMailboxData();
        super.onDestroy();
    }

    /**
     * Launches the folio list preselected with the current folio. The choice returns under request
     * code 102.
     */
    @Override
    public void onFolioDialogData(Bundle args) {
        Intent intent = new Intent(this, InvestorFolioListActivity.class);
        intent.putExtra("selected_folio_number", args.getInt("selected_folio_number"));
        startActivityForResult(intent, 102);
    }

    @Override
    public void onFolioSelected(int selectedFolioKey) {
    }

    /**
     * When online, it shows a confirmation dialog that presses the call-back icon when shown and
     * sends the request when confirmed. When offline, it resets the icon and shows a network-error
     * alert whose OK button cancels the dialog.
     */
    private void requestCallBack(){
        if(NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showSuccessDialog(this, new UserActionDialog.DialogListener() {
                @Override
                public void onResult(boolean value) {
                    if (value) {
                        sendCallBackRequest2();
                    }
                }

                @Override
                public void onViewReady() {
                    View icon = findViewById(R.id.request_call_back_button);
                    icon.setBackgroundResource(R.drawable.icn_request_call_pressed);
                }
            });
        } else {
            View icon = findViewById(R.id.request_call_back_button);
            icon.setBackgroundResource(R.drawable.icn_request_call);
            DialogUtils.showAlertDialogWithCancelFlag(this, R.string.network_error,
                    R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }, false);
        }
    }

    /**
     * Checks the network again at send time, since it may drop after the dialog was shown. It logs
     * the request with the stored user id formatted into the log string, then sends the
     * call-centre request.
     */
    private void sendCallBackRequest2() {

        if(!NetworkUtils.isNetworkConnected(getApplicationContext())){
            DialogUtils.showNetworkError(this);
            return;
        }

        if(NetworkUtils.isNetworkConnected(getApplicationContext())) {
            // An empty string is used when no user id is stored, so String.format still gets an
            // argument.
            String userName = PreferenceManager.getInstance().getString(
                    "logged_in_investor_user_id", "");
            String logData = getString(R.string.investor_request_callback_log);
            logData = String.format(logData, userName);
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), LMF_LOG, logData));
        }

        // All UI work is skipped once the activity is finishing, so late responses do not touch a
        // closing window.
        ApiCallback callback = new ApiCallback() {

            @Override
            public <T> void onResponse(ValueHolder<T> valueHolder) {
                if (!isFinishing()) {
                    // A non-null value counts as success and the icon stays pressed until the
                    // success dialog returns. A null value resets the icon at once.
                    if (valueHolder.value != null) {
                        DialogUtils.showCallSuccessDialog(InvestorMailBoxActivity.this, new UserActionDialog.DialogListener() {
                            @Override
                            public void onResult(boolean value) {
                                View icon = findViewById(R.id.request_call_back_button);
                                icon.setBackgroundResource(R.drawable.icn_request_call);
                            }

                            @Override
                            public void onViewReady() {

                            }

                        });
                    } else {
                        View icon = findViewById(R.id.request_call_back_button);
                        icon.setBackgroundResource(R.drawable.icn_request_call);
                    }
                }
            }

            @Override
            public void onInvestorSelected(StatusInfo statusInfo) {
                if (!isFinishing()) {
                    // Status type 2221 gives the network-error message, and any other status gives
                    // a generic server-error toast.
                    if (statusInfo.type == 2221) {
                        DialogUtils.showNetworkError(getApplicationContext());
                    } else {
                        DialogUtils.showToast(getApplicationContext(), R.string.error_communicating_to_server);
                    }
                }
            }

            @Override
            public Context getContext() {
                return getApplicationContext();
            }

        };

        RequestProcessor.process(RequestProvider.buildCallCenterEmailRequest(callback));
    }

    /**
     * Shows list 1 when online. In compose mode it goes through confirmAndShowList, so a typed
     * message is not lost without asking.
     */
    @Override
    public void onNewClientRequested() {
        if(NetworkUtils.isNetworkConnected(this)){
            if(composeMode){
                confirmAndShowList((byte) 1);
            } else {
                showEmailList((byte) 1);
            }
        } else {
            DialogUtils.showNetworkError(this);
        }
    }

    /**
     * Same flow as onNewClientRequested, but for list 2.
     */
    @Override
    public void onNextMonth() {
        if(NetworkUtils.isNetworkConnected(this)){
            if(composeMode){
                confirmAndShowList((byte) 2);
            } else {
                showEmailList((byte) 2);
            }
        } else {
            DialogUtils.showNetworkError(this);
        }
    }

    /**
     * Opens inline compose unless listType is already 3, so repeated taps do not stack compose
     * fragments.
     */
    @Override
    public void onPreviousMonth() {
        if(NetworkUtils.isNetworkConnected(this)){
            if(listType != 3){
                showComposeEmail(null);
            }
        } else {
            DialogUtils.showNetworkError(this);
        }
    }

    @Override
    public void onRequestCallBack() {
        requestCallBack();
    }

    /**
     * The list is cast to ArrayList for the parcelable extra. Any other List implementation throws
     * a ClassCastException here.
     */
    @Override
    public void onCallRmSelected(List<Contact> data) {
        Intent intent = new Intent(this, RmContactDetailsActivity.class);
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) data);
        startActivity(intent);
    }

    /**
     * Flips sliderOpen before animating, so the animation methods see the new target state.
     * Honeycomb and later use ObjectAnimator and older versions use TranslateAnimation.
     */
    private void toggleSlider() {
        sliderOpen = !sliderOpen;
        if(ScreenUtils.isHoneycombOrLater()){
            animateSlider();
        } else {
            animateSliderTranslation();
        }
    }

    /**
     * Opening moves the detail panel's x to 0.75 and widens it to the full screen, covering the
     * list. Closing moves x back to the list panel's edge.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateSlider(){

        if(sliderOpen){

            ObjectAnimator slideShow = ObjectAnimator.ofFloat(detailLayoutContainer,
                    "x", new float[]{0.75f});
            slideShow.setDuration(getResources().getInteger(R.integer.media_list_anim_duration));
            resetSliderWidth();
            slideShow.start();
            sliderVisible = true;
        } else {
            sliderVisible = false;
            boolean isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int preferredWidth;
            // The closed x matches the list panel width from sizePanels. That is
            // 0.8 of the screen in portrait (800 px gives 640) and 0.5 in landscape (1200 px gives
            // 600), so the detail panel sits just right of the list.
            if(!isLandScape){
                preferredWidth = (int) (ScreenUtils.getScreenWidth(this) * 0.8f);
            } else {
                View parent = findViewById(R.id.email_panel_and_list_container);
                LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
                preferredWidth = (int) (ScreenUtils.getScreenWidth(this) * 0.5);
            }

            ObjectAnimator slideShow = ObjectAnimator.ofFloat(detailLayoutContainer, "x",
                    new float[]{preferredWidth});
            slideShow.setDuration(getResources().getInteger(R.integer.media_list_anim_duration));
            slideShow.start();
        }
    }

    /**
     * Gives detailLayoutContainer the email_slider view's LayoutParams object, with its width set
     * to the full screen width. Both views then hold the same params instance.
     */
    private void resetSliderWidth(){
        View slider = findViewById(R.id.email_slider);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slider.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(this);
        detailLayoutContainer.setLayoutParams(params);
    }

    /**
     * Legacy slide. Opening translates right by half the screen and closing translates left by
     * half. Example: on an 800 px screen, the shift is 400 px.
     */
    private void animateSliderTranslation(){

        if(!sliderAnimating){
            Animation animation = null;
            if(sliderOpen){
                animation = new TranslateAnimation(0, scaledWidth(2, 0.5f), 0, 0);
            } else {
                animation = new TranslateAnimation(0, - scaledWidth(2, 0.5f), 0, 0);
                resetSliderWidth();
            }

            animation.setDuration(getResources().getInteger(R.integer.animation_duration));
            animation.setAnimationListener(animationListener);
            detailLayoutContainer.startAnimation(animation);
            // Set after the animation starts and cleared in onAnimationEnd, which blocks
            // overlapping animations.
            sliderAnimating = true;
        }
    }

    /**
     * When a legacy slide ends, the animation is cleared before finishSliderAnimation fixes the
     * final position. Otherwise the view would jump back.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            detailLayoutContainer.clearAnimation();
            finishSliderAnimation();
        }
    };

    /**
     * Applies the end position as layout params, since TranslateAnimation moves only the drawing.
     * Open: full-screen width with a left margin of scaledWidth(2, 2.0f), which is 1600 px on an
     * 800 px screen. Closed: MATCH_PARENT with no margins, then the slider width is reset.
     */
    private void finishSliderAnimation(){

        sliderAnimating = false;
        if(sliderOpen){

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(this), LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(scaledWidth(2, 2.0f), 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            detailLayoutContainer.setLayoutParams(lp);
        } else  {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            detailLayoutContainer.setLayoutParams(params);
            resetSliderWidth();
        }
    }

    /**
     * On phones, a list count of 0 shows select-all and hides delete, and any other count does the
     * reverse. On tablets, the list fragment enters edit mode only when list equals count (for
     * example 5 of 5) and leaves it otherwise. editModeStatus is not read.
     */
    @Override
    public void onLoadResult(int list, int count, byte editModeStatus) {

        if(!ScreenUtils.isTablet(this)){
            if(list == 0){
                showSelectAllButton();
                hideDeleteButton();
            } else {
                hideSelectAllButton();
                showDeleteButton2();
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.email_list_container);
            if(fragment != null && fragment instanceof MailboxListFragment){
                MailboxListFragment listFragment = (MailboxListFragment) fragment;
                if(list == count){
                    listFragment.enterEditMode();
                } else {
                    listFragment.exitEditMode();
                }
            }
        }
    }

    /**
     * Only flag 1 is handled. A true status shows the edit button on tablets, or select-all on
     * phones. A false status hides every edit control.
     */
    @Override
    public void onStatusFlag(byte flag, boolean status) {
        if(flag == 1){
            if(status){
                if(ScreenUtils.isTablet(this)){
                    showEditButton();
                } else {
                    hideDeleteButton();
                    showSelectAllButton();
                }
            } else {
                if(!ScreenUtils.isTablet(this)){
                    hideDeleteButton();
                    hideSelectAllButton();
                    hideCancelButton2();
                }
                hideEditButton();
            }
        }
    }

    /**
     * Tablets record the hidden state for later rotations. They show the slider icon only in
     * portrait and never in landscape. Phones only show the edit button when not hidden.
     */
    @Override
    public void onToggle(boolean hidden) {
        if(ScreenUtils.isTablet(this)){
            if(hidden){
                sliderIcon.setVisibility(View.GONE);
                sliderHidden = true;
            } else {
                sliderHidden = false;
                showEditButton();
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    sliderIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if(!hidden){
                showEditButton();
            }
        }
    }

    /**
     * Detects the gestures on the slider icon that open or close the slider.
     */
    private class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum horizontal travel, in pixels, for a fling to count.
         */
        private final int threshold = 60;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){

            boolean fling = false;
            // A leftward fling opens a closed slider and a rightward fling closes an open one.
            // Example: e1 at x=300 and e2 at x=220 gives 80 > 60, so a closed slider opens. A
            // fling in the other direction is ignored.
            if(((e1.getX() - e2.getX() > threshold) && !sliderOpen)
                    || ((e2.getX() - e1.getX() > threshold) && sliderOpen)){
                fling = true;
                toggleSlider();
            }
            return fling;
        }

        /**
         * Any confirmed single tap toggles the slider in either direction.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleSlider();
            return true;
        }
    }
}
