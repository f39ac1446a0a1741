/*
 * Declares two no-argument callbacks for an implementer: onSchemesShown and onSchemesHidden.
 */
package com.briteTo.investortransaction.portfolio;

public interface SchemeListActions {
  void onSchemesShown();
  void onSchemesHidden();
}
