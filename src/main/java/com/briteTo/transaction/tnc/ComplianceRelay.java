package com.briteTo.transaction.tnc;

import io.c.c_2;

/**
 * Static, so one event stream is shared by every terms view in the process. Each subscriber
 * compares the type itself.
 */
class ComplianceRelay {
    private static final io.c.h.b_2<ComplianceEvent> subject = io.c.h.b_2.e();

    static void emit(ComplianceEvent complianceEvent) {
        subject.c(complianceEvent);
    }

    static c_2<ComplianceEvent> asObservable() {
        return subject;
    }

    public static class ComplianceEvent {
        public boolean accepted;
        public TncType complianceType;

        ComplianceEvent(final TncType type, final boolean checked) {
            this.accepted = checked;
            this.complianceType = type;
        }
    }
}
