package com.briteTo.transaction.model;

public class TncContent {
}
