/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * core area's jobs call.
 */
package backend;

final class CoreHandlers {

    private CoreHandlers() {
    }

    static void register(StubBackend backend) {
    }
}
