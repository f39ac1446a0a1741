package com.briteTo.data.model;

/**
 * The goal planner service's answer.
 */
public class GoalPlannerResponse {
}
