/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * distributortransaction area's jobs call.
 */
package backend;

final class DistributorHandlers {

    private DistributorHandlers() {
    }

    static void register(StubBackend backend) {
    }
}
