/*
 * Static event channel: emit pushes a ComplianceEvent into one PublishSubject shared by the whole
 * process, and asObservable hands out that subject, so subscribers see only events emitted after
 * they subscribe.
 */
package com.briteTo.transaction.tnc;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

class ComplianceRelay {
    private static final PublishSubject<ComplianceEvent> subject = PublishSubject.create();

    static void emit(ComplianceEvent complianceEvent) {
        subject.onNext(complianceEvent);
    }

    static Observable<ComplianceEvent> asObservable() {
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
