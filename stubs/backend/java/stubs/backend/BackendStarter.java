package stubs.backend;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in (BackendServer, in place of the app's backend and update hosts) once
 * per test JVM, before any test class or Robolectric sandbox runs, and points the app's settings
 * at it: sannan.base_ip (Constants.Base_Ip), sannan.update_host (Constants.UPDATA_URL) and
 * sannan.page_ip (Constants.Page_Ip).
 * Registered as surefire's JUnit listener in pom.xml.
 */
public class BackendStarter extends RunListener {
    private static BackendServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        synchronized (BackendStarter.class) {
            if (server != null) return;
            server = BackendServer.start();
            System.setProperty("sannan.base_ip", "127.0.0.1:" + server.port());
            System.setProperty("sannan.update_host", "http://127.0.0.1:" + server.port());
            System.setProperty("sannan.page_ip", "127.0.0.1:" + server.port());
        }
    }

    @Override
    public void testRunFinished(Result result) {
        synchronized (BackendStarter.class) {
            if (server != null) server.stop();
            server = null;
        }
    }
}
