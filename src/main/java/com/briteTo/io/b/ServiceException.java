package com.briteTo.io.b;

public class ServiceException {
}
