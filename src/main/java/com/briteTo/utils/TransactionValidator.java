package com.briteTo.utils;

public class TransactionValidator {
}
