/*
 * Shows the home screen's row of categories, loaded again each time the fragment resumes. Loading
 * runs loadCategories, then either loadWhatsNew or addDefaultCategories, and both of those end in
 * finishCategoryLoad. That step drops restricted entries, sorts by position, sets localized names
 * and builds the views, then tells the listener through onNewClientRequested. Phones show the list
 * through an HListView with a HomeCategoryAdapter, while tablets inflate one view per category
 * into a container that scrolls horizontally once a configured count is passed. The categories
 * field is shared by every step and is replaced or changed in place on each load, and clicks
 * report the category's name to the listener.
 */
package com.briteTo.ui.home;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.adapters.HomeCategoryAdapter;
import com.briteTo.h.model.ListItem;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.whatsNew.WhatsNewData;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HomeCategoriesFragment extends BaseFragment {

    private static final String TAG = HomeCategoriesFragment.class.getSimpleName();
    /**
     * Can be null; every use checks it first, so a null listener only silences callbacks.
     */
    private HomeCategoryListener listener;
    /**
     * Shared by the loading, sorting, naming and rendering steps. It is null until the first
     * server result or fallback sets it, then replaced by a new list for each server result and
     * changed in place by removal, sorting and renaming.
     */
    private List<ListItem> categories;
    /**
     * Looked up in onActivityCreated on every device, but used only by setupListClicks, which runs
     * only on phones.
     */
    private HListView categoryListView;
    /**
     * Created only on phones, in setupListClicks; while it is null, the notify calls elsewhere are
     * skipped.
     */
    private HomeCategoryAdapter adapter;
    /**
     * Looked up only on tablets; renderCategoryItems is reached only from tablet branches, which
     * keeps this field from being used while null.
     */
    private LinearLayout categoryContainer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = asHomeListener(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_app_categories_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Views are looked up here, once the view exists; setupListClicks and
            // renderCategoryItems run later from the load callbacks started in onResume and rely
            // on these fields.
            categoryListView = (HListView) getView().findViewById(R.id.home_horizontal_list_view);
            if (ScreenUtils.isTablet(getActivity())) {
                categoryContainer = (LinearLayout) getView().findViewById(R.id.home_cat_list_container);
            }
        }
    }

    /**
     * Builds one horizontal row of inflated items, one per category in the current list order,
     * each with the fixed width from the dimension resource, and puts it into categoryContainer.
     * Does nothing when categories is null or the fragment is not added.
     */
    private void renderCategoryItems() {
        if (isAdded()) {
            final int width = (int) getResources().getDimension(R.dimen.home_category_item_width);
            final LinearLayout mainLayout = new LinearLayout(getActivity());
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
            if (categories != null) {
                for (final ListItem item : categories) {
                    final LinearLayout view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.home_app_category_list_item, null);
                    view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT));
                    ImageView imageIcon = (ImageView) view.findViewById(R.id.home_list_item_img);
                    IPruMFTextView itemTextView = (IPruMFTextView) view.findViewById(R.id.home_list_item_title);
                    imageIcon.setImageResource(getCategoryIcon(item.getId()));
                    itemTextView.setText(item.getName());
                    // The tag carries the item's name, which the click handler reads back as the
                    // value passed to the listener.
                    view.setTag(item.getName());
                    view.setOnClickListener(v -> {
                        String clickedItem = (String) v.getTag();
                        if (listener != null) {
                            // Scrolling applies only when the row was wrapped in a scroll view,
                            // that is when the count exceeded the limit; otherwise the listener is
                            // just called.
                            if (mainLayout.getParent() instanceof HorizontalScrollView) {
                                HorizontalScrollView scrollView = (HorizontalScrollView) mainLayout.getParent();
                                if (scrollView != null) {
                                    int[] location = new int[2];
                                    v.getLocationOnScreen(location);
                                    DisplayMetrics displaymetrics = new DisplayMetrics();
                                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                                    // Brings the clicked item fully on screen: a negative left
                                    // edge scrolls left by that amount, and an item overflowing
                                    // the right edge scrolls right by the overflow. Example: left
                                    // edge 1000 and width 200 on a 1080-pixel display give
                                    // scrollBy(120, 0).
                                    if (location[0] < 0) {
                                        scrollView.scrollBy(location[0], 0);
                                    } else if ((location[0] + v.getWidth()) > displaymetrics.widthPixels) {
                                        scrollView.scrollBy((location[0] + v.getWidth()) - displaymetrics.widthPixels, 0);
                                    }
                                }
                            }
                            listener.onCategorySelected(clickedItem, v);
                        }
                    });
                    mainLayout.addView(view);
                }
                // Clears earlier rows so each refresh or reload shows one row rather than stacked
                // copies.
                categoryContainer.removeAllViews();

                // Only a count above the integer resource gets a scroll view; a count equal to the
                // limit is added directly.
                if (categories.size() > this.getResources().getInteger(R.integer.home_category_list_max_limit)) {
                    HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
                    scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                    scrollView.addView(mainLayout);
                    scrollView.setHorizontalScrollBarEnabled(false);
                    categoryContainer.addView(scrollView);
                } else {
                    categoryContainer.addView(mainLayout);
                }
            }
        }
    }

    /**
     * Phone path: gives the HListView a new adapter over categories with the width from
     * computeItemWidth and reports clicks by position. Each call sets a new adapter and click
     * listener.
     */
    private void setupListClicks() {
        if (isAdded()) {
            int width = computeItemWidth();
            adapter = new HomeCategoryAdapter(getActivity(), categories, width);
            categoryListView.setAdapter(adapter);
            categoryListView.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    // The position indexes categories, so the list must match what the adapter
                    // shows; the name is the one set by applyLocalizedTitles.
                    String clickedItem = categories.get(position).getName();
                    // Only the item whose name matches the invest_correctly string, ignoring case,
                    // gets the edge check: if it extends past the left screen edge, c is called
                    // with the previous position, and past the right edge with the next one.
                    if (clickedItem.equalsIgnoreCase(getString(R.string.invest_correctly))) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        if (location[0] < 0) {
                            categoryListView.c(position - 1);
                        } else if ((location[0] + view.getWidth()) > displaymetrics.widthPixels) {
                            categoryListView.c(position + 1);
                        }
                    }
                    listener.onCategorySelected(clickedItem, view);
                }
            });
        }
    }

    /**
     * On phones with an adapter, only the item width is recomputed and redrawn, for example after
     * rotation. Tablets rebuild the views.
     */
    public void refreshCategories() {
        if (isAdded()) {
            if (!ScreenUtils.isTablet(getActivity())) {
                if (adapter != null) {
                    adapter.setWidth(computeItemWidth());
                    adapter.notifyDataSetChanged();
                }
            } else {
                renderCategoryItems();
            }
        }
    }

    /**
     * Maps a category id to its drawable; ids without a case, such as 0 or 12, fall back to the
     * same icon as id 1.
     */
    private int getCategoryIcon(byte id) {
        int iconId = R.drawable.home_video_audio;
        switch (id) {
            case 1:
                iconId = R.drawable.home_video_audio;
                break;
            case 2:
                iconId = R.drawable.home_news_views;
                break;
            case 3:
                iconId = R.drawable.home_debt_quants;
                break;
            case 4:
                iconId = R.drawable.home_nfo;
                break;
            case 5:
                iconId = R.drawable.home_calculators;
                break;
            case 6:
                iconId = R.drawable.home_messages;
                break;
            case 7:
                iconId = R.drawable.home_about_us;
                break;
            case 8:
                iconId = R.drawable.home_disclaimer;
                break;
            case 9:
                iconId = R.drawable.home_login;
                break;
            case 10:
                iconId = R.drawable.home_touch_to_call;
                break;
            case 11:
                iconId = R.drawable.home_downloads;
                break;
            case 13:
                iconId = R.drawable.home_event_gallary;
                break;
            case 14:
                iconId = R.drawable.home_invest_correctly;
                break;
            case 15:
                iconId = R.drawable.home_whats_new_category;
                break;
            case 16:
                iconId = R.drawable.socxo_dashboard_selector;
                break;
            case 17:
                iconId = R.drawable.home_new_investor;
                break;
        }
        return iconId;
    }

    /**
     * Item width in pixels from the screen width: phones use a quarter of it, and tablets in
     * portrait use 23 percent. In landscape, 6 to 8 items share the width equally, 9 to 12 get an
     * eighth each, and other counts use 23 percent; for example, on a 1920-pixel screen 7 items
     * give 274, 10 give 240 and 4 give 441.
     */
    private int computeItemWidth() {
        // categories must be non-null here; every caller runs only after a load or the fallback
        // has set it.
        int size = categories.size();
        int targetWidth = 0;
        final int screenWidth = ScreenUtils.getScreenWidth(getActivity());

        if (!ScreenUtils.isTablet(getActivity())) {
            targetWidth = (int) (screenWidth * 0.25f);
        } else {
            // An orientation other than portrait or landscape matches no case and leaves the width
            // at 0.
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    targetWidth = (int) (screenWidth * 0.23f);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (size >= 6 && size <= 8) {
                        targetWidth = screenWidth / size;
                    } else if (size >= 9 && size <= 12) {
                        targetWidth = screenWidth / 8;
                    } else {
                        targetWidth = (int) (screenWidth * 0.23f);
                    }
                    break;
            }
        }
        return targetWidth;
    }

    /**
     * Overwrites each category's name with the localized string for its id, so names from the
     * server are replaced; ids without a case, such as 12, keep the name they came with. The names
     * become the click values and tablet tags, so this must run before the views are built.
     */
    private void applyLocalizedTitles() {
        if (isAdded()) {
            for (ListItem item : categories) {
                switch (item.getId()) {
                    case 1:
                        item.setName(getString(R.string.video_audio));
                        break;
                    case 2:
                        item.setName(getString(R.string.articles));
                        break;
                    case 3:
                        item.setName(getString(R.string.debt_quants));
                        break;
                    case 4:
                        item.setName(getString(R.string.nfo));
                        break;
                    case 5:
                        item.setName(getString(R.string.calculators));
                        break;
                    case 6:
                        item.setName(getString(R.string.messages));
                        break;
                    case 7:
                        item.setName(getString(R.string.about_us));
                        break;
                    case 8:
                        item.setName(getString(R.string.disclaimer));
                        break;
                    case 9:
                        item.setName(getString(R.string.transaction));
                        break;
                    case 10:
                        item.setName(getString(R.string.touch_to_call));
                        break;
                    case 11:
                        item.setName(getString(R.string.downloads));
                        break;
                    case 13:
                        item.setName(getString(R.string.events));
                        break;
                    case 14:
                        item.setName(getString(R.string.invest_correctly));
                        break;
                    case 15:
                        item.setName(getString(R.string.whats_new));
                        break;
                    case 16:
                        item.setName(getString(R.string.socxo));
                        break;
                    case 17:
                        item.setName(getString(R.string.new_investor_title));
                        break;
                }
            }
        }
    }

    /**
     * Maps the stored user type to the code sent with the category request: exactly "Distributor"
     * gives 0, and any other value, such as an empty string, gives 1.
     */
    private byte toUserTypeCode(String userType) {
        return userType.equals("Distributor") ? (byte) 0 : (byte) 1;
    }

    /**
     * Starts the async category request for the stored user type. When the result has data, the
     * list is replaced and what's new is loaded next if the list is non-empty; a missing or empty
     * result falls back to addDefaultCategories.
     */
    private void loadCategories() {
        if (isAdded()) {
            final String userType = PreferenceManager.getInstance().getString("User_Type", "");
            DataRepository.getInstance(getActivity().getApplicationContext()).loadCategories(getActivity(), toUserTypeCode(userType),
                                                                                             new ResultListener() {
                                                                                                 @Override
                                                                                                 public <T> void onResult(ApiResult<T> result) {
                                                                                                     // When the activity is gone or finishing, no views
                                                                                                     // are built, but the listener still receives
                                                                                                     // onNewClientRequested, as it does at the end of a
                                                                                                     // normal load.
                                                                                                     if (getActivity() == null || getActivity().isFinishing()) {
                                                                                                         if (listener != null) {
                                                                                                             listener.onNewClientRequested();
                                                                                                         }
                                                                                                         return;
                                                                                                     }
                                                                                                     if (result != null && result.getData() != null) {
                                                                                                         if (categories != null) {
                                                                                                             categories.clear();
                                                                                                         }
                                                                                                         categories = new ArrayList<>();
                                                                                                         categories.addAll((List<ListItem>) result.getData());
                                                                                                         if (adapter != null) {
                                                                                                             adapter.notifyDataSetChanged();
                                                                                                         }
                                                                                                         if (categories != null && !categories.isEmpty()) {
                                                                                                             loadWhatsNew();
                                                                                                         } else {
                                                                                                             addDefaultCategories();
                                                                                                         }
                                                                                                     } else {
                                                                                                         addDefaultCategories();
                                                                                                     }
                                                                                                 }
                                                                                             });
        }
    }

    /**
     * Shared end of the loaded path and the fallback path. Sorting must come before
     * updateCategoryViews because positions set the order of both phone and tablet views, and the
     * listener is told only after the views exist.
     */
    private void finishCategoryLoad() {
        if (isAdded()) {
            sortCategories();
            updateCategoryViews();
            if (listener != null) {
                listener.onNewClientRequested();
            }
        }
    }

    /**
     * Fetches what's new items through the repository and stores them in WhatsNewData when
     * present; finishCategoryLoad runs in either case, so a failed fetch leaves the stored items
     * as they were and still shows the categories.
     */
    private void loadWhatsNew() {
        if (isAdded()) {
            DataRepository repository = DataRepository.getInstance(getActivity().getApplicationContext());
            repository.fetchTransactionsFromServer(new ResultListener() {
                @Override
                public <T> void onResult(ApiResult<T> result) {
                    if (result != null && result.getData() != null) {
                        ArrayList whatsNewItems = (ArrayList) result.getData();
                        WhatsNewData.getInstance().setItems(whatsNewItems);
                    }
                    finishCategoryLoad();
                }
            });
        }
    }

    /**
     * Names are set first because both view paths read item names.
     */
    private void updateCategoryViews() {
        if (isAdded()) {
            applyLocalizedTitles();
            if (!ScreenUtils.isTablet(getActivity())) {
                setupListClicks();
            } else {
                renderCategoryItems();
            }
        }
    }

    /**
     * The fallback is four categories with ids 9, 5, 7 and 8 at positions 1 to 4. Names are left
     * unset for applyLocalizedTitles to fill, and they are shown like a loaded list.
     */
    private void addDefaultCategories() {
        if (isAdded()) {
            if (categories == null) {
                categories = new ArrayList<>();
            } else {
                categories.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            ListItem item = new ListItem();
            item.setId((byte) 9);
            item.setPosition(1);
            categories.add(item);

            item = new ListItem();
            item.setId((byte) 5);
            item.setPosition(2);
            categories.add(item);

            item = new ListItem();
            item.setId((byte) 7);
            item.setPosition(3);
            categories.add(item);

            item = new ListItem();
            item.setId((byte) 8);
            item.setPosition(4);
            categories.add(item);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            finishCategoryLoad();
        }
    }

    @Override
    public void onResume() {
        // Categories are reloaded on every resume, so returning to the screen refetches the list
        // and rebuilds the views.
        super.onResume();
        loadCategories();
    }

    /**
     * For the "Investor" user type, removes every item with id 16; removing through the iterator
     * avoids the ConcurrentModificationException a removal inside a for-each loop would raise.
     * Null items are kept.
     */
    private void removeRestrictedCategories() {
        String userType = PreferenceManager.getInstance().getString("User_Type", "");
        if (userType.equals("Investor")) {
            // Ignore socxo dashboard

            Iterator<ListItem> iterator = categories.iterator();
            while (iterator.hasNext()) {
                ListItem item = iterator.next();
                if (item != null) {
                    if (item.getId() == 16) {
                        iterator.remove();
                    }
                }

            }
        }
    }

    /**
     * Removes restricted items, then sorts ascending by position. Collections.sort is stable, so
     * items with equal positions keep their received order; for example, positions 3, 1, 3 come
     * out as 1, 3, 3 with the two 3s in their original order.
     */
    private void sortCategories() {
        if (isAdded()) {
            removeRestrictedCategories();
            Collections.sort(categories, (lhs, rhs) -> {
                if (lhs.getPosition() > rhs.getPosition()) {
                    return 1;
                } else if (lhs.getPosition() < rhs.getPosition()) {
                    return -1;
                }
                return 0;
            });
        }
    }
}
