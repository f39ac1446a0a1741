package com.briteTo.io.b;

public class RejectedException {
}
