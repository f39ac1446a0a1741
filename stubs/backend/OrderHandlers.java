/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints of the
 * transaction area's switch, STP, SWP, trigger on maturity, rollover, FATCA/KYC and terms jobs.
 */
package backend;

final class OrderHandlers {

    private OrderHandlers() {
    }

    static void register(StubBackend backend) {
    }
}
