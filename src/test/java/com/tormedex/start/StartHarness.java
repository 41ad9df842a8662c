package com.tormedex.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import app.dialog.AgreementGrantDialog;
import stubserver.StubServer;

/**
 * Runs the app the way a device does, for the start's tests and the start command: the server
 * stand-in on a free port of 127.0.0.1, the app pointed at it by its host setting (the
 * "available_ip_v1" preference), the launcher's intent of the manifest, and each activity the app
 * starts brought to the front in turn, while the main thread's queue runs along with real time.
 */
public final class StartHarness {

    /** The app's preference file, where its host setting lives. */
    private static final String PREFS = "ishugui.shareInfo";

    /** The app's background tasks (RxJava) running now: a test ends when its own have ended. */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    static {
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            RUNNING.incrementAndGet();
            try {
                task.run();
            } finally {
                RUNNING.decrementAndGet();
            }
        });
    }

    private final Application application;
    private final PrintStream log;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<String> fronts = new ArrayList<>();
    private ActivityController<? extends Activity> front;
    private final ServiceController<FileDownloadService.SeparateProcessService> downloader;
    private int port;

    public StartHarness(PrintStream log) {
        this.application = RuntimeEnvironment.getApplication();
        this.log = log;
        // state a process keeps between runs in one JVM: the prefs the app opened, sticky events
        app.common.AppPrefs.prefs = null;
        app.common.AppPrefs.prefsEditor = null;
        app.common.AppPrefs.appContext = null;
        app.common.AppPrefs.instance = new app.common.AppPrefs();
        app.common.ExitManager.INSTANCE = new app.common.ExitManager();
        EventBus.getDefault().removeAllStickyEvents();
        // Robolectric installs the app without signing data (PackageInfo.signatures null); an
        // installed package always has some, so the app is installed as this build is signed: with
        // a key of its own, not the maker's. The app's signature check runs as written and fails,
        // as it does for any build not signed by the maker: it shows its quit dialog.
        PackageInfo info = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName());
        if (info != null && info.signatures == null) {
            info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee".getBytes())};
        }
        // the app's downloader (the splash picture, comics) binds its own service, as on a device
        downloader = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, FileDownloadService.SeparateProcessService.class),
                downloader.get().onBind(new Intent(application, FileDownloadService.SeparateProcessService.class)));
        // the service runs in its own process on a device: there the app's side alone takes the
        // downloads' messages, not the service's handler that shares this process
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** The server stand-in on a free port with the data folder given (the project's by default). */
    public int startServer(File dataDir) throws IOException {
        port = StubServer.start(0, dataDir);
        return port;
    }

    public int startServer() throws IOException {
        return startServer(dataDir());
    }

    /** The project's data folder: under the project's base folder (Maven's basedir, else the working folder). */
    public static File dataDir() {
        return new File(System.getProperty("basedir", "."), "stubs/server/data");
    }

    /** A copy of the server's data folder, for a test that changes what the server holds. */
    public static File copyOfData() throws IOException {
        Path target = Files.createTempDirectory("start-data");
        try (Stream<Path> files = Files.list(dataDir().toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, target.resolve(file.getFileName()));
            }
        }
        return target.toFile();
    }

    /** A data file of the folder (a copy of the data), read as JSON. */
    public static JsonElement readData(File data, String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, file).toPath()), StandardCharsets.UTF_8));
    }

    /** Writes the JSON back as the data file of the folder. */
    public static void writeData(File data, String file, JsonElement json) throws IOException {
        Files.write(new File(data, file).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Replaces the text wherever it stands in a data file of the folder; the folder. */
    public static File editData(File data, String file, String text, String replacement) throws IOException {
        Path path = new File(data, file).toPath();
        Files.write(path, new String(Files.readAllBytes(path), StandardCharsets.UTF_8).replace(text, replacement)
                .getBytes(StandardCharsets.UTF_8));
        return data;
    }

    /** Points the app at the server: the host setting the app reads before every request. */
    public void pointAppAtServer() {
        pointAppAt("127.0.0.1:" + port);
    }

    /** Points the app at a port of this machine where nothing listens: the host out of reach. */
    public void pointAppAtNoServer() throws IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            pointAppAt("127.0.0.1:" + socket.getLocalPort());
        }
    }

    public void pointAppAt(String host) {
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("available_ip_v1", host).commit();
    }

    /** Runs the steps with the app's background work (RxJava's io) held, not started; returns it in the order it was asked for. */
    public List<Runnable> holdingBackgroundWork(Runnable steps) {
        List<Runnable> held = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.from(held::add));
        try {
            steps.run();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        return held;
    }

    public int port() {
        return port;
    }

    public String hostSetting() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("available_ip_v1", "");
    }

    /** Taps the app's icon: the manifest's MAIN/LAUNCHER activity, started as a launcher does. */
    public Activity launch() {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setSourceBounds(new Rect(0, 0, 96, 96));
        bringToFront(intent);
        return current();
    }

    /** A first start on the server's data folder given, past the guide (skipped): the main page. */
    public Main2Activity openMain(File dataDir) throws IOException {
        startServer(dataDir);
        pointAppAtServer();
        launch();
        assertTrue(runUntilFront(GuideActivity.class, 8000));
        current().findViewById(R.id.btn_guide_jump).performClick();
        assertTrue(runUntilFront(Main2Activity.class, 8000));
        return (Main2Activity) current();
    }

    public Main2Activity openMain() throws IOException {
        return openMain(dataDir());
    }

    /** A first start (from the icon or a link) asks for the use agreement: the user agrees through the app's dialog. */
    private void agreeIfAsked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AgreementGrantDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.btn_right).performClick();
            log.println("agreed to the use agreement");
        }
    }

    /** An activity the app asked for comes to the front (the one behind it pauses, or goes if it finished). */
    @SuppressWarnings("unchecked")
    private void bringToFront(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (front != null) {
            if (front.get().isFinishing()) {
                front.pause().stop().destroy();
                controllers.remove(front);
            } else {
                front.pause().stop();
            }
        }
        front = Robolectric.buildActivity(type, intent).setup();
        controllers.add(front);
        fronts.add(type.getName());
        log.println("front: " + type.getName());
        agreeIfAsked();
    }

    /** Runs the app for a while: the main thread's queue and its clock follow real time. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs the app until the activity of the class is in front, at most timeoutMillis; true when it is. */
    public boolean runUntilFront(Class<? extends Activity> type, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (current() != null && type.isInstance(current()) && !current().isFinishing()) {
                return true;
            }
            step();
        }
        return current() != null && type.isInstance(current()) && !current().isFinishing();
    }

    /** Runs the app until the condition holds, at most timeoutMillis; true when it does. */
    public boolean runUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next = shadowOf(application).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() != null && front != null && !front.get().isFinishing()
                    && front.get().getClass().getName().equals(next.getComponent().getClassName())
                    && front.get().getPackageManager().resolveActivity(next, 0).activityInfo.launchMode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE) {
                // the page in front is asked for again (the main page is singleTask): it gets the intent;
                // a page of the standard launch mode opens once more instead
                front.newIntent(next);
                log.println("front: " + next.getComponent().getClassName() + " (new intent)");
            } else if (next.getComponent() != null && next.getComponent().getPackageName().equals(application.getPackageName())) {
                bringToFront(next);
            } else {
                log.println("started outside the app: " + next);
            }
            next = shadowOf(application).getNextStartedActivity();
        }
        if (front != null && front.get().isFinishing()) {
            // the page closed and nothing came after it: the one behind it comes back, if any
            front.pause().stop().destroy();
            controllers.remove(front);
            front = null;
            for (int i = controllers.size() - 1; i >= 0 && front == null; i--) {
                if (!controllers.get(i).get().isFinishing()) {
                    front = controllers.get(i);
                    front.restart().resume();
                    log.println("front: " + front.get().getClass().getName());
                }
            }
            if (front == null) {
                log.println("front: (none, the app closed)");
            }
        }
    }

    public Activity current() {
        return front == null ? null : front.get();
    }

    /** The app goes to the background for a while and comes back: the page in front stops and restarts. */
    public void toBackgroundAndBack(long millis) throws InterruptedException {
        front.pause().stop();
        Thread.sleep(millis);
        front.restart().resume();
    }

    public List<String> fronts() {
        return fronts;
    }

    /** The texts shown on the screen of the activity in front. */
    public List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Closes every activity still open and stops the server. */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = controllers.get(i);
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        controllers.clear();
        front = null;
        // the app's background work ends with its test: a write that ran late would reach the next
        // test's content provider (Robolectric resolves authorities per test, not per app)
        long end = System.currentTimeMillis() + 3000;
        while (RUNNING.get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        EventBus.getDefault().removeAllStickyEvents();
        FileDownloader.getImpl().unBindService();
        downloader.destroy();
        StubServer.stop();
    }
}
