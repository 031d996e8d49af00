/*
 * Checks the entry flow, using no server. The manifest's launch activity must be LoginActivity.
 * Logging in must keep the typed name and start DashboardActivity. Each of the four dashboard
 * buttons must start its own screen, and each of those screens must build.
 */
package com.zendelia.pindahinstok.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zendelia.pindahinstok.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginDashboardTest {

    @Test
    public void loginKeepsUserAndOpensDashboard() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher activity. If none is declared, the intent is null and
        // the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        ((EditText) login.findViewById(R.id.edtUser)).setText("kasir1");
        login.findViewById(R.id.btnLogin).performClick();

        // user is static, so this value stays for later tests in the same process. StockServerRule
        // resets it in before().
        assertEquals("kasir1", LoginActivity.user);
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        int[] buttons = {R.id.btnStockChanger, R.id.btnLimitStockChanger, R.id.btnAddLimit, R.id.btnSearchLimit};
        Class<?>[] screens = {MainActivity.class, LimitStockActivity.class, AddStockLimitActivity.class, SearchStockActivity.class};
        // buttons and screens are parallel arrays, so index i in one must pair with index i in the
        // other.
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each click is checked
            // against only its own start.
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen is built from the very intent the dashboard sent. Its layout must
            // contain a view with id txtStockChanger.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertNotNull(screen.findViewById(R.id.txtStockChanger));
        }
    }
}
