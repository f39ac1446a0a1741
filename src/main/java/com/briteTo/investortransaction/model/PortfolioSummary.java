/*
 * Groups a portfolio's holdings and transaction orders with a total value, a total cost and two
 * flags, and carries them through parcels. Both lists are written with writeTypedList and rebuilt
 * with createTypedArrayList using the element types' CREATORs, and the two booleans travel as
 * single bytes. findFirstActive scans the transaction list for the first urgent order. Ten getters
 * return that same result under different names, so each call rescans the list.
 */
package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model.TransactionOrder;

import java.util.List;

public class PortfolioSummary implements Parcelable {
    private List<Holding> holdings;
    private List<TransactionOrder> transactions;
    private double totalValue;
    private double totalCost;
    private boolean flagged;
    private boolean active;

    /**
     * Reads in writeToParcel's order: the two lists, the two doubles, then the flagged and active
     * bytes, where any nonzero byte means true. A list that was written as null comes back null.
     */
    protected PortfolioSummary(Parcel in) {
        holdings = in.createTypedArrayList(Holding.CREATOR);
        transactions = in.createTypedArrayList(TransactionOrder.CREATOR);
        totalValue = in.readDouble();
        totalCost = in.readDouble();
        flagged = in.readByte() != 0;
        active = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(holdings);
        dest.writeTypedList(transactions);
        dest.writeDouble(totalValue);
        dest.writeDouble(totalCost);
        // Stores true as 1 and false as 0, which the constructor turns back into booleans with !=
        // 0.
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A typed Creator, so createFromParcel callers get a PortfolioSummary without a cast.
     */
    public static final Creator<PortfolioSummary> CREATOR = new Creator<PortfolioSummary>() {

        public PortfolioSummary createFromParcel(Parcel source) {
            return new PortfolioSummary(source);
        }

        public PortfolioSummary[] newArray(int size) {
            return new PortfolioSummary[size];
        }
    };

    public List<Holding> getHoldings() {
        return holdings;
    }

    public List<TransactionOrder> getTransactions() {
        return transactions;
    }

    /**
     * Returns the first order whose isUrgent is true, in list order; a null or empty list, or a
     * list with no urgent order, gives null. For example, orders [A not urgent, B urgent, C
     * urgent] return B.
     */
    public TransactionOrder findFirstActive() {
        if ((transactions != null) && (transactions.size() > 0)) {
            for (TransactionOrder transaction : transactions) {
                if (transaction.isUrgent()) {
                    return transaction;
                }
            }
        }
        return null;
    }

    /**
     * The folio the portfolio screens are working on: the first urgent transaction, as
     * findFirstActive returns it. Callers across the transaction screens reach it under these
     * names.
     */
    public TransactionOrder getOrder() {
        return findFirstActive();
    }

    public TransactionOrder getSelectedOrder() {
        return findFirstActive();
    }

    public TransactionOrder getCurrentOrder() {
        return findFirstActive();
    }

    public TransactionOrder getTransactionOrder() {
        return findFirstActive();
    }

    public TransactionOrder getTransaction() {
        return findFirstActive();
    }

    public TransactionOrder getActiveOrder() {
        return findFirstActive();
    }

    public TransactionOrder getSelected() {
        return findFirstActive();
    }

    public TransactionOrder getDetail() {
        return findFirstActive();
    }

    public TransactionOrder getCurrent() {
        return findFirstActive();
    }

    public TransactionOrder getFolioDetails() {
        return findFirstActive();
    }

    public double getTotalValue() {
        return totalValue;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setHoldings(List<Holding> holdings) {
        this.holdings = holdings;
    }

    public void setTransactions(List<TransactionOrder> transactions) {
        this.transactions = transactions;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Leaves both lists null; the booleans stay false and the totals zero until they are set.
     */
    public PortfolioSummary() {
    }
}
