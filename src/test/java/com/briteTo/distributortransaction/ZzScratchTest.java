package com.briteTo.distributortransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchTest {
    @Test
    public void urls() throws Exception {
        System.out.println("IPRU " + com.briteTo.distributortransaction.service.ApiUrls.iprutouchUrl);
        System.out.println("WEB " + com.briteTo.distributortransaction.service.ApiUrls.webBaseUrl);
        System.out.println("MSG " + com.briteTo.utils.SessionStore.getInstance().getMessage());
        System.out.println("SUB " + com.briteTo.utils.SessionStore.getInstance().getSubtitle());
    }
}
