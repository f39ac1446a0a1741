/*
 * Shows one news article on its own screen and lets phones share it. setUpNewsDetail runs on
 * create and on each new intent: it reads the "news_id" article from the extras, and on
 * non-tablets adds the share and back controls and places a detail fragment built from the same
 * extras. Tapping share logs the view through that fragment and then shows the article as an HTML
 * dialog; the selection callbacks do nothing here.
 */
package com.briteTo.ui.InvestCorrectly;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;

import com.briteTo.R;
import com.briteTo.h.model.FeedItem;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.FragmentNavigator;

/**
 * Presents the details of a news article
 */
public class NewsDetailedActivity extends BaseActivity implements View.OnClickListener, InvestCorrectlyCallbacks.ArticleCallbacks {
    private static final String TAG = NewsDetailedActivity.class.getSimpleName();
    /**
     * Used for sharing. It keeps the previous article when a new intent has no extras.
     */
    private FeedItem news;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.media_details);
        setUpNewsDetail();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent first so setUpNewsDetail reads its extras.
        setIntent(intent);
        setUpNewsDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.invest_correctly_article_details_screen));

    }

    private void setUpNewsDetail() {

        setLargePageTitle(getString(R.string.articles_infographics_menu));


        // On tablets, only the title and the article field are set here; no buttons or fragment
        // are added.
        if (!DeviceUtils.isTablet(this)) {
            showShareButton();
            showBackButtonHidePanel();
            findViewById(R.id.share_btn_textview).setOnClickListener(this);
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            news = (FeedItem) bundle.getParcelable("news_id");
            if (!DeviceUtils.isTablet(this)) {
                Fragment frgmnt = new InvestCorrectlyNewsDetailFragment();
                frgmnt.setArguments(bundle);
                FragmentNavigator.clearAndReplace(this, R.id.media_details_frgmnt_container, frgmnt);
            }
        }
    }

    @Override
    public void onArticleSelected(FeedItem newsFeedItem, int position) {

    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_btn_textview:
                logArticleView();
                onNewClientRequested();
                break;
            default:
                break;
        }
        // Every click, share or not, is also passed on to BaseActivity.
        super.onClick(view);
    }

    private void logArticleView() {
        Fragment frgmnt = getSupportFragmentManager().findFragmentById(R.id.media_details_frgmnt_container);
        if (frgmnt != null && frgmnt instanceof InvestCorrectlyNewsDetailFragment) {
            ((InvestCorrectlyNewsDetailFragment) frgmnt).logNewsView();
        }
    }


    @Override
    public void onNewClientRequested() {
        // Does nothing when no article came with the extras.
        if (news != null) {
            String htmlBody = MediaShareHelper.buildArticleShareHtml(news, this);
            showHtmlDialog(news.getTitle(), Html.fromHtml(htmlBody));
        }
    }
}
