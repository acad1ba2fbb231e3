/*
 * Gives the Robolectric tests a shared base. It has helpers that open the app's two SQLite
 * databases by name, read a single value or a row count, run pending main-looper work, and launch
 * MainActivity until its category list has rows. It can also register fake share targets with the
 * shadow package manager, drop the active network, and start a local HTTP server. The https
 * routing to that server is installed once per JVM through a URL stream handler factory, and only
 * the port property changes between tests. stopServer shuts the server down after each test.
 */
package brinoria.tamil.story;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import brinoria.tamil.story.Activities.MainActivity;
import brinoria.tamil.story.Utility.SharedPreference;

/**
 * What the tests share: the app's context and databases, a launch of MainActivity that waits for the
 * first-run copy of story.db, a share target, and a web server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its fields fresh from
     * the Robolectric environment.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final SharedPreference sp = new SharedPreference();
    private HttpServer server;

    /**
     * server stays null unless the test called webServer, and the zero delay stops it at once.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    protected void idle() {
        // Tasks posted to the main looper, such as UI updates handed back from background work,
        // run only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * openOrCreateDatabase creates an empty database if the app has not made it yet, so a query on
     * a table the app never created throws.
     */
    protected SQLiteDatabase myDb() {
        return app.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
    }

    protected SQLiteDatabase storyDb() {
        return app.openOrCreateDatabase("story.db", Context.MODE_PRIVATE, null);
    }

    protected String favoriteFlag(int id) {
        // The row with this id must exist, because getString on an empty cursor fails; the id is
        // bound as a string parameter.
        try (SQLiteDatabase db = storyDb(); Cursor c = db.rawQuery("select favoriteflags from tamil_story where id=?", new String[]{"" + id})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * Works for any query on myDB, for example count("select * from noti_cal where isclose=0")
     * gives the number of unread notifications.
     */
    protected int count(String sql) {
        try (SQLiteDatabase db = myDb(); Cursor c = db.rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    // Starts MainActivity as the launcher does and waits until its list of categories is filled
    protected ActivityController<MainActivity> launchMain() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listview);
        // Polls at most 200 times at 50 ms, about 10 s in all. The sleep lets the background work
        // progress and idle lets its posted update reach the adapter. The loop ends at the first
        // nonzero count and otherwise returns with the list still empty, leaving the test's own
        // asserts to fail.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        return controller;
    }

    // The same, once the privacy consent has been given
    protected MainActivity launchAgreed() throws InterruptedException {
        // Written before launching, so the stored consent is already present when the activity
        // starts.
        sp.putInt(app, "pp_verification", 1);
        return launchMain().get();
    }

    protected SharedPreferences myPref() {
        return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    protected void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    // An app that takes shared text, as the app picker lists it
    protected void addShareTarget() {
        addShareTarget("org.example.messenger");
    }

    protected void addShareTarget(String packageName) {
        // applicationInfo carries the same package name as activityInfo, so code that reads either
        // one sees the same app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        // The entry is matched to an ACTION_SEND intent of type text/plain with no data. Entries
        // accumulate in call order, which NotificationTest relies on when it clicks items 0 and 1
        // in the share list.
        Intent send = new Intent(Intent.ACTION_SEND, null);
        send.setType("text/plain");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);
        // Registering the component as well lets a started intent for it resolve, not only show up
        // in queries.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /**
     * Starts a web server on this machine and routes the app's https URLs to it; each request's
     * path and body are queued.
     */
    protected BlockingQueue<String> webServer() throws IOException {
        final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Runs on the server's thread. It reads the whole body, queues "path body", and always
        // answers 200 with the two bytes "ok"; the 2 in sendResponseHeaders must match the bytes
        // written.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // getPath leaves out any query string, and the body is decoded as UTF-8, so a POST to
            // /a with body x=1 is queued as "/a x=1".
            requests.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        // The port sits in a system property because the handler factory is installed only once
        // and reads the current port on every connection.
        System.setProperty("test.web.port", "" + server.getAddress().getPort());
        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws on a second call,
        // so this property guards every later webServer call, including those in other test
        // classes.
        if (System.getProperty("test.web.routed") == null) {
            System.setProperty("test.web.routed", "1");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "localhost", Integer.getInteger("test.web.port"), url.getFile()).openConnection();
                }
            });
        }
        // Requests are queued from the server thread, so callers should take them with a timeout
        // rather than expect them at once.
        return requests;
    }
}
