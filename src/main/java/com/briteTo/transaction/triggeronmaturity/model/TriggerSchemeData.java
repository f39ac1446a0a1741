/*
 * Plain holder for scheme data used by the trigger form: a list of scheme types, two maps from
 * string keys to lists of scheme details, and display options. Nothing is set by default, so each
 * getter returns null until its setter runs. TriggerFormData.getSchemeData creates an empty one
 * and passes it to the investor contact.
 */
package com.briteTo.transaction.triggeronmaturity.model;

import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeType;

import java.util.List;
import java.util.Map;

public class TriggerSchemeData {
    private List<SchemeType> schemes;
    private Map<String, List<SchemeDetails>> typeMap;
    private Map<String, List<SchemeDetails>> nameMap;
    private List<DisplayOption> options;

    public TriggerSchemeData() {

    }

    /**
     * Getters return the stored list or map itself, so a caller's changes show here.
     */
    public List<SchemeType> getSchemes() {
        return schemes;
    }

    public void setSchemes(List<SchemeType> schemes) {
        this.schemes = schemes;
    }

    public Map<String, List<SchemeDetails>> getTypeMap() {
        return typeMap;
    }

    public void setTypeMap(Map<String, List<SchemeDetails>> typeMap) {
        this.typeMap = typeMap;
    }

    public Map<String, List<SchemeDetails>> getNameMap() {
        return nameMap;
    }

    public void setNameMap(Map<String, List<SchemeDetails>> nameMap) {
        this.nameMap = nameMap;
    }

    public List<DisplayOption> getOptions() {
        return options;
    }

    public void setOptions(List<DisplayOption> options) {
        this.options = options;
    }
}
