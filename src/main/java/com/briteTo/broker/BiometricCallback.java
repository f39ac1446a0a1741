package com.briteTo.broker;

public interface BiometricCallback {
}
