package com.briteTo.config;

public class SipDetailsHelper {
}
