package com.briteTo.newinvestor.model;

/**
 * An entry of the personal details form's item list.
 */
public class InvestorItem {
}
