package com.briteTo.transaction.api.model;

public class NfoDetailsResponse {
}
