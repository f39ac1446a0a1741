/*
 * Callback that receives the collected KYC data as a Bundle.
 */
package com.briteTo.transaction.fatca;

import android.os.Bundle;

public interface FatcaKycListener {
  void onKycResult(Bundle kycBundle);
}
