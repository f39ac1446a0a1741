/*
 * Hosts a single web-page fragment that shows one titled link passed in the launching intent, and
 * reacts to that fragment through its Listener callbacks. The intent extras go to the fragment
 * unchanged. The fragment reports the page title and any item opened from a notification, and this
 * screen updates its title and side-menu state in return. Back presses go to the fragment first,
 * so the page's own history is walked before the screen closes.
 */
package com.briteTo.ui.whatsNew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.h.model.TitledLink;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class WhatsNewActivity extends BaseActivity implements WhatsNewFragment.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_whats_new);
        setPageTitle(getString(R.string.whats_new));

        showWhatsNew();
    }

    private void showWhatsNew() {
        // On screens where the header views should be hidden, both header parts are hidden before
        // the fragment is attached.
        if (ScreenUtils.shouldHideHeaderViews(this)) {
            hideMessageContainer();
            hideTransactionImage();
        }
        WhatsNewFragment fragment = new WhatsNewFragment();
        // Extras are forwarded only when present; without them the fragment finds no arguments and
        // finishes this activity.
        if (getIntent() != null && getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }

        FragmentNavigator.replaceFragment(this, R.id.frgmnt_container, fragment);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frgmnt_container);
        if (fragment != null && fragment instanceof WhatsNewFragment) {
            // goBackIfPossible returns false once the web view has no history left, and only then
            // does the default back handling run.
            if (!((WhatsNewFragment) fragment).goBackIfPossible()) {
                super.onBackPressed();
            }
        }
    }

    //region WhatsNewFragment.Listener Methods

    @Override
    public void onItemSelected(TitledLink item) {
        // A titled item clears the first side-menu entry's selection. markWhatsNewRead is still
        // called when the item is null or the menu is empty.
        if (item != null && !TextUtils.isEmpty(item.getTitle()) &&
                sideMenuItems != null && sideMenuItems.size() > 0) {
            selectedMenuTitle = item.getTitle();
            if (sideMenuItems.get(0).isSelected()) {
                sideMenuItems.get(0).setSelected(false);
            }
        }
        markWhatsNewRead(item);
    }

    @Override
    public void onTitleChanged(String title) {
        // Empty or null titles are ignored, so the title set in onCreate stays; a title such as
        // "offers" is shown as "OFFERS", upper-cased with the default locale.
        if (!TextUtils.isEmpty(title)) {
            setPageTitle(title.toUpperCase());
        }
    }
    //endregion
}
