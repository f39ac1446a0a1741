/*
 * A lazily created singleton holding a list of TransactionTag registrations, which
 * getRegistrations returns by reference. clearInstance discards the instance, so the next
 * getInstance starts with empty lists.
 */
package com.briteTo.investortransaction.model;

import com.briteTo.transaction.model.TransactionTag;

import java.util.ArrayList;

public class TransactionRegistry
{
  private static TransactionRegistry instance;
  private ArrayList<TransactionTag> registrations;
  private ArrayList<Object> pending;
  
  private TransactionRegistry()
  {
    if (this.registrations == null) {
      this.registrations = new ArrayList();
    }
    if (this.pending == null) {
      this.pending = new ArrayList();
    }
  }
  
  public static void clearInstance()
  {
    if (instance != null) {
      instance = null;
    }
  }
  
  public static TransactionRegistry getInstance()
  {
    if (instance == null) {
      instance = new TransactionRegistry();
    }
    return instance;
  }
  
  public ArrayList<TransactionTag> getRegistrations()
  {
    return this.registrations;
  }
}
