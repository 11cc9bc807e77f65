package host;

import java.io.UncheckedIOException;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The app's start: starts the stand-in server on 127.0.0.1 (port from -Dsvd.port, default 8099;
 * any free port when that one is taken; video files at svd.rate bytes per second, default 1024),
 * points the app's server setting (svd.server) at it, and
 * runs the app under Robolectric (AppSession), which reads the user's actions from standard input.
 * Run: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=host.Start
 */
public class Start {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (System.getProperty(StubServer.RATE_PROPERTY) == null) {
            // the phone's network is slower than this machine, so a download's progress shows
            System.setProperty(StubServer.RATE_PROPERTY, "1024");
        }
        int port = Integer.getInteger("svd.port", 8099);
        StubServer server;
        try {
            server = StubServer.start(port);
        } catch (UncheckedIOException e) {
            server = StubServer.start(0);
            System.out.println("port " + port + " is taken; the stand-in server uses another");
        }
        System.setProperty("svd.server", server.baseUrl());
        System.out.println("stand-in server: " + server.baseUrl());
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("the app stopped: " + failure.getException());
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
