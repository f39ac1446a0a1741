/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * transaction area's jobs call.
 */
package backend;

final class TransactionHandlers {

    private TransactionHandlers() {
    }

    static void register(StubBackend backend) {
    }
}
