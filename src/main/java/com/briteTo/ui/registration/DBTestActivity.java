/*
 * A debug screen whose buttons start DataRepository loads or a database task and write the results
 * to the log. Each button id in onClick maps to one call. The callbacks act only when the result
 * and its data are non-null, and most of them cast the data to an ArrayList and log its size and
 * each entry. The activity also implements ApiCallback, but those methods do nothing.
 */
package com.briteTo.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.briteTo.R;
import com.briteTo.h.model.FeedItem;
import com.briteTo.h.model.MediaBucket;
import com.briteTo.h.model.RssNews;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataListener;
import com.briteTo.network.DataRepository;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.SettingsManager;

import java.util.ArrayList;

public class DBTestActivity extends BaseActivity implements ApiCallback {

    private ArrayList<MediaBucket> buckets = null;

    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the stored Guid before the layout is set, or an empty string when none is stored.
        AppLogger.debug("TEST","Guid = "+SettingsManager.getInstance().getString("Guid",""));
        setContentView(R.layout.activity_dbtest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                DataRepository.getInstance(getApplicationContext()).getAllBuckets(new DataListener() {
                    @Override
                    public <T> void onResult(ApiResult<T> result) {
                        if(result != null && result.getData() != null) {
                            // The raw ArrayList cast checks only the list type. Each element is
                            // cast to MediaBucket as the loop reads it, so a list holding another
                            // type fails inside the loop, not at this line.
                            ArrayList<MediaBucket> buckets = (ArrayList)result.getData();
                            AppLogger.debug("DBTEST","buckets response size = "+buckets.size());
                            for(MediaBucket bucket: buckets) {
                                AppLogger.debug("DBTEST","Bucket info = "+bucket.toString());
                            }
                        }
                    }
                });
                break;
            case R.id.button2:
                DataRepository.getInstance(getApplicationContext()).loadLatestMedia(new DataListener() {
                    @Override
                    public <T> void onResult(ApiResult<T> result) {
                        // The two media loads (button2 and button3) only check for data and log
                        // nothing.
                        if(result != null && result.getData() != null) {
                        }
                    }
                }, 5);
                break;
            case R.id.button3:
                DataRepository.getInstance(getApplicationContext()).loadAllMedia(new DataListener() {
                    @Override
                    public <T> void onResult(ApiResult<T> result) {
                        if(result != null && result.getData() != null) {
                        }
                    }
                });
                break;
            case R.id.button4:
                DataRepository.getInstance(getApplicationContext()).loadLatestRss(new DataListener() {
                    @Override
                    public <T> void onResult(ApiResult<T> result) {
                        if(result != null && result.getData() != null) {
                            // The RSS and headstart branches log the size under DBTEST and each
                            // entry under APITEST. loadLatestRss and loadLatestHeadstart are
                            // passed 5 as their second argument, while button5 and button7 call
                            // the loaders without it.
                            ArrayList<RssNews> news = (ArrayList)result.getData();
                            AppLogger.debug("DBTEST","media response size = "+news.size());
                            for(RssNews info: news) {
                                AppLogger.debug("APITEST","Rss news title = "+info.toString());
                            }
                        }
                    }
                }, 5);
                break;
            case R.id.button5:
                DataRepository.getInstance(getApplicationContext()).loadAllRss(new DataListener() {
                    @Override
                    public <T> void onResult(ApiResult<T> result) {
                        if(result != null && result.getData() != null) {
                            ArrayList<RssNews> news = (ArrayList)result.getData();
                            AppLogger.debug("DBTEST","media response size = "+news.size());
                            for(RssNews info: news) {
                                AppLogger.debug("APITEST","Rss news title = "+info.toString());
                            }
                        }
                    }
                });
                break;
            case R.id.button6:
                DataRepository.getInstance(getApplicationContext()).loadLatestHeadstart(new DataListener() {
                    @Override
                    public <T> void onResult(ApiResult<T> result) {
                        if(result != null && result.getData() != null) {
                            // Headstart data is read as FeedItem entries, with the same raw-cast
                            // behaviour as the bucket list.
                            ArrayList<FeedItem> news = (ArrayList)result.getData();
                            AppLogger.debug("DBTEST","media response size = "+news.size());
                            for(FeedItem info: news) {
                                AppLogger.debug("APITEST","Rss news title = "+info.toString());
                            }
                        }
                    }
                }, 5);
                break;
            case R.id.button7:
                DataRepository.getInstance(getApplicationContext()).loadAllHeadstart(new DataListener() {
                    @Override
                    public <T> void onResult(ApiResult<T> result) {
                        if(result != null && result.getData() != null) {
                            ArrayList<FeedItem> news = (ArrayList)result.getData();
                            AppLogger.debug("DBTEST","media response size = "+news.size());
                            for(FeedItem info: news) {
                                AppLogger.debug("APITEST","Rss news title = "+info.toString());
                            }
                        }
                    }
                });
                break;
            case R.id.button10:
                // button10 runs a database task instead of a repository load. Ids not listed reach
                // default and are ignored.
                runMessageUpdate();
                break;
            default:
                break;
        }
    }

    private void runMessageUpdate() {
        // The task gets the application context and a query built from
        // QueryBuilder.createMessageUpdate, which carries the callback below.
        new AsyncDbTask(getApplicationContext(), QueryBuilder.createMessageUpdate(new DatabaseCallback() {
            @Override
            public <T> void onResult(T response) {
                // The callback expects an Integer result and logs it as the number of deleted
                // message rows; any other type fails this cast.
                AppLogger.debug("DBTEST","Messages Rows Deleted = "+((Integer) response).intValue());
            }
        })).execute();
    }

    /**
     * The ApiCallback methods have empty bodies.
     */
    @Override
    public <T> void onResponse(ValueHolder<T> response) {

    }

    @Override
    public void onInvestorSelected(StatusInfo response) {

    }

    @Override
    public Context getContext() {
        // Returns null, so a caller that asks this callback for a context gets none.
        return null;
    }
}
