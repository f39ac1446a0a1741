/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * newinvestor area's jobs call.
 */
package backend;

final class NewInvestorHandlers {

    private NewInvestorHandlers() {
    }

    static void register(StubBackend backend) {
    }
}
