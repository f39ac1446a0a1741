package com.briteTo.rm.service;

public class RmApiUrls {
}
