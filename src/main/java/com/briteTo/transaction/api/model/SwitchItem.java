package com.briteTo.transaction.api.model;

import com.briteTo.transaction.model2.StatusResponse2;

/**
 * The answer to a switch order: its STATUS carries the reference of the switch taken, which the
 * callers read as a StatusResponse2.
 */
public class SwitchItem extends StatusResponse2 {
}
