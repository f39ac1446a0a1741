/*
 * Declares the package-private callbacks through which SIP screens report to their host:
 * navigating with a bundle and the current step marker, scheme selection and changes, date
 * picking, messages, a status byte, and the next, retry and finish actions.
 */
package com.briteTo.newinvestor.sip;

import android.os.Bundle;

import com.briteTo.newinvestor.sip.model.SipTransaction;

import java.util.Date;

interface SipActivityCallbacks {

    void navigateWithBundle(Bundle bundle, NewInvestorSIPActivity.SipStepMarker currentStep);

    void onSchemeSelected(SipTransaction scheme);

    void pickDate(Date presetDate, NewInvestorSIPActivity.SipFlowMarker listenerId);

    void showMessage(String message);

    void setStatus(byte status);

    void onSchemeChanged(SipTransaction scheme);

    void onSchemeUpdated(SipTransaction scheme);

    void onDataLoaded(Bundle deepLinkBundle);

    void clearSelection();

    void onNext();

    void onRetry();

    void onFinish();
}
