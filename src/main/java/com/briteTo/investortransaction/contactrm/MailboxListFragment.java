/*
 * Shows one mailbox list, inbox or sent, and handles row selection, multi-select editing and
 * deletion for it. The mail_list_type_key argument picks the list: 1 means inbox and any other
 * value means sent. Loading goes from loadData, optionally through fetchInitialData, to fetchInbox
 * or fetchSentItems, and ends in showList. showList reads the items from the shared
 * TransactionCache bundle: getGoals for inbox and getNotices for sent. The host activity must
 * implement SchemeListListener, which receives the opened row through onResultCode, empty state
 * through onToggle and onStatusFlag, and selection counts through onLoadResult. Edit actions
 * arrive through handleEditAction, either from the host or from the tablet-only cancel, delete and
 * select-all controls.
 */
package com.briteTo.investortransaction.contactrm;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.adapter.EmailListAdapter;
import com.briteTo.investortransaction.kyc.KycUrls;
import com.briteTo.investortransaction.model.InboxItem;
import com.briteTo.investortransaction.model.ProductDetail;
import com.briteTo.investortransaction.model.TransactionBundle;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment lists email messages that are either delivered to inbox or sent. It also supports selection of an item
 * and invokes the listener passed if not null, thereby allowing 2 pane layout.
 */
public class MailboxListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * True between edit actions 1 and 2 of handleEditAction; while it is set, a row tap toggles
     * that item's selected flag instead of opening it.
     */
    private boolean editMode;
    /**
     * Records whether the last select-all toggle selected everything; updateSelectAllUi,
     * exitEditMode and enterEditMode style the tablet select-all button from it.
     */
    private boolean allSelected = false;

    /**
     * Both are assigned from the cached bundle lists in showInboxList and showSentList and stay
     * null until the list is first shown; setAllSelected and onItemClick change selection flags
     * through them.
     */
    private ArrayList<InboxItem> inboxItems;
    private ArrayList<ProductDetail> sentItems;

    /**
     * 1 selects the inbox; every other value, including the default 0 when no arguments are given,
     * selects the sent list.
     */
    private byte mailListType;
    private EmailListAdapter mAdapter;

    private static final String TAG = MailboxListFragment.class.getSimpleName();

    /**
     * Row to highlight and open: it starts from the position argument, becomes the last tapped
     * row, and is reset to 0 when a delete on tablet auto-selects the first row.
     */
    private int position = 0;

    /**
     * Set from the host activity in onAttach; asListener throws if the activity does not implement
     * SchemeListListener.
     */
    private SchemeListListener selectionListener;
    /**
     * May be null; it is used only by handleError, for the login redirect.
     */
    private LoginRedirectListener navigator;

    private ListView listView;
    private TextView cancelView, selectAllView, deleteView;
    private ImageView selectAllImage;

    private LinearLayout selectAllLayout, cancelLayout, deleteLayout;

    /**
     * Tablet-only bar holding cancel, delete and select-all; on phones all of these view fields
     * stay null, so each use of them is guarded by DeviceUtils.isTablet.
     */
    private FrameLayout operationLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        selectionListener = asListener(activity);
        navigator = asDistributorListener(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.investor_listview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read before initViews, because loadData leads into code that branches
        // on mailListType and position.
        readArguments();
        initViews();
    }

    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.list_view);
        // The edit controls are looked up only on tablets; phones depend on the host calling
        // handleEditAction directly.
        if (DeviceUtils.isTablet(getActivity())) {
            operationLayout = (FrameLayout) getView().findViewById(R.id.email_selection_operation_layout);
            cancelView = (TextView) getView().findViewById(R.id.cancel);
            deleteView = (TextView) getView().findViewById(R.id.delete);
            selectAllView = (TextView) getView().findViewById(R.id.select_all);

            selectAllImage = (ImageView) getView().findViewById(R.id.select_all_image_view);
            selectAllLayout = (LinearLayout) getView().findViewById(R.id.email_select_all_layout);
            cancelLayout = (LinearLayout) getView().findViewById(R.id.email_cancel_layout);
            deleteLayout = (LinearLayout) getView().findViewById(R.id.email_delete_layout);

            cancelView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            selectAllImage.setOnClickListener(this);
            selectAllView.setOnClickListener(this);

            // The surrounding cancel and delete layouts also route their clicks here, so taps
            // beside the text trigger the same actions; the select-all layout itself is not given
            // a listener.
            cancelLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
        }
        listView.setOnItemClickListener(this);
        loadData();
    }

    /**
     * Nothing loads when the cache holds no bundle. A null attachments list sends the flow through
     * fetchInitialData first, which calls loadItems on success; otherwise the list request goes
     * out directly.
     */
    private void loadData() {
        final TransactionBundle bundle = TransactionCache.getInstance().getBundle();
        if (bundle != null) {
            if (bundle.getAttachments() == null) {
                fetchInitialData();
            } else {
                loadItems();
            }
        }
    }

    private void fetchInitialData() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // On success the chain continues into loadItems, which shows its own progress dialog;
            // on error every dialog is dismissed before handleError runs.
            ContactRmRepository.loadEmailSubjects(new ResultListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    handleSuccess(result);
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleError(errorCode);
                }

                public void handleSuccess(Void result) {
                    loadItems();
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void loadItems() {
        if (mailListType == 1) {
            fetchInbox();
        } else {
            fetchSentItems();
        }
    }

    private void fetchSentItems() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // Of the sendReply calls here, only deleteItems passes a non-empty second argument;
            // the list requests send empty strings for every text parameter.
            ContactRmRepository.sendReply(KycUrls.MailAction.SENT_ITEMS_LIST, "", "", "", "", "", "", new ResultListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    handleSuccess(result);
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleError(errorCode);
                }

                public void handleSuccess(Void result) {
                    // The response can arrive after the fragment has detached, so nothing is
                    // touched without an activity. Phones dismiss the progress dialog at this
                    // point; tablets leave it as is.
                    if (getActivity() != null) {
                        if (!DeviceUtils.isTablet(getActivity()) && DialogUtils.isProgressShowing()) {
                            DialogUtils.dismissAllDialogs();
                        }
                        showList();
                    }
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void showList() {
        // A fresh adapter is created on every call; showInboxList or showSentList then fills it
        // and attaches it to the list view.
        mAdapter = new EmailListAdapter(getActivity(), mailListType);
        if (mailListType == 1) {
            showInboxList();
        } else {
            showSentList();
        }
        // On tablets with at least one item, the row at position is reported to the host and
        // highlighted so the detail pane opens it. For example, a position argument of 2 with five
        // inbox items opens the third message. With no argument it opens the first.
        boolean hasItems = mailListType == 1 ? inboxItems != null && inboxItems.size() > 0
                : sentItems != null && sentItems.size() > 0;
        // select the current item in tablet mode
        if (hasItems && DeviceUtils.isTablet(getActivity()) && selectionListener != null) {
            selectionListener.onResultCode(mailListType, position);
            mAdapter.setSelectedPosition(position);
        }
    }

    private void showSentList() {
        // Reads the bundle without a null check; loadData verified that a bundle was cached before
        // any request was sent.
        sentItems = TransactionCache.getInstance().getBundle().getNotices();
        if (sentItems != null && sentItems.size() > 0) {
            mAdapter.setContactItems(sentItems);
            listView.setAdapter(mAdapter);
            // onToggle(false) tells the host that the list has content.
            notifyEmptyState(false);
        } else {
            showEmptyState();
        }
    }

    /**
     * Shows the empty text and, when a host listener exists, tells it the list is empty through
     * onStatusFlag(1, false) and onToggle(true). On tablets it also hides the edit bar and reports
     * position -1 to the host. It runs on the initial load and again when a delete removes the
     * last item.
     */
    private void showEmptyState() {
        showEmptyText();
        if (selectionListener != null) {
            selectionListener.onStatusFlag((byte) 1, false);
            notifyEmptyState(true);
        }
        if (DeviceUtils.isTablet(getActivity()) && selectionListener != null) {
            operationLayout.setVisibility(View.GONE);
            selectionListener.onResultCode(mailListType, -1);
        }
    }

    private void showInboxList() {
        // Inbox items come from the bundle's goals list and are shared with buildInboxSelection
        // and removeSelectedInbox, which read the same bundle list.
        inboxItems = TransactionCache.getInstance().getBundle().getGoals();
        if (inboxItems != null && inboxItems.size() > 0) {
            mAdapter.setEmailItems(inboxItems);
            listView.setAdapter(mAdapter);
            notifyEmptyState(false);
        } else {
            showEmptyState();
        }
    }

    private void notifyEmptyState(boolean value) {
        if (selectionListener != null) {
            selectionListener.onToggle(value);
        }
    }

    private void showEmptyText() {
        // The empty-state view is looked up on demand because initViews does not keep a field for
        // it.
        TextView emptyTextView = (TextView) getView().findViewById(R.id.list_empty_text_view);
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText(getResources().getString(R.string.email_is_empty));
    }

    private void fetchInbox() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // Same flow as fetchSentItems, but with the INBOX_ITEMS_LIST action; the progress
            // dialog is again dismissed only on phones.
            ContactRmRepository.sendReply(KycUrls.MailAction.INBOX_ITEMS_LIST, "", "", "", "", "", "", new ResultListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    handleSuccess(result);
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleError(errorCode);
                }

                public void handleSuccess(Void result) {
                    if (getActivity() != null) {
                        if (DialogUtils.isProgressShowing() && !DeviceUtils.isTablet(getActivity())) {
                            DialogUtils.dismissAllDialogs();
                        }
                        showList();
                    }
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Reached only after the user confirms the delete dialog; the mailbox type decides whether
     * names or ids are collected.
     */
    private void deleteSelected() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            if (mailListType == 1) {
                buildInboxSelection();
            } else {
                buildSentSelection();
            }
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void buildSentSelection() {
        // Builds a comma-separated string of the selected items' names. A comma follows every
        // selected item except the one whose running count equals the adapter's selected total.
        // For example, selected items a, b and c give "a,b,c". A missing or empty list sends
        // nothing.
        String itemsToDelete = "";
        int count = 0;
        int total = mAdapter != null ? mAdapter.countSelected() : 0;
        final TransactionBundle bundle = TransactionCache.getInstance().getBundle();
        final List<ProductDetail> list = bundle.getNotices();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ProductDetail item = list.get(i);
                if (item.isSelected()) {
                    count++;
                    itemsToDelete = itemsToDelete + item.getName();

                    if (!(count == total)) {
                        itemsToDelete = itemsToDelete + ",";
                    }
                }
            }
            // handleEditAction only opens the delete confirmation when countSelected is non-zero,
            // so at least one item is expected here.
            deleteItems(itemsToDelete);
        }
    }

    private void buildInboxSelection() {
        // Same joining rule as buildSentSelection, but over the inbox list and using item ids
        // instead of names.
        String itemsToDelete = "";
        int count = 0;
        int total = mAdapter != null ? mAdapter.countSelected() : 0;
        final TransactionBundle bundle = TransactionCache.getInstance().getBundle();
        final List<InboxItem> list = bundle.getGoals();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                InboxItem item = list.get(i);
                if (item.isSelected()) {
                    count++;
                    itemsToDelete = itemsToDelete + item.getId();
                    if (!(count == total)) {
                        itemsToDelete = itemsToDelete + ",";
                    }
                }
            }
            deleteItems(itemsToDelete);
        }
    }

    private void deleteItems(String itemsToDelete) {
        // The DELETE_INBOX_ITEM action is sent for both mailbox types; its second argument carries
        // the joined ids or names.
        if (itemsToDelete != null) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            ContactRmRepository.sendReply(KycUrls.MailAction.DELETE_INBOX_ITEM, itemsToDelete, "", "", "", "", "", new ResultListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    handleSuccess(result);
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleError(errorCode);
                }

                public void handleSuccess(Void result) {
                    // Dialogs are dismissed before the detach check, so the progress dialog is
                    // cleared even when the fragment is gone.
                    DialogUtils.dismissAllDialogs();
                    if (getActivity() == null) {
                        return;
                    }
                    // The deleted items are removed from the cached list locally; no new list
                    // request is made.
                    refreshAfterDelete();
                    DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
                        @Override
                        public void onViewReady() {
                        }

                        @Override
                        public void onResult(boolean confirmed) {
                        }
                    }, getString(R.string.email_deleted_successfully));
                    // Phones also run refreshEmptyState, which sends onStatusFlag(1, true) while
                    // items remain or shows the empty state; on tablets refreshAfterDelete has
                    // already chosen between the empty state and the first row.
                    if (!DeviceUtils.isTablet(getActivity())) {
                        refreshEmptyState();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void refreshAfterDelete() {
        if (mailListType == 1) {
            removeSelectedInbox();
        } else {
            removeSelectedSent();
        }
    }

    private void removeSelectedSent() {
        final TransactionBundle bundle = TransactionCache.getInstance().getBundle();
        final List<ProductDetail> list = bundle.getNotices();
        // Selected items are collected first and removed in a second loop, because removing from a
        // list during a for-each over it throws ConcurrentModificationException.
        List<ProductDetail> selectedList = new ArrayList<ProductDetail>();
        // Find selected items
        for (ProductDetail item : list) {
            if (item.isSelected()) {
                selectedList.add(item);
            }
        }
        // Remove from list.
        for (ProductDetail item : selectedList) {
            list.remove(item);
        }

        // An emptied list switches to the empty state; otherwise the first remaining row is
        // auto-selected, which happens only on tablets.
        if (list != null && list.size() == 0) {
            showEmptyState();
        } else {
            selectFirstSent(list);
        }
    }

    private void removeSelectedInbox() {
        final TransactionBundle bundle = TransactionCache.getInstance().getBundle();
        final List<InboxItem> list = bundle.getGoals();
        // The same two-pass removal as in removeSelectedSent, here for inbox items.
        List<InboxItem> selectedList = new ArrayList<InboxItem>();
        // Find selected items
        for (InboxItem item : list) {
            if (item.isSelected()) {
                selectedList.add(item);
            }
        }
        // Remove from list.
        for (InboxItem item : selectedList) {
            list.remove(item);
        }

        if (list != null && list.size() == 0) {
            showEmptyState();
        } else {
            selectFirstInbox(list);
        }
    }

    /**
     * Tablet only: resets position to 0, then reports, highlights and scrolls to the first row, so
     * the detail pane shows a message that still exists.
     */
    private void selectFirstSent(List<ProductDetail> list) {
        if (DeviceUtils.isTablet(getActivity()) && selectionListener != null) {
            // Automatically select first item
            if (list != null && list.size() > 0) {
                position = 0;
                ProductDetail obj = list.get(position);
                if (obj != null && mAdapter != null) {
                    selectionListener.onResultCode(mailListType, position);
                    mAdapter.setSelectedPosition(position);
                    listView.setSelection(position);
                }
            }
        }
    }

    private void selectFirstInbox(List<InboxItem> list) {
        if (DeviceUtils.isTablet(getActivity()) && selectionListener != null) {
            // Automatically select first item
            if (list != null && list.size() > 0) {
                position = 0;
                InboxItem obj = list.get(position);
                if (obj != null && mAdapter != null) {
                    selectionListener.onResultCode(mailListType, position);
                    mAdapter.setSelectedPosition(position);
                    listView.setSelection(position);
                }
            }
        }
    }

    /**
     * Bundle.getByte and getInt return 0 for missing keys, so an absent type shows the sent list
     * and an absent position selects the first row.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mailListType = args.getByte("mail_list_type_key");
            position = args.getInt("position");
        }
    }

    /**
     * Action codes: 1 enters edit mode and shows the checkboxes and the tablet bar; 2 leaves edit
     * mode and clears every selection; 3 toggles select all; 4 asks to delete the selection.
     * Actions 1 to 3 use mAdapter, so they must follow showList.
     */
    public void handleEditAction(byte actionType) {
        switch (actionType) {
        case 1:
            editMode = true;
            mAdapter.setCheckboxVisible(true);
            if (DeviceUtils.isTablet(getActivity())) {
                operationLayout.setVisibility(View.VISIBLE);
            }
            break;
        case 2:
            editMode = false;
            mAdapter.setCheckboxVisible(editMode);
            // Clearing the item flags is separate from exitEditMode, which only resets the tablet
            // select-all flag and styling.
            deselectAll();
            exitEditMode();
            if (DeviceUtils.isTablet(getActivity()) && selectionListener != null) {
                operationLayout.setVisibility(View.GONE);
                selectionListener.onStatusFlag((byte) 1, true);
            }
            break;
        case 3:
            // Only tablets toggle back to deselecting; on phones this condition is always false,
            // so each action 3 selects every item.
            if (allSelected && DeviceUtils.isTablet(getActivity())) {
                allSelected = false;
                deselectAll();
            } else {
                allSelected = true;
                selectAll();
            }
            updateSelectAllUi();
            break;
        case 4:
            if (mAdapter != null) {
                // With nothing selected, an alert is shown instead of the confirmation dialog, and
                // no request is made.
                int count = mAdapter.countSelected();
                if (count != 0) {
                    DialogUtils.showDeleteConfirmationDialog(getActivity(), getString(R.string.delete_email_alert), new UserActionDialog.DialogListener() {
                        @Override
                        public void onViewReady() {
                        }

                        @Override
                        public void onResult(boolean confirmed) {
                            if (confirmed) {
                                deleteSelected();
                            }
                        }
                    });
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.email_selection_is_empty, R.string.dialog_btn_yes, null);
                }
            }
            break;
        }
    }

    /**
     * Used on phones after a delete. It sends onStatusFlag(1, true) while the cached list still
     * has items, or shows the empty state.
     */
    private void refreshEmptyState() {
        if (mailListType == 1) {
            final TransactionBundle bundle = TransactionCache.getInstance().getBundle();
            final List<InboxItem> list = bundle.getGoals();
            if (list != null && list.size() > 0) {
                if (selectionListener != null)
                    selectionListener.onStatusFlag((byte) 1, true);
            } else {
                showEmptyState();
            }
        } else {
            final TransactionBundle bundle = TransactionCache.getInstance().getBundle();
            final List<ProductDetail> list = bundle.getNotices();

            if (list != null && list.size() > 0) {
                if (selectionListener != null)
                    selectionListener.onStatusFlag((byte) 1, true);
            } else {
                showEmptyState();
            }
        }
    }

    /**
     * Only tablets have the select-all controls: the selected state uses the color_column1 text
     * color and the selected icon, and the unselected state uses black_heading and the plain icon.
     */
    private void updateSelectAllUi() {
        if (DeviceUtils.isTablet(getActivity())) {
            if (allSelected) {
                selectAllLayout.setSelected(true);
                selectAllView.setTextColor(getResources().getColor(R.color.color_column1));
                selectAllImage.setImageResource(R.drawable.email_edit_select_all_selected_icon);
            } else {
                selectAllLayout.setSelected(false);
                selectAllView.setTextColor(getResources().getColor(R.color.black_heading));
                selectAllImage.setImageResource(R.drawable.email_edit_select_all_icon);
            }
        }
    }

    private void deselectAll() {
        setAllSelected(false);
    }

    private void selectAll() {
        setAllSelected(true);
    }

    /**
     * Sets the flag on every item of the current list; a null or empty list is skipped, but the
     * adapter is always notified, so it must already exist.
     */
    private void setAllSelected(boolean value) {
        if (mailListType == 1) {
            if (inboxItems != null && inboxItems.size() > 0) {
                for (InboxItem item : inboxItems) {
                    item.setSelected(value);
                }
            }
        } else {
            if (sentItems != null && sentItems.size() > 0) {
                for (ProductDetail item : sentItems) {
                    item.setSelected(value);
                }
            }

        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * In edit mode a tap flips that item's selected flag, then reports the adapter's selected
     * count, its row count and the list type through onLoadResult. Outside edit mode a tap opens
     * the row only when online: it is stored in position, highlighted, and passed to the host.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editMode) {
            if (mailListType == 1) {
                inboxItems.get(position).setSelected(!inboxItems.get(position).isSelected());
            } else {
                sentItems.get(position).setSelected(!sentItems.get(position).isSelected());
            }
            if (mAdapter != null && selectionListener != null) {
                mAdapter.notifyDataSetChanged();
                selectionListener.onLoadResult(mAdapter.countSelected(), mAdapter.getCount(), mailListType);
            }
        } else {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                this.position = position;
                mAdapter.setSelectedPosition(this.position);
                selectionListener.onResultCode(mailListType, position);
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
        }
    }

    /**
     * Clears allSelected and restores the unselected tablet styling only when select-all was
     * active; the item flags are left unchanged.
     */
    public void exitEditMode() {
        if (DeviceUtils.isTablet(getActivity())) {
            if (allSelected) {
                allSelected = false;
                selectAllLayout.setSelected(false);
                selectAllView.setTextColor(getResources().getColor(R.color.black_heading));
                selectAllImage.setImageResource(R.drawable.email_edit_select_all_icon);
            }
        }
    }

    /**
     * Sets allSelected and the selected styling of the tablet select-all button; editMode and the
     * item flags are left unchanged.
     */
    public void enterEditMode() {
        if (DeviceUtils.isTablet(getActivity()) && !allSelected) {
            allSelected = true;
            selectAllLayout.setSelected(true);
            selectAllLayout.setSelected(true);
            selectAllView.setTextColor(getResources().getColor(R.color.color_column1));
            selectAllImage.setImageResource(R.drawable.email_edit_select_all_selected_icon);
        }
    }

    /**
     * Fails at attach with a message naming the activity class when the activity does not
     * implement SchemeListListener.
     */
    private SchemeListListener asListener(Object activity) {
        try {
            return (SchemeListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + SchemeListListener.class.getName());
        }
    }

    /**
     * Code 20 redirects to the Investor login through navigator when one exists. Code 47 shows a
     * server communication error. Code 21 and every other code show the internal server error.
     * Each alert finishes the host activity when its button is clicked.
     */
    private void handleError(byte errorType) {
        switch (errorType) {
        case 20:
            if (navigator != null)
                navigator.showLoginRedirect(getActivity(), "Investor");
            break;
        case 21:
            DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.server_internal_error, R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, false);
            break;
        case 47:
            DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.error_communicating_to_server, R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, false);
            break;
        default:
            DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.server_internal_error, R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, false);
            break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each group of view ids maps to one edit action: cancel to 2, delete to 4 and select all
        // to 3, so tablet taps follow the same paths as host-driven actions.
        switch (view.getId()) {
        case R.id.cancel:
        case R.id.cancel_image_view:
        case R.id.email_cancel_layout:
            handleEditAction((byte) 2);
            break;
        case R.id.delete:
        case R.id.email_delete_layout:
        case R.id.delete_image_view:
            handleEditAction((byte) 4);
            break;
        case R.id.email_select_all_layout:
        case R.id.select_all:
        case R.id.select_all_image_view:
            handleEditAction((byte) 3);
            break;
        }
    }
}
