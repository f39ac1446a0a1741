package com.briteTo.broker;

public class BiometricPrompt2 {
    public static class Builder {
    }
}
