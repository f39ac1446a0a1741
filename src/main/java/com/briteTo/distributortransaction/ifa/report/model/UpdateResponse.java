package com.briteTo.distributortransaction.ifa.report.model;

/**
 * Reply to a contact update. Only its presence is checked: any parsed body counts as success.
 */
public class UpdateResponse {
}
