/*
 * Builds RM service URLs from a base path under the investor service, an action-specific suffix,
 * optional String.format arguments and an optional URL-encoded query string.
 */
package com.briteTo.rm.network;

import com.briteTo.network.ServiceEndpoints;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ServiceUrls {
    public static final String investorServiceUrl = ServiceEndpoints.ServiceUrls.secondaryHost + "/InvestorService.svc/JSON";
    public static final String lmsServiceUrl = ServiceEndpoints.ServiceUrls.secondaryHost + "/LMS.svc/JSON";

    public static String buildUrl(ServiceEndpoints.RmAction action, List<NameValuePair> parameters) {
        // Passes an array holding one null, so formatUrl still calls String.format; a base URL
        // with no format specifiers comes back unchanged.
        return buildUrl(action, parameters, new Object[]{null});
    }

    public static synchronized String buildUrl(ServiceEndpoints.RmAction action, List<NameValuePair> parameters, Object... formatParams) {
        StringBuilder builder = new StringBuilder(investorServiceUrl);
        // Actions other than the two cases add no suffix, leaving the bare investor service URL.
        switch (action) {
            case VERIFY_RM_USER_ID:
                builder.append("/RMDetails");
                break;
            case RM_LOGIN:
                builder.append("/RMLogin");
                break;
        }
        return formatUrl(builder.toString(), parameters, formatParams);
    }

    private static String formatUrl(String baseUrl, List<NameValuePair> parameters, Object[] formatParams) {
        String url = baseUrl;
        if (formatParams != null) {
            url = String.format(baseUrl, formatParams);
        }
        StringBuilder builder = new StringBuilder(url);
        // A null list adds no query; otherwise the pairs are encoded as UTF-8, for example
        // RM_LOGIN with [a=1] gives investorServiceUrl + /RMLogin?a=1.
        if (parameters != null) {
            builder.append("?").append(URLEncodedUtils.format(parameters, "UTF-8"));
        }
        return builder.toString();
    }
}
