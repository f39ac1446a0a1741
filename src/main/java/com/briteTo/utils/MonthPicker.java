package com.briteTo.utils;

public class MonthPicker {
    public static class MonthPickerDialog {
    }
}
