package com.briteTo.h.model;

public class CategoryItem {
}
