/*
 * Tests the input checks and failure paths of the account pages under Robolectric. It drives the
 * app through Host.step with in-app links and named steps, fills fields with AccountTest.type and
 * reads the latest toast with AccountTest.toast. Each test checks the toast and the page shown
 * after a failure, then, where it can, recovers and checks the success path.
 */
package net.caltano;

import static net.caltano.AccountTest.toast;
import static net.caltano.AccountTest.type;
import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppConfig;
import app.common.UrlConfig;
import app.core.ui.home.GamePanel;
import app.ui.account.IdentityPage;
import app.ui.account.LoginPage;
import app.ui.account.PhoneBindPage;
import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

/** The rules and error paths that login, sign-in and the account pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void realNameRefusesWrongLengthAndShortName() throws Exception {
        Host.home();
        Host.step("gyddxxx://action?target=id_card");
        // A 16-digit number with a two-character name gets the length message.
        type(R.id.dd, "张三");
        type(R.id.c_, "1101051949123100");
        Host.step("fu");
        assertEquals("请输入18位身份证号码", toast());
        // A one-character name with a 15-digit number gets the name message, so the name is
        // checked before the number's length.
        type(R.id.dd, "张");
        type(R.id.c_, "110105194912310");
        Host.step("fu");
        assertEquals("请输入姓名", toast());
        // After both refusals and the back step, the IdentityPage is still shown.
        Host.step("back");
        assertTrue(Host.page() instanceof IdentityPage);
    }

    @Test
    public void phoneRefusesWrongLengths() throws Exception {
        Host.home();
        Host.step("gyddxxx://action?target=phone");
        // Ten digits are refused as soon as a code is requested.
        type(R.id.dn, "1380013800");
        Host.step("by");
        assertEquals("请输入11位手机号码", toast());
        // The phone field still holds ten digits, so submitting reports the phone length even
        // though the code has four digits.
        type(R.id.aq, "1234");
        Host.step("fu");
        assertEquals("请输入11位手机号码", toast());
        assertNotNull(AccountTest.sendCode("13800138000"));
        // With a valid phone and a code sent, a three-digit code gets the code-length message.
        type(R.id.aq, "123");
        Host.step("fu");
        assertEquals("请输入4位验证码", toast());
        assertTrue(Host.page() instanceof PhoneBindPage);
        Host.step("title");
        assertTrue(Host.page() instanceof GamePanel);
    }

    @Test
    public void failedLoginToastsAndAllowsAnotherTry() throws Exception {
        Activity activity = AccountTest.agreed();
        String api = UrlConfig.apiUrl;
        // Points the api at port 1 on this machine so the login request cannot connect; the
        // original url is restored before the retry.
        UrlConfig.apiUrl = "http://127.0.0.1:1/api/";
        Host.step("y");
        Host.step("f5");
        assertEquals("网络连接失败，请稍后再试", toast());
        assertTrue(Host.page() instanceof LoginPage);
        // The failed attempt must leave no stored token.
        assertFalse(UserContext.getInstance(activity).isLoggedIn());
        UrlConfig.apiUrl = api;
        Host.step("f5");
        assertTrue(Host.page() instanceof GamePanel);
    }

    @Test
    public void wechatWithoutAppIdFailsToLoginAndToBind() throws Exception {
        AccountTest.agreed();
        String appId = AppConfig.wechatAppId;
        // An empty app id makes sign-in and binding each fail with their own toast.
        AppConfig.wechatAppId = "";
        Host.step("y");
        Host.step("ac");
        assertEquals("登录失败", toast());
        assertTrue(Host.page() instanceof LoginPage);
        Host.step("gyddxxx://action?target=wechat");
        assertEquals("登录失败", toast());
        // Restored so the sign-in succeeds, then emptied again so the bind attempt fails while
        // signed in.
        AppConfig.wechatAppId = appId;
        Host.step("ac");
        assertTrue(Host.page() instanceof GamePanel);
        AppConfig.wechatAppId = "";
        Host.step("gyddxxx://action?target=wechat");
        assertEquals("绑定失败", toast());
    }
}
