package com.briteTo.ui.calculators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Goal planner for a child's marriage.
 */
public class ChildrenMarriageFragment extends FinancialGoalPlanFragment implements FinancialGoalPlanFragment.GoalPlanInput {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (titleListener != null) {
            titleListener.onTitleChanged(getTitle());
        }
    }

    @Override
    protected String getTitle() {
        return "Children's Marriage";
    }

    @Override
    public String getGoalAmountLabel() {
        return "Current cost of the marriage (Rs.)";
    }

    @Override
    public String getInflationRateLabel() {
        return "Expected inflation (% p.a.)";
    }

    @Override
    public String getStartAgeLabel() {
        return "Child's current age (years)";
    }

    @Override
    public String getExpectedAgeLabel() {
        return "Child's age at marriage (years)";
    }

    @Override
    public String getAssetsLabel() {
        return "Current investments for this goal (Rs.)";
    }

    @Override
    public String getReturnRateLabel() {
        return "Expected return on investments (% p.a.)";
    }

    @Override
    public boolean hasLifeExpectancy() {
        return false;
    }

    @Override
    public String getFutureCostLabel() {
        return "Future cost of the marriage";
    }
}
