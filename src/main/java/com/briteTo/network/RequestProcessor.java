package com.briteTo.network;

import com.briteTo.io.model.RequestParams;
import com.briteTo.utils.AppLogger;

public class RequestProcessor {

    private static final String logTag = RequestProcessor.class.getSimpleName();

    /**
     * Call this method to queue a network request
     * @param request contains the necessary parameters for the request
     */
    public static void process (RequestParams request) {
        AppLogger.debug(logTag,  "IprumfApiRequestProcessor process request");
        // The context is used only if the shared client does not exist yet. Later calls reuse the
        // first client.
        ApiClient apiClient = ApiClient.getInstance(request.serviceNames.getContext());
        apiClient.processRequest(request);
    }

    public static void submit(RequestParams request) {
        process(request);
    }
}
