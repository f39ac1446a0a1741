/*
 * Decides what happens for an iSave folio on entry and reports one outcome through
 * MigrateCallback: no migration, remind later, migrate, or an error. checkMigration loads
 * MigrationStore first, because resolveMigration reads its per-user, per-folio entries and those
 * exist only after a load. A folio whose stored entry has the prompt turned off gets its answer at
 * once. Otherwise the user's portfolio is fetched, and the folio is eligible when any code in
 * IsaveTransactionHelper.excludedCodes is held with balance units above zero. Verified and
 * unverified folios follow the same steps and differ only in the outcome that is not migrate.
 */
package com.briteTo.investortransaction.isave.migrate;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.investortransaction.folio.PortfolioSummary;
import com.briteTo.investortransaction.folio.SchemeHolding;
import com.briteTo.investortransaction.isave.ISaveTransactionRepository;
import com.briteTo.investortransaction.isave.IsaveTransactionHelper;
import com.briteTo.investortransaction.isave.model.TransactionDetails;
import com.briteTo.investortransaction.model.TransactionCache;

public class MigrationChecker {

    private Context context;

    public MigrationChecker(Context context) {
        this.context = context;
    }

    public void checkMigration(TransactionDetails details, ISaveTransactionRepository repository, MigrateCallback callback) {
        MigrationStore.LoadCallback onLoad = new MigrationStore.LoadCallback() {
            @Override
            public void onComplete() {
                resolveMigration(details, repository, callback);
            }
        };

        MigrationStore.getInstance().loadData(context, onLoad);
    }

    private void resolveMigration(TransactionDetails details, ISaveTransactionRepository repository, MigrateCallback callback) {
        // This is the same remark key ISaveMigrateActivity uses when it writes the preference, so
        // reads and writes find the same user entry.
        String user = TransactionCache.getInstance().getRemark();
        String folio = details.getFolioNo();

        // Un-verified?
        if (!details.isVerified()) {
            // Folio entry exists and set to turn off
            if (MigrationStore.getInstance().hasFolioEntry(user, folio) && !MigrationStore.getInstance().shouldShowMigrate(user, folio)) {
                // The condition holds only when an entry exists with its flag false;
                // shouldShowMigrate is already false for a missing entry, so hasFolioEntry is what
                // lets a missing entry fall through to the eligibility check.
                callback.onNoMigration();
            }

            // No folio entry yet, or set to show
            else {

                EligibilityCallback eligibilityCallback = new EligibilityCallback() {
                    @Override
                    public void onResult(boolean isEligible) {
                        // An eligible folio is offered migration whether or not it is verified.
                        if (isEligible) callback.onMigrate();
                        else callback.onNoMigration();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        callback.onError(errorCode);
                    }
                };

                checkEligibility(repository, eligibilityCallback);
            }
        }

        // Verified?
        else {
            // Folio entry exists and set to turn off
            if (MigrationStore.getInstance().hasFolioEntry(user, folio) && !MigrationStore.getInstance().shouldShowMigrate(user, folio)) {
                // For a verified folio, a stored entry with the prompt off yields remind later
                // rather than no migration.
                callback.onRemindLater();
            }

            // No folio entry yet, or set to show
            else {

                EligibilityCallback eligibilityCallback = new EligibilityCallback() {
                    @Override
                    public void onResult(boolean isEligible) {
                        if (isEligible) callback.onMigrate();
                        else callback.onRemindLater();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        callback.onError(errorCode);
                    }
                };

                checkEligibility(repository, eligibilityCallback);
            }
        }
    }

    /**
     * The search follows excludedCodes order and stops at the first code held with more than zero
     * units; a holding of exactly 0 units does not count. For example, with codes A then B, where
     * A holds 0 and B holds 12.5, A is skipped and B returns true. A null summary is reported as
     * error 21, which handleErrorCode treats as a server error.
     */
    private void checkEligibility(ISaveTransactionRepository repository, EligibilityCallback callback) {
        repository.fetchPortfolioItem(TransactionCache.getInstance().getRemark(), new ISaveTransactionRepository.ResultCallback<PortfolioSummary>() {
            @Override
            public void onResult(PortfolioSummary result) {
                if (null != result) {
                    // Find applicable item
                    for (String schCode : IsaveTransactionHelper.excludedCodes) {
                        SchemeHolding holding = findFolioPosition(schCode, result);
                        if (null != holding && holding.getBalanceUnits() > 0) {
                            callback.onResult(true);
                            return;
                        }
                    }

                    callback.onResult(false);
                }

                else {
                    callback.onError((byte) 21);
                }
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Returns the first holding whose scheme code equals schCode, or null. A null or empty code
     * matches nothing, and the summary's holding list must not be null.
     */
    private SchemeHolding findFolioPosition(String schCode, PortfolioSummary summary) {
        if (!TextUtils.isEmpty(schCode)) {
            for (SchemeHolding holding : summary.getSingleFolioDetails()) {
                if (schCode.equals(holding.getSchemeCode()))
                    return holding;
            }
        }

        return null;
    }

    private interface EligibilityCallback {
        void onResult(boolean isEligible);
        void onError(byte errorCode);
    }

    /**
     * checkMigration reports through one of these methods only after the store load and any
     * portfolio fetch have finished.
     */
    public interface MigrateCallback {
        void onNoMigration();
        void onRemindLater();
        void onMigrate();
        void onError(byte errorCode);
    }
}
