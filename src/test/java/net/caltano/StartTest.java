package net.caltano;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.ui.home.GamePanel;
import app.ui.account.LoginPage;
import net.caltano.conf.user.UserContext;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsLoginThenHomeOnceLoggedIn() throws Exception {
        Activity activity = Host.launch();
        assertTrue(Host.page() instanceof LoginPage);
        Host.step("gyddxxx://action?target=show_agreement");
        Host.step("button1");
        assertTrue(Host.page() instanceof GamePanel);
        assertTrue(UserContext.getInstance(activity).isLoggedIn());
    }
}
