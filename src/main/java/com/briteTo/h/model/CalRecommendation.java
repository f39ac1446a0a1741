package com.briteTo.h.model;

public class CalRecommendation {

    private int id;
    private String name;
    private String recomTxt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecomTxt() {
        return recomTxt;
    }

    public void setRecomTxt(String recomTxt) {
        this.recomTxt = recomTxt;
    }
}
