package com.briteTo.h.model;

import java.util.List;

/**
 * A state with its cities, as the regions service lists them.
 */
public class StateCities {

    private String stateName;
    private List<String> cities;

    public String getStateName() {
        return stateName;
    }

    public List<String> getCities() {
        return cities;
    }
}
