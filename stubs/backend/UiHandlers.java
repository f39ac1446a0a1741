/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * ui area's jobs call.
 */
package backend;

final class UiHandlers {

    private UiHandlers() {
    }

    static void register(StubBackend backend) {
    }
}
