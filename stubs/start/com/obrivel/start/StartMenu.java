package com.obrivel.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.jasmine.R;
import com.obrivel.screens.menu.MenuScreen;
import com.obrivel.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start example: starts the backend stand-in on the sample data, launches the launcher,
 * MenuScreen, under Robolectric, and prints the menu's rows and the screen a tap on each opens.
 * mvn -q test -Dtest=StartMenu -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenu
{
    @Test
    public void start() throws Exception
    {
        BackendServer l_server = new BackendServer(new File("stubs/data"));
        MobApplication.Instance().writeSetting(RuntimeEnvironment.getApplication(), "APP_Server_url", l_server.getUrl());
        MenuScreen l_menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
        for (int i = 0; i < 500 && l_menu.getBaseObrivelView().getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Menu: " + l_menu.getTitle());
        for (int i = 0; i < l_menu.getBaseObrivelView().getChildCount(); i++) {
            View l_row = l_menu.getBaseObrivelView().getChildAt(i);
            String l_caption = ((TextView) l_row.findViewById(R.id.homescreenHorzButtonText)).getText().toString();
            l_row.findViewById(R.id.homescreenHorzButton).performClick();
            Intent l_opened = shadowOf(l_menu).getNextStartedActivity();
            System.out.println("  " + (l_caption.isEmpty() ? "(icon only)" : l_caption) + " -> " + l_opened.getComponent().getShortClassName());
            MobApplication.Instance().getHistory().remove(MobApplication.Instance().getHistory().size() - 1);
        }
        l_server.stop();
    }
}
