package com.briteTo.transaction.api.model;

public class SwitchItem {
}
