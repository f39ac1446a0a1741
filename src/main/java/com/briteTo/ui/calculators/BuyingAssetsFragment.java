package com.briteTo.ui.calculators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Goal planner for buying an asset such as a house or a car.
 */
public class BuyingAssetsFragment extends FinancialGoalPlanFragment implements FinancialGoalPlanFragment.GoalPlanInput {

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
        return getString(com.briteTo.R.string.goal_buying_an_asset);
    }

    @Override
    public String getGoalAmountLabel() {
        return "Current cost of the asset (Rs.)";
    }

    @Override
    public String getInflationRateLabel() {
        return "Expected inflation (% p.a.)";
    }

    @Override
    public String getStartAgeLabel() {
        return "Your current age (years)";
    }

    @Override
    public String getExpectedAgeLabel() {
        return "Age when you want to buy it (years)";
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
        return "Future cost of the asset";
    }
}
