/*
 * Lists the cached transaction orders as folios in a ListView and reports the tapped row to the
 * host. onActivityCreated binds the views and then loads, reading the orders from
 * TransactionCache; with no orders the empty-state text is shown instead. A tap sends the row
 * position and that order's tertiary code through onResult. On phones this goes to a
 * CodeMessageCallback cast from the host activity, and on tablets to the CodeMessageListener
 * stored at attach time.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.investortransaction.adapter.FolioListAdapter;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.CodeMessageCallback;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.CodeMessageListener;

import java.util.ArrayList;

public class FolioListFragment extends Fragment implements AdapterView.OnItemClickListener {
    //============================================================================================
    // UI elements
    private ListView folioListView;
    private TextView emptyText;

    //============================================================================================
    // variables
    private FolioListAdapter adapter;
    /**
     * Kept after loadFolios so onItemClick can map a row position back to its order; positions
     * line up because the adapter is built over this same list.
     */
    private ArrayList<TransactionOrder> folios = null;

    CodeMessageListener listener;
    /**
     * Set by the Activity overload of onAttach and used on phones to deliver the result.
     */
    Activity hostActivity;

    public FolioListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_folio_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // bindViews must run first, because loadFolios only fills the list when folioListView is
        // already bound.
        bindViews();
        loadFolios();


    }

    public void bindViews() {
        folioListView = (ListView) getView().findViewById(R.id.folio_list_view);
        emptyText = (TextView) getView().findViewById(R.id.folio_list_empty_text_view_nominee);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The support Fragment's onAttach(Context) calls this overload when the host is an
        // activity, so hostActivity is set through the Context callback as well.
        this.hostActivity = activity;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On tablets the context must implement CodeMessageListener, or the cast throws
        // ClassCastException; on phones no listener is kept.
        if (ScreenUtils.isTablet(getActivity())) {
            listener = (CodeMessageListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Phones and tablets reach the host through different interfaces but pass the same
        // position and tertiary code.
        if (!ScreenUtils.isTablet(getActivity())) {

            ((CodeMessageCallback) hostActivity)
                    .onResult(position, folios.get(position).getTertiaryCode());
        } else {
            listener.onResult(position, folios.get(position).getTertiaryCode());
        }
    }

    public void loadFolios() {


        folios = TransactionCache.getInstance().getOrders();

        // The list is filled only when there is at least one order and the view is bound;
        // otherwise the empty text appears if it was bound.
        if (folios != null && folios.size() > 0 && folioListView != null) {
            adapter = new FolioListAdapter(getActivity(), R.layout.common_folio_list_item, folios, false);

            if (adapter != null) {
                folioListView.setAdapter(adapter);
                folioListView.setOnItemClickListener(this);
            }
            folioListView.setOnItemClickListener(this);


        } else {
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
            }
        }

    }


}
