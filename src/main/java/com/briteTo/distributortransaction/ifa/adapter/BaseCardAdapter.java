package com.briteTo.distributortransaction.ifa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

/**
 * Base class for a RecyclerView adapter where a list of {@link CardItem Cards} are displayed
 * as per the provided rules in {@link #createDelegates()}
 * <p>
 * Subclasses provide their own delegates accordingly
 */
public abstract class BaseCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Provides data as a {@link CardItem} which in turn can be associated with a {@link
   * ViewTypeDelegate},
   * thereby allowing views to be differentiated per item
   */
  public interface CardItem {
    /**
     * Key used to pick the delegate; every value returned must match some registered delegate's
     * getViewType().
     */
    int getViewType();
  }

  /**
   * Callback fired when items in this RecyclerView are clicked
   */
  public interface ItemClickListener {
    /**
     * Callback fired whenever subviews in this RecyclerView are clicked
     *
     * @param position the position of item clicked
     * @param view     the view on which click is performed
     * @param tag      the item bound at that position
     */
    void onItemClick(int position, View view, Object tag);
  }

  /**
   * Callback fired when user has scrolled to the end of this RecyclerView
   */
  interface LoadMoreListener {
    /**
     * @param offset the offset in the items contained in this RecyclerView
     */
    void onLoadMore(int offset);
  }

  /**
   * Delegate to provide rules for each {@link RecyclerView.ViewHolder} provided in the
   * {@link BaseCardAdapter#createDelegates()}
   *
   * @param <G> the type of view-holder required for this delegate
   * @param <T> the type of item required in the items supplied to the {@link BaseCardAdapter}
   */
  public interface ViewTypeDelegate<G extends RecyclerView.ViewHolder, T extends CardItem> extends CardItem {

    /**
     * @param parent parent for this viewHolder
     * @return an inflated viewHolder
     */
    G createViewHolder(ViewGroup parent);

    /**
     * Binds the viewHolder for binding model data
     *
     * @param viewHolder view to bind data
     * @param model      model containing data to bind
     * @param position   item position
     */
    void bindViewHolder(G viewHolder, T model, int position, ItemClickListener clickListener);
  }

  /**
   * One delegate per view type; a later delegate with the same view type replaces an earlier one.
   */
  private HashMap<Integer, ViewTypeDelegate> delegates;

  private List<CardItem> items;

  private LoadMoreListener loadMoreListener;
  private ItemClickListener clickListener;

  /**
   * @param items data displayed in the RecyclerView
   */
  public BaseCardAdapter(List<CardItem> items) {
    // The list is kept by reference, so later changes to it need a matching notify call before the
    // RecyclerView shows them.
    this.items = items;

    // Runs inside this constructor, before any subclass field initializers, so createDelegates()
    // must not rely on subclass fields.
    List<ViewTypeDelegate> delegates = createDelegates();
    this.delegates = new HashMap<>(delegates.size());

    for (ViewTypeDelegate delegate : delegates) {
      this.delegates.put(delegate.getViewType(), delegate);
    }
  }

  /**
   * @param listener the click listener for this adapter
   */
  public void setClickListener(ItemClickListener listener) {
    this.clickListener = listener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Precondition: viewType has a registered delegate; get() returns null otherwise and this call
    // throws.
    return delegates.get(viewType).createViewHolder(parent);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Fires while binding the last position and passes the item count as the next offset: with 20
    // items, binding position 19 calls onLoadMore(20).
    if (position == (getItemCount() - 1) && loadMoreListener != null) {
      // about to reach end of list, tell someone to prepare!
      loadMoreListener.onLoadMore(position + 1);
    }

    // Unlike onCreateViewHolder, an unknown view type here just leaves the holder unbound.
    ViewTypeDelegate delegate = delegates.get(getItemViewType(position));
    if (delegate != null) {
      // Raw delegate type, so holder and item are cast unchecked; an item of the wrong class fails
      // inside the delegate with ClassCastException.
      delegate.bindViewHolder(holder, items.get(position), position, clickListener);
    }
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public int getItemViewType(int position) {
    return items.get(position).getViewType();
  }

  /**
   * Create the different {@link ViewTypeDelegate ViewTypeDelegates} required to show the grid items
   * in this adapter
   *
   * @return created list of delegates
   */
  protected abstract List<ViewTypeDelegate> createDelegates();
}
