package stubs.backend;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

    /**
     * The code the running stand-in issued to this phone and has not taken yet, as the phone's
     * owner reads it from the SMS or the picture: "sms" (the app's SMS login and registration),
     * "img" (the gov-net picture code) or "gov" (the gov-net SMS); null when none is live.
     */
    public static String issuedCode(String kind, String phone) {
        return (String) onServer("issuedCode", new Class<?>[]{String.class, String.class}, kind, phone);
    }

    /** Changes a field of the user with this phone, as the app's mini-program pages change it through the backend. */
    public static void changeUser(String phone, String field, Object value) {
        change("users", "phone", phone, field, value);
    }

    /** Changes a field of the gov-net user with this phone, as the gov net's own site changes it. */
    public static void changeGovUser(String phone, String field, Object value) {
        change("govUsers", "phone", phone, field, value);
    }

    /** Changes a field of the service with this id, as the backend's operators publish or withdraw it (typeId: its group). */
    public static void changeApp(int id, String field, Object value) {
        change("apps", "id", id, field, value);
    }

    private static void change(String list, String key, Object keyValue, String field, Object value) {
        onServer("change", new Class<?>[]{String.class, String.class, Object.class, String.class, Object.class}, list, key, keyValue, field, value);
    }

    /** Changes a field of the published build (versionCode, versionName) that the update check offers. */
    public static void changeUpdate(String field, Object value) {
        onServer("changeUpdate", new Class<?>[]{String.class, Object.class}, field, value);
    }

    /** Ends every token issued to the user with this phone, as the backend does when they expire. */
    public static void expireTokens(String phone) {
        onServer("expireTokens", new Class<?>[]{String.class}, phone);
    }

    /** Ends unanswered every request for a path under this prefix, as when the network is lost; null answers all again. */
    public static void cutOff(String pathPrefix) {
        onServer("cutOff", new Class<?>[]{String.class}, pathPrefix);
    }

    /** Robolectric loads a copy of this class of its own: calls go to the server of the copy that started it. */
    private static Object onServer(String name, Class<?>[] types, Object... arguments) {
        try {
            Field started = Class.forName(BackendStarter.class.getName(), true, ClassLoader.getSystemClassLoader()).getDeclaredField("server");
            started.setAccessible(true);
            Object running = started.get(null);
            Method method = running.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(running, arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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
