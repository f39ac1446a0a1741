package com.briteTo.businesssupport;

import d.c.f;
import d.c.x;

import java.util.List;

/**
 * Each call takes a single String argument.
 */
public interface BusinessSupportService {
    @f
    d.b_2<List<BusinessItem>> fetchBusinessList(@x String date);

    @f
    d.b_2<BusinessItem> fetchBusinessDetail(@x String date);
}
