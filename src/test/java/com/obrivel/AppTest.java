/*
 * Base for the app's Robolectric tests. Before each test it clears the MobApplication singleton,
 * copies the stubs/data tree to a temp directory, starts a BackendServer on that copy and stores
 * its URL as the "APP_Server_url" setting. After each test it stops the server. Subclasses change
 * the copied files with editData before starting any screen. They then drive screens with
 * launchMenu, openFromMenu and openNext, while waitFor runs the main looper until the background
 * loads show their results.
 */
package com.obrivel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obrivel.screens.menu.MenuScreen;
import com.obrivel.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * Runs the app under Robolectric against the backend stand-in, on a copy of the sample data that
 * a test may edit before it starts a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    /**
     * Temp copy of the sample data that this test's server reads and editData changes.
     */
    protected File m_data;
    protected BackendServer m_server;

    @Before
    public void startBackend() throws Exception
    {
        // Clears the private static singleton by reflection, so app state such as history and
        // settings does not carry over from the previous test.
        Field l_instance = MobApplication.class.getDeclaredField("m_instance");
        l_instance.setAccessible(true);
        l_instance.set(null, null);
        m_data = Files.createTempDirectory("data").toFile();
        Path l_sample = new File("stubs/data").toPath();
        try (Stream<Path> l_files = Files.walk(l_sample)) {
            // Files.walk visits a directory before its contents, so each directory exists before
            // its files are copied into it.
            for (Path l_file : (Iterable<Path>) l_files::iterator) {
                Path l_copy = m_data.toPath().resolve(l_sample.relativize(l_file).toString());
                if (Files.isDirectory(l_file)) {
                    Files.createDirectories(l_copy);
                } else {
                    Files.copy(l_file, l_copy);
                }
            }
        }
        m_server = new BackendServer(m_data);
        // Must run after the server starts, so the app's loads reach this test's server.
        MobApplication.Instance().writeSetting(RuntimeEnvironment.getApplication(), "APP_Server_url", m_server.getUrl());
    }

    @After
    public void stopBackend()
    {
        m_server.stop();
    }

    /**
     * Replaces text in a sample data file.
     */
    protected void editData(String a_file, String a_from, String a_to) throws Exception
    {
        Path l_path = new File(m_data, a_file).toPath();
        String l_text = new String(Files.readAllBytes(l_path), StandardCharsets.UTF_8);
        // Replaces every occurrence of the exact text. If the text is not found, the file is left
        // unchanged and no error is raised.
        Files.write(l_path, l_text.replace(a_from, a_to).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the UI thread's work until the condition holds; background loads run meanwhile.
     */
    protected static void waitFor(Callable<Boolean> a_condition) throws Exception
    {
        // The deadline is 15 seconds, after which the wait fails the test.
        long l_end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the tasks posted to the main thread, such as results of background loads,
            // before checking the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (a_condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > l_end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep lets background threads move on between checks.
            Thread.sleep(20);
        }
    }

    protected MenuScreen launchMenu() throws Exception
    {
        // setup drives the activity through create, start and resume. The menu is ready once its
        // first row appears.
        final MenuScreen l_menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
        waitFor(() -> l_menu.getBaseObrivelView().getChildCount() > 0);
        return l_menu;
    }

    /**
     * Starts the screen the activity last asked for, as the host would.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openNext(Activity a_from) throws Exception
    {
        // Throws NullPointerException when the activity started nothing.
        Intent l_intent = shadowOf(a_from).getNextStartedActivity();
        Class<T> l_class = (Class<T>) Class.forName(l_intent.getComponent().getClassName());
        // The screen is built with the captured intent, so it sees that intent's extras.
        return Robolectric.buildActivity(l_class, l_intent).setup().get();
    }

    /**
     * Taps the menu row of that caption and starts the screen it opens.
     */
    protected <T extends Activity> T openFromMenu(MenuScreen a_menu, int a_row) throws Exception
    {
        // The row is a zero-based child index of the menu view.
        View l_row = a_menu.getBaseObrivelView().getChildAt(a_row);
        l_row.findViewById(com.obrivel.jasmine.R.id.homescreenHorzButton).performClick();
        return openNext(a_menu);
    }

    protected static List<View> descendants(View a_view)
    {
        List<View> l_views = new ArrayList<View>();
        l_views.add(a_view);
        if (a_view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) a_view).getChildCount(); i++) {
                l_views.addAll(descendants(((ViewGroup) a_view).getChildAt(i)));
            }
        }
        return l_views;
    }
}
