/*
 * Pages one QuizQuestionFragment per question of a QuizResponse and passes the response status as
 * each fragment's mode. instantiateItem and destroyItem keep a SparseArray of the live fragments
 * keyed by position. This lets clearFragmentListeners reach only the fragments that currently
 * exist.
 */
package com.briteTo.ui.quiz;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public class QuizPagerAdapter extends FragmentStatePagerAdapter {

    private QuizResponse response;
    private SparseArray<QuizQuestionFragment> fragments = new SparseArray<>();

    public QuizPagerAdapter(FragmentManager fm, QuizResponse response) {
        super(fm);
        this.response = response;
    }

    @Override
    public Fragment getItem(int i) {
        // Assumes a non-null question list; getCount returns 0 when it is missing, so the pager
        // does not request items then.
        return QuizQuestionFragment.newInstance(response.getQuestionList().get(i), i, response.getStatus());
    }

    @Override
    public int getCount() {
        if (response!=null && response.getQuestionList()!=null) {
            return response.getQuestionList().size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        QuizQuestionFragment fragment = (QuizQuestionFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public void clearFragmentListeners() {
        // Listeners are cleared only when the status is 5, and only on fragments held in the array
        // at the time of the call.
        if (response.getStatus() == 5) {
            for (int i=0; i<fragments.size(); i++) {
                fragments.get(fragments.keyAt(i)).clearItemClickListener();
            }
        }
    }
}
