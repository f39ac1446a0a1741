/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints of the
 * transaction area's SIP family (SIP, renewal, top-up, SIP Plus, nominee) jobs.
 */
package backend;

final class SipHandlers {

    private SipHandlers() {
    }

    static void register(StubBackend backend) {
    }
}
