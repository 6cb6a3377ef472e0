// Stand-in for the app's backend server, written for this project: JUnit listener that starts the
// in-memory backend (and sets api.baseUrl / api.lanHost) before any test class runs.
package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        BackendServer.start();
    }
}
