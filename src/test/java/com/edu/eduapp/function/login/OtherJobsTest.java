/*
 * Checks the screens and presenter calls around login against the stub server. WebView loads are
 * read through Robolectric's shadow, and presenter calls go through call, which hands a fresh
 * Answer to the request and polls until one of its callbacks has stored a value. Each test sets
 * its own preferences and system features before it starts a screen.
 */
package com.edu.eduapp.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;

import com.edu.eduapp.AppTest;
import com.edu.eduapp.DebugActivity;
import com.edu.eduapp.R;
import com.edu.eduapp.dialog.download.DownloadUtil;
import com.edu.eduapp.function.home.MainActivity;
import com.edu.eduapp.function.home.vmy.app.AppPolicyActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.HttpHelper;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.third.mmkv.ConfigMMKV;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stub.StubServer;

/**
 * The jobs around login: agreement pages, forgot password, other ways, face, SMS and auto login,
 * the configuration page, the update and the face-count check.
 */
public class OtherJobsTest extends AppTest {

    private static String webUrl(Activity activity) {
        // The last URL the screen's WebView was asked to load, or null when none was loaded.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * What a presenter call answers: "ok 姓名", "sent", or the error.
     */
    private static class Answer implements LoginPresenter.LoginListener, LoginPresenter.SendCodeListener {
        /**
         * Null until any callback fires, and call polls on it; a later callback overwrites it.
         */
        String value;

        public void loginSuccess(loginBean result) {
            value = "ok " + result.getUser().getXM();
        }

        public void loginFailed(String msg) {
            value = msg;
        }

        public void sendCodeSuccess() {
            value = "sent";
        }

        public void error(String msg) {
            value = msg;
        }
    }

    private static String call(Consumer<Answer> request) {
        // waitFor keeps idling the main looper until a callback has set the value, and the value
        // seen at that poll is returned.
        Answer answer = new Answer();
        request.accept(answer);
        waitFor(() -> answer.value != null);
        return answer.value;
    }

    @Test
    public void agreementLinksOpenServedPages() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        Spanned text = (Spanned) login.readStatus.getText();
        // The agreement text carries clickable spans: the first is expected to open the policy
        // page, and the second a page whose body names the user agreement.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(login.readStatus);
        assertTrue(webUrl(start(AppPolicyActivity.class, waitForNext(login))).endsWith("/policy"));
        links[1].onClick(login.readStatus);
        String url = webUrl(start(AppPolicyActivity.class, waitForNext(login)));
        // Fetches the loaded address from the server directly, so the served body is checked and
        // not just the address.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
    }

    @Test
    public void forgotPasswordOpensLinkOrDefaultPage() {
        PWLoginActivity password = start(PWLoginActivity.class, new Intent().putExtra("account", "T1001"));
        waitForCasInfo(password);
        click(password.findViewById(R.id.forgetPassword));
        Intent page = waitForNext(password);
        assertEquals("忘记密码", page.getStringExtra("name"));
        // With CAS on, the address carries cas=1; with CAS off it is the plain forget address, the
        // same one that toWebViewsForget builds.
        assertEquals(HttpHelper.getBaseUrl() + "forget?cas=1", page.getStringExtra("url"));
        CASSPUtil.putBoolean(app, "openCas", false);
        click(password.findViewById(R.id.forgetPassword));
        assertEquals(HttpHelper.getBaseUrl() + "forget", waitForNext(password).getStringExtra("url"));
        // With the server unreachable, the button is expected to show the connection-failure toast
        // instead of opening a page.
        ConfigUtil.putString(app, "server_url", "http://127.0.0.1:1/");
        click(password.findViewById(R.id.forgetPassword));
        waitFor(() -> "网络连接失败，请检查网络".equals(getTextOfLatestToast()));
    }

    @Test
    public void otherLoginWayKeepsAccountAndKeyId() {
        Intent extras = new Intent().putExtra("account", "2021001").putExtra("keyId", "k2021001");
        PWLoginActivity password = start(PWLoginActivity.class, extras);
        // Without face hardware, no other way is offered.
        click(password.findViewById(R.id.otherSwitch));
        assertEquals("暂无其他登录方式", getTextOfLatestToast());
        // With face hardware and isSupportFace, the first list item is expected to open face login
        // with the same keyId.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FACE, true);
        ConfigUtil.putBoolean(app, "isSupportFace", true);
        click(password.findViewById(R.id.otherSwitch));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent face = waitForNext(password);
        assertEquals(FaceLoginActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("k2021001", face.getStringExtra("keyId"));
        FaceLoginActivity faceLogin = start(FaceLoginActivity.class, face);
        click(faceLogin.findViewById(R.id.otherSwitch));
        // From face login, the first other way listed is expected to be password login.
        assertEquals("密码登录", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
    }

    @Test
    public void faceLogin() {
        FaceLoginActivity face = start(FaceLoginActivity.class, new Intent().putExtra("account", "2021002").putExtra("keyId", "k2021002"));
        // 2021002 is expected to fail face authentication, and 2021001 to log in and be stored
        // with way 3.
        click(face.findViewById(R.id.accountLogin));
        waitFor(() -> "人脸认证失败".equals(getTextOfLatestToast()));
        face = start(FaceLoginActivity.class, new Intent().putExtra("account", "2021001").putExtra("keyId", "k2021001"));
        click(face.findViewById(R.id.accountLogin));
        assertEquals("MainActivity", nextScreen(face));
        assertEquals(3, ConfigUtil.getInt(app, "loginWays"));
        assertEquals("2021001", ConfigUtil.getString(app, "loginAccount"));
    }

    @Test
    public void smsAndAutoLogin() {
        LoginActivity screen = start(LoginActivity.class, null);
        // The login screen serves as both presenter arguments.
        LoginPresenter presenter = new LoginPresenter(screen, screen);
        // Sending a code records it in StubServer.codes, where the test reads it, so way 2 fails
        // with a wrong code and logs in with the recorded one.
        assertEquals("sent", call(a -> presenter.sendCode("13800000001", a)));
        assertEquals("验证码错误", call(a -> presenter.login("13800000001", "x", 2, "", a)));
        String code = StubServer.codes.get("13800000001");
        assertEquals("ok 张三", call(a -> presenter.login("13800000001", code, 2, "", a)));
        // The other two numbers are expected to give the unbound-number and send-failure errors.
        assertEquals("手机号未绑定", call(a -> presenter.sendCode("13900000000", a)));
        assertEquals("验证码发送失败", call(a -> presenter.sendCode("13800000004", a)));
        String userId = UserSPUtil.getString(app, "userId");
        // With way 5, the stored authPassword and userId are expected to log in, and any other
        // password to give the automatic-login error.
        assertEquals("ok 张三", call(a -> presenter.login("2021001", UserSPUtil.getString(app, "authPassword"), 5, userId, a)));
        assertEquals("自动登录失败，请重新登录", call(a -> presenter.login("2021001", "x", 5, userId, a)));
        // Way 3 with this input is expected to answer that the account does not exist.
        assertEquals("账号不存在", call(a -> presenter.login("2021001", "x", 3, "", a)));
    }

    @Test
    public void sevenTapsOpenConfigPageWhoseAddressIsUsed() throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, null);
        // Four taps leave three more, and the toast counts down.
        for (int tap = 1; tap <= 4; tap++) {
            login.developer(null);
        }
        assertEquals("再按3次，即可进入配置页面", getTextOfLatestToast());
        // The 10 s real pause is expected to reset the count: six further taps still leave one,
        // whereas 4 + 6 without a reset would already have reached seven.
        TimeUnit.SECONDS.sleep(10);
        for (int tap = 1; tap <= 6; tap++) {
            login.developer(null);
        }
        assertEquals("再按1次，即可进入配置页面", getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The seventh tap opens the configuration page.
        login.developer(null);
        DebugActivity debug = start(DebugActivity.class, waitForNext(login));
        ((EditText) debug.findViewById(R.id.serverUrl)).setText("http://127.0.0.1:1");
        click(debug.findViewById(R.id.save));
        assertEquals("LoginActivity", nextScreen(debug));
        start(LoginActivity.class, null);
        waitFor(() -> "网络连接失败，请检查网络".equals(getTextOfLatestToast()));
    }

    @Test
    public void updateIsStoredShownDownloadedAndInstalled() {
        // Without a token, MainActivity is expected to send the user to login.
        assertEquals("LoginActivity", nextScreen(start(MainActivity.class, null)));
        // With a token, the version check is expected to store the update it found in ConfigMMKV.
        UserSPUtil.getShare(app).putString("token", "t").apply();
        start(MainActivity.class, null);
        waitFor(() -> ConfigMMKV.INSTANCE.getUpdateApp() != null);
        // A later login screen is expected to show the stored update, and accepting it is expected
        // to download the file to DownloadUtil.INSTANT_PATH and ask for the install permission.
        LoginActivity login = start(LoginActivity.class, null);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现新版本 2.0"));
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = waitForNext(login);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertTrue(new File(DownloadUtil.INSTANT_PATH).length() > 0);
        // Once installs are allowed, the result from the settings screen is expected to start an
        // intent with the package-archive type.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(login).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("application/vnd.android.package-archive", waitForNext(login).getType());
    }

    @Test
    public void faceCountCheckLoadsPageOnlyWhenCountsAllow() {
        // Each row holds the faceCheck value, the stored userId, and whether the page is expected
        // to load.
        Object[][] cases = {{1, "u1001", true}, {1, "u1002", true}, {1, "u1005", false}, {1, "u1004", false},
                {2, "u1001", true}, {2, "u1004", false}};
        for (Object[] c : cases) {
            UserSPUtil.getShare(app).putString("userId", (String) c[1]).commit();
            WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/x").putExtra("faceCheck", (int) c[0]));
            // A refused check finishes the screen and an allowed one loads the page, so either
            // outcome ends the wait.
            waitFor(() -> web.isFinishing() || webUrl(web) != null);
            // The message names the userId and the faceCheck value, so a failing row can be
            // identified.
            assertEquals(c[1] + " " + c[0], c[2], webUrl(web) != null);
        }
        // The last row is refused, so its insufficient-count toast is the latest one.
        assertEquals("剩余核验次数不足，请联系管理员处理", getTextOfLatestToast());
        UserSPUtil.getShare(app).putString("userId", "nobody").commit();
        // An unknown userId is expected to finish the screen with the user-lookup error.
        WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/x").putExtra("faceCheck", 1));
        waitFor(web::isFinishing);
        assertEquals("次数验证失败：用户不存在", getTextOfLatestToast());
    }
}
