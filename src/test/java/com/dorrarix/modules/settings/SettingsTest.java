/*
 * Checks the settings screen on a cleared config. A chosen option is stored and marked again after
 * reopening, and choosing the classic layout restarts the app. The welcome wizard stores each
 * step's choice, or resets its settings when skipped. The network test dialog shows its trace and
 * sends a log to the stub backend. marked() reads the choice mark as the visibility of the
 * cardImage view inside the option's card.
 */
package com.dorrarix.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cloud.activity.MainActivity;
import com.cloud.host.TvHost;
import com.dorrarix.R;
import com.dorrarix.Screens;
import com.dorrarix.config.AppConfig;
import com.dorrarix.modules.settings.activity.SettingsActivity;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.ui.dialogs.ApiTestDialog;
import com.dorrarix.ui.dialogs.WelcomeStepDialog;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private TvHost host;
    /**
     * The SettingsActivity launched in setup, kept so that tests can show dialogs on it and check
     * that it finishes.
     */
    private SettingsActivity settings;

    @Before
    public void openTheSettings() throws Exception {
        host = TvHost.atHome();
        // a new device: the settings that an earlier test chose are gone
        host.app.getSharedPreferences("app_config", 0).edit().clear().commit();
        settings = (SettingsActivity) host.launch(new Intent(host.app, SettingsActivity.class));
    }

    /** Whether the option's card shows the mark of the chosen option. */
    private boolean marked(String option) {
        // The option's text must be a direct child of its card, because the card holds the
        // cardImage mark.
        View card = (View) Screens.find(host, option).getParent();
        return card.findViewById(R.id.cardImage).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aChosenOptionIsKeptAndMarkedWhenTheScreenOpensAgain() {
        // On a cleared config, Remote control is the option marked.
        assertTrue(marked("Remote control"));
        Screens.click(host, "Mouse");
        assertTrue(marked("Mouse"));
        assertFalse(marked("Remote control"));

        // BACK closes the screen, so the relaunch rebuilds the marks from the stored config rather
        // than from the old views.
        host.press("BACK");
        host.launch(new Intent(host.app, SettingsActivity.class));
        assertTrue(marked("Mouse"));
        assertFalse(marked("Remote control"));
        // the mouse's pointer focuses the cards that it is over
        assertTrue(AppConfig.getInstance().isHoverEnabled());
    }

    @Test
    public void anotherLayoutRestartsTheAppFromItsSplashToItsHome() {
        Screens.click(host, "Classic");
        // The restart puts MainActivity in front and finishes the settings screen, and the config
        // no longer reports the new layout.
        assertTrue(host.front() instanceof MainActivity);
        assertTrue(settings.isFinishing());
        assertFalse(AppConfig.getInstance().useNewPostLayout(true));
    }

    @Test
    public void theWizardKeepsEachStepsChoiceAndSetsTheRestToTheirDefaults() {
        WelcomeStepDialog.create(settings).show(settings.getSupportFragmentManager());
        host.settle();
        assertTrue(host.texts().contains("Welcome"));
        Screens.click(host, "Next");
        Screens.click(host, "Español");
        Screens.click(host, "Touch screen");
        // Each click chooses an option and moves to the next step, so these choices must follow
        // the wizard's order of steps.
        for (String choice : new String[] {"Server 1", "Play the last channel", "On", "Light", "On", "On", "On"}) {
            Screens.click(host, choice);
        }
        assertTrue(host.texts().contains("All set"));
        Screens.click(host, "Start");

        assertTrue(host.dialogs().isEmpty());
        AppConfig config = AppConfig.getInstance();
        // Indices count from 0 in each setting's list of options: Español is index 1 of the
        // languages and Touch screen is index 2 of the control methods.
        assertEquals(1, config.getIndex(R.string.pref_tit_language));
        assertEquals(2, config.getIndex(R.string.pref_tit_control_method));
        assertEquals(2, config.getIndex(R.string.pref_tit_boot));
        assertEquals(1, config.getIndex(R.string.pref_tit_reverse_tv_remote));
        assertEquals(3, config.getIndex(R.string.pref_tit_view_mode));
        assertEquals(1, config.getIndex(R.string.pref_tit_cdn_protocol));
        assertEquals(1, config.getIndex(R.string.pref_tit_messages));
    }

    @Test
    public void skippingTheWizardSetsItsSettingsBackToTheirFirstOptions() {
        // Both settings are moved off their first option, so Skip has something to reset.
        AppConfig.getInstance().setValue(R.string.pref_tit_language, 2);
        AppConfig.getInstance().setValue(R.string.pref_tit_reverse_tv_remote, 1);
        WelcomeStepDialog.create(settings).show(settings.getSupportFragmentManager());
        host.settle();
        Screens.click(host, "Skip");
        assertTrue(host.dialogs().isEmpty());
        assertEquals(0, AppConfig.getInstance().getIndex(R.string.pref_tit_language));
        assertEquals(0, AppConfig.getInstance().getIndex(R.string.pref_tit_reverse_tv_remote));
        // Video quality ends at index 2 after Skip, so not every setting the wizard touches goes
        // to index 0.
        assertEquals(2, AppConfig.getInstance().getIndex(R.string.pref_tit_video_quality));
    }

    @Test
    public void theNetworkTestFollowsTheWayToTheServerAndTheLogReachesIt() throws Exception {
        ApiTestDialog.newInstance().show(settings.getSupportFragmentManager());
        // The test waits for Send the log to appear, taken as the sign that the dialog has written
        // its results, with a limit of 30.
        assertTrue(host.waitFor(() -> host.texts().contains("Send the log"), 30));
        // All visible texts are joined, so one string can be searched and printed whole when an
        // assertion fails.
        String log = String.join("\n", host.texts());
        assertTrue(log, log.contains("Server: api.tvbackend.example"));
        assertTrue(log, log.contains("Address seen by the server: 127.0.0.1"));
        // Against the local stub server, the route has a single hop, 127.0.0.1.
        assertTrue(log, log.contains("1  127.0.0.1"));
        assertTrue(log, log.contains("The network works."));

        Screens.click(host, "Send the log");
        // The backend keeps the logs sent under each device code, and the first one must carry the
        // app's version name.
        Map<String, String> sent = TvHost.backend().logs(DorraRixCore.getDeviceCode()).get(0);
        assertEquals(DorraRixCore.getVersionName(), sent.get("version"));

        Screens.click(host, "Logs on a phone");
        assertTrue(host.texts().contains("Scan the code to see this device's logs.\nhttp://api.tvbackend.example/v3/log_system/"
                + DorraRixCore.getDeviceCode() + "/"));
    }
}
