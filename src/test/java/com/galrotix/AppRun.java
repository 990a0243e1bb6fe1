package com.galrotix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.AdLoaderTask;
import unnamed.Urls;

/** Starts the stub server on a copy of its data and the app the way its launcher does. */
public final class AppRun {
    public static StubServer server;
    public static Path data;

    // Before the application exists: its start downloads from the server.
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("stub-data");
        try (var files = Files.list(Paths.get("stubs/data"))) {
            for (Path file : (Iterable<Path>) files::iterator)
                Files.copy(file, data.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
        server = StubServer.start(8765, data, data.resolve("posts.log"));
    }

    public static void stopServer() {
        server.stop();
    }

    public static void setRate(String code, String rate) throws Exception {
        Path rates = data.resolve("rates.csv");
        StringBuilder out = new StringBuilder();
        for (String line : Files.readAllLines(rates))
            if (!line.startsWith(code + ",")) out.append(line).append('\n');
        if (rate != null) out.append(code).append(',').append(rate).append('\n');
        Files.writeString(rates, out);
    }

    // The launcher intent opens Launcher, which hands over to ccMain; waits until it shows the rates.
    public static ActivityController<ccMain> launch() {
        ccMain.LastResultCurrency = "";
        ccMain.LastChangeCurrency = "";
        AdLoaderTask.progressActivity = null;
        Context app = RuntimeEnvironment.getApplication();
        // As the platform does at a process start (Robolectric does not): the manifest's providers.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class, intent).setup();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        ActivityController<ccMain> controller = Robolectric.buildActivity(ccMain.class, next).setup();
        launcher.pause().stop().destroy(); // it finished
        ccMain main = controller.get();
        waitFor(() -> main.layoutButtons.getVisibility() == View.VISIBLE);
        return controller;
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("timed out");
    }

    // Lets the threads started so far finish their work and the main thread run what they posted.
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void press(ccMain main, String keys) {
        for (String key : keys.split(" ")) {
            int id = main.getResources().getIdentifier(key, "id", main.getPackageName());
            main.findViewById(id).performClick();
        }
        settle();
    }

    public static String posts() {
        return String.join("\n", server.posts());
    }

    public static String base() {
        return Urls.base;
    }
}
