/*
 * Lets the user pick one value from a list, either clients or fixed option lists of statuses,
 * event types or alerts, and returns the choice to the hosting activity. newInstance puts the list
 * type and the current selection into arguments. onViewCreated binds the views, then
 * onActivityCreated reads the arguments and loadItemsForListType fills the list. setItems rebuilds
 * the adapter and scrolls to the current selection. A tap on an item sets the activity result and
 * finishes the activity. The new-client button, shown only for client selection, is forwarded to
 * the host as a NewClientListener.
 */
package com.briteTo.distributortransaction.ifa.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter.CardItem;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter.ItemClickListener;
import com.briteTo.distributortransaction.ifa.adapter.IfaListAdapter;
import com.briteTo.distributortransaction.ifa.adapter.IfaListAdapter.IfaItem;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IfaSelectionFragment extends BaseFragment
        implements View.OnClickListener, ItemClickListener {
    /**
     * Replaced on every setItems call; the one built in onCreateView is only a placeholder until
     * the arguments are read.
     */
    private IfaListAdapter adapter;
    /**
     * Null unless the host activity implements NewClientListener.
     */
    private NewClientListener listener;
    /**
     * Bound in bindViews; setItems depends on it, so bindViews must run before the list is loaded.
     */
    private RecyclerView recyclerView;

    private ArrayList<CardItem> items;
    private RelativeLayout newClientButton;
    private String selectedClient;

    /**
     * Read from arguments in onActivityCreated, so it is still null while onCreateView runs on
     * first creation.
     */
    private String listType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // This local RecyclerView hides the field of the same name; the field is assigned to the
        // same view later in bindViews.
        View view = inflater.inflate(R.layout.fragment_ifa_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.ifa_list);
        // items, selectedClient and listType are not yet loaded on first creation, so this adapter
        // starts empty and is swapped out by setItems.
        adapter = new IfaListAdapter(items, getContext(), selectedClient, listType);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Runs from onViewCreated, which comes before onActivityCreated, so the button and the list
     * are bound before loadItemsForListType uses them.
     */
    private void bindViews(View view) {

        newClientButton = (RelativeLayout) view.findViewById(R.id.new_client);
        newClientButton.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.ifa_list);

    }

    @Override

    public void onStart() {
        super.onStart();
    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here rather than in onCreateView, so the list is filled only after
        // the views exist.
        if (getArguments() != null) {
            listType = getArguments().getString("LIST_TYPE");
            selectedClient = getArguments().getString("SELECTED_CLIENT");
        }
        loadItemsForListType();
    }

    /**
     * The new-client button is visible only for CLIENT_SELECTION. An unknown or null list type
     * leaves the placeholder adapter from onCreateView in place.
     */
    private void loadItemsForListType() {
        if (listType != null) {
            switch (listType) {
            case "CLIENT_SELECTION":
                newClientButton.setVisibility(View.VISIBLE);
                loadClientItems();
                break;
            case "STATUS":
                newClientButton.setVisibility(View.GONE);
                setItems(getStatusItems());
                break;
            case "EVENT_TYPE":
                newClientButton.setVisibility(View.GONE);
                setItems(getEventTypeItems());
                break;
            case "ALERT":
                newClientButton.setVisibility(View.GONE);
                setItems(getAlertItems());
                break;
            default:
                break;
            }
        }

    }

    /**
     * Returns the first position whose value exactly equals selectedClient, case-sensitively, or
     * -1 if selectedClient or all values are empty. For example, with ["Alpha", "Beta"], "Beta"
     * gives 1 and "beta" gives -1.
     */
    private int indexOfItem(ArrayList<IfaItem> items, String selectedClient) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            IfaListAdapter.IfaItem item = items.get(i);
            if (!TextUtils.isEmpty(selectedClient) && !TextUtils.isEmpty(item.value)
                    && selectedClient.equals(item.value)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Wraps each string of the status resource array in an IfaItem, in array order.
     */
    private ArrayList<IfaItem> getStatusItems() {
        ArrayList<IfaItem> items = new ArrayList<>();
        String[] array = getActivity().getResources().getStringArray(R.array.event_status_array);
        for (String item : array) {
            IfaItem ifaItem = new IfaItem();
            ifaItem.value = item;
            items.add(ifaItem);
        }
        return items;
    }

    /**
     * Same as getStatusItems, using the event-type array.
     */
    private ArrayList<IfaItem> getEventTypeItems() {
        ArrayList<IfaItem> items = new ArrayList<>();
        String[] array = getActivity().getResources().getStringArray(R.array.event_type_array);
        for (String item : array) {
            IfaItem ifaItem = new IfaItem();
            ifaItem.value = item;
            items.add(ifaItem);
        }
        return items;
    }

    /**
     * Same as getStatusItems, using the alert array.
     */
    private ArrayList<IfaItem> getAlertItems() {
        ArrayList<IfaItem> items = new ArrayList<>();
        String[] array = getActivity().getResources().getStringArray(R.array.alert_array);
        for (String item : array) {
            IfaItem ifaItem = new IfaItem();
            ifaItem.value = item;
            items.add(ifaItem);
        }
        return items;
    }

    /**
     * Prefers the cached recent searches. When the cache is null or empty, it rebuilds the list
     * from the session's transactions, one entry per distinct client, and stores it in the cache
     * so later opens skip the rebuild.
     */
    private void loadClientItems() {
        ArrayList<String> searchTerms = CalendarEventCache.getInstance().getRecentSearches();
        if (searchTerms == null || searchTerms.isEmpty()) {
            ArrayList<TransactionOrder> transactions;
            transactions = DistributorSession.getInstance().getTransactions();
            List<TransactionOrder> filteredOrders;
            filteredOrders = filterUniqueClients(transactions);
            CalendarEventCache.getInstance()
                    .setRecentSearches(extractClientNames(filteredOrders));
            // The cache is read again so the list shows exactly what the cache now holds.
            searchTerms = CalendarEventCache.getInstance().getRecentSearches();
        }
        ArrayList<IfaItem> searchItems = toListItems(searchTerms);
        setItems(searchItems);
    }

    /**
     * Keeps the first order for each client name, compared case-insensitively, skipping orders
     * with an empty client or fund name. For example, (A, F1), (a, F2), (B, "") yields only (A,
     * F1). Null or empty input gives an empty list.
     */
    private List<TransactionOrder> filterUniqueClients(List<TransactionOrder> transactions) {
        ArrayList<TransactionOrder> filteredOrders = new ArrayList<>();
        if (transactions != null && !transactions.isEmpty()) {
            for (TransactionOrder order : transactions) {
                if (order != null && order.getClientName() != null
                        && !TextUtils.isEmpty(order.getClientName())
                        && order.getFundName() != null
                        && !TextUtils.isEmpty(order.getFundName())) {
                    if (!containsClient(order, filteredOrders)) {
                        filteredOrders.add(order);
                    }
                }
            }
        }
        return filteredOrders;
    }

    /**
     * Case-insensitive match on client name; callers pass only orders whose client name is
     * non-empty, so equalsIgnoreCase never runs on null here.
     */
    private boolean containsClient(TransactionOrder order, ArrayList<TransactionOrder> orders) {
        if (orders != null && !orders.isEmpty()) {
            for (TransactionOrder filteredOrder : orders) {
                if (filteredOrder.getClientName().equalsIgnoreCase(order.getClientName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects each kept order's fund name, in order, as the list of search terms.
     */
    private ArrayList<String> extractClientNames(List<TransactionOrder> filteredOrders) {
        ArrayList<String> searchTerms = new ArrayList<>();
        if (filteredOrders != null && !filteredOrders.isEmpty()) {
            for (TransactionOrder order : filteredOrders) {
                searchTerms.add(order.getFundName());
            }
        }
        return searchTerms;
    }

    /**
     * Turns each term into an IfaItem holding it as value; searchTerms must be non-null.
     */
    private ArrayList<IfaListAdapter.IfaItem> toListItems(ArrayList<String> searchTerms) {
        ArrayList<IfaListAdapter.IfaItem> items = new ArrayList<>();
        for (String term : searchTerms) {
            IfaListAdapter.IfaItem item = new IfaListAdapter.IfaItem();
            item.value = term;
            items.add(item);
        }
        return items;
    }

    /**
     * List type and selection travel in the arguments Bundle, which is read back in
     * onActivityCreated.
     */
    public static IfaSelectionFragment newInstance(String listType, String selectedItem) {
        Bundle bundle = new Bundle();
        IfaSelectionFragment fragment = new IfaSelectionFragment();
        bundle.putString("LIST_TYPE", listType);
        bundle.putString("SELECTED_CLIENT", selectedItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * listType is non-null here, because loadItemsForListType calls this only inside its null
     * check.
     */
    private void setItems(ArrayList<IfaItem> items) {
        this.items = new ArrayList<>();
        // Only the client list gets the extra new-client entry; the other list types are copied as
        // they are.
        if (listType.equalsIgnoreCase("CLIENT_SELECTION")) {
            this.items.addAll(withNewClientOption(items));
        } else {
            this.items.addAll(items);
        }

        adapter = new IfaListAdapter(this.items, getContext(), selectedClient, listType);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        // The index is searched in the argument list, which has the same order as this.items,
        // including any appended entry, so the position matches the adapter's rows.
        int indexOf = indexOfItem(items, selectedClient);
        if (indexOf > -1 && getActivity() != null) {
            recyclerView.scrollToPosition(indexOf);
        }
    }

    /**
     * Adds the entry directly to the list passed in, and only when that list is non-empty and
     * selectedClient is non-null. Otherwise the list is returned unchanged.
     */
    private Collection<? extends CardItem> withNewClientOption(ArrayList<IfaItem> items) {
        if (items != null && items.size() > 0 && selectedClient != null) {
            for (IfaItem filterItem : items) {
                if (selectedClient.equalsIgnoreCase(filterItem.value)) {
                }
            }
            // an empty item is always appended at the end of the client list
            IfaItem newClientItem = new IfaItem();
            items.add(newClientItem);
        }

        return items;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof NewClientListener)
                listener = (NewClientListener) context;
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only IfaItem models respond. The chosen value and the list type go back as the activity
     * result, and the activity closes, so the host must have started it for result.
     */
    @Override
    public void onItemClick(int position, View view, Object model) {
        if (model != null && model instanceof IfaItem) {
            IfaItem item = (IfaItem) model;
            Intent data = new Intent();
            data.putExtra("SELECTED_CLIENT", item.value);
            data.putExtra("SELECTED_TYPE", listType);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * The new-client button does nothing when the host did not register as a listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.new_client:
            if (listener != null) {
                listener.onNewClientRequested();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Implemented by the host activity to handle the request for a new client.
     */
    public interface NewClientListener {
        void onNewClientRequested();
    }
}
