/*
 * Single callback that hands a Bundle over; StatementActivity starts a list screen with it.
 */
package com.briteTo.transaction.statements.statementsnew.a;

import android.os.Bundle;

public interface BundleListener {
   void onBundle(Bundle bundle);
}
