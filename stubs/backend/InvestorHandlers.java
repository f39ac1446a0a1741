/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * investortransaction area's jobs call.
 */
package backend;

final class InvestorHandlers {

    private InvestorHandlers() {
    }

    static void register(StubBackend backend) {
    }
}
