package com.briteTo.ui.calculators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Retirement planner: the yearly expense is needed from the retirement age up to life expectancy.
 */
public class RetirementFragment extends FinancialGoalPlanFragment implements FinancialGoalPlanFragment.GoalPlanInput {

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
        return "Retirement";
    }

    @Override
    public String getGoalAmountLabel() {
        return "Current yearly expenses (Rs.)";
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
        return "Retirement age (years)";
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
        return true;
    }

    @Override
    public String getFutureCostLabel() {
        return "Corpus needed at retirement";
    }
}
