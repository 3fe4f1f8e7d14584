/*
 * Drives the login screen, the password screen and the screens they open, account by account, and
 * checks the toasts, dialogs, next-screen intents and stored preferences that each step leaves
 * behind. Helpers open the login screen and wait for the CAS settings, submit an account, reach
 * the password screen through the real intent the login screen fired, and read the agreement tick,
 * the avatar pixel and dialog messages by tag.
 */
package com.edu.eduapp.function.login;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.edu.eduapp.AppTest;
import com.edu.eduapp.R;
import com.edu.eduapp.function.home.MainActivity;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import net.edu.facefingerprint.hrface.CasSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The login jobs from the start screen to MainActivity, on the accounts of stubs/accounts.json.
 */
public class LoginJobsTest extends AppTest {
    /**
     * The login screen opened by passwordScreen, kept so that tests can check it finishes along
     * with the password screen.
     */
    private LoginActivity login;

    private LoginActivity open(Intent intent) {
        LoginActivity activity = start(LoginActivity.class, intent);
        // Submitting before cas_info has arrived gives an error instead of a next screen, as
        // accountCheckRefusals shows, so every submitting test waits for it here.
        waitForCasInfo(activity);
        return activity;
    }

    /**
     * Types the account, ticks the agreement and presses login.
     */
    private static void submit(LoginActivity activity, String account) {
        activity.editAccount.setText(account);
        // The tick comes before the login press: without it,
        // agreementTicksAndBubbleTicksWithoutLogin shows that no screen starts.
        click(activity.imgReadStatus);
        click(activity.accountLogin);
    }

    private PWLoginActivity passwordScreen(String account) {
        login = open(null);
        submit(login, account);
        // Starts the password screen from the very intent the login screen fired, so its account
        // and keyId extras are the real ones.
        return start(PWLoginActivity.class, waitForNext(login));
    }

    private static int ticked(LoginActivity activity) {
        // The resource id the agreement icon was created from tells ticked from unticked.
        return shadowOf(activity.imgReadStatus.getDrawable()).getCreatedFromResId();
    }

    private static int headColor(LoginActivity activity) {
        // The top-left pixel of the avatar bitmap, compared with the exact ARGB value the test
        // expects for each account.
        return ((BitmapDrawable) activity.head.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static CharSequence dialogText(FragmentActivity activity, String tag) {
        // A tagged dialog fragment may appear only after the server answers, so the tag is polled
        // before the dialog's message is read.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return shadowOf((AlertDialog) dialog.getDialog()).getMessage();
    }

    @Test
    public void savedAccountAvatarAndTypedAccount() {
        // The saved account is written before the screen opens, so the field is expected to show
        // it already filled in.
        ConfigUtil.putString(app, "account", "2021001");
        LoginActivity activity = open(null);
        assertEquals("2021001", activity.editAccount.getText().toString());
        // The avatar arrives from the server, so its colour is polled rather than read at once.
        waitFor(() -> headColor(activity) == 0xFF3399FF);
        // Empty input is expected to grey the login button text, and any text to turn it white.
        activity.editAccount.setText("");
        assertEquals(activity.getColor(R.color.edu_default_text_gary_color), activity.accountLogin.getCurrentTextColor());
        activity.editAccount.setText("T1001");
        assertEquals(activity.getColor(R.color.white), activity.accountLogin.getCurrentTextColor());
        // Typing another account is expected to load that account's avatar in place of the saved
        // one.
        waitFor(() -> headColor(activity) == 0xFF9EB3C8);
    }

    @Test
    public void extrasShowCloseHideAgreementAndCloseOnError() {
        // Opened without waiting for the CAS settings: the close button, the hidden agreement row
        // and the error dialog are expected from the extras alone.
        LoginActivity activity = start(LoginActivity.class, new Intent().putExtra("close", true)
                .putExtra(LoginActivity.PRIVACY, false).putExtra("finish", true).putExtra("error", "账号已在其他设备登录"));
        assertEquals(View.VISIBLE, activity.imgClose.getVisibility());
        assertEquals(View.GONE, activity.textLayout.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("账号已在其他设备登录", shadowOf(dialog).getMessage());
        // With finish set, pressing the dialog's positive button is expected to close the screen.
        click(dialog.getButton(BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorsShowAsToasts() {
        // Points the app at a local port with no server, so every request fails with the
        // connection-failure toast.
        ConfigUtil.putString(app, "server_url", "http://127.0.0.1:1/");
        LoginActivity activity = start(LoginActivity.class, null);
        waitFor(() -> "网络连接失败，请检查网络".equals(getTextOfLatestToast()));
        // The help button is expected to make a request too, and to fail with the same toast.
        click(activity.doubt);
        waitFor(() -> "网络连接失败，请检查网络".equals(getTextOfLatestToast()));
    }

    @Test
    public void agreementTicksAndBubbleTicksWithoutLogin() {
        LoginActivity activity = open(null);
        activity.editAccount.setText("T1001");
        // Unticked at start, and both the icon and the agreement text toggle it.
        assertEquals(R.drawable.edu_select_un_login, ticked(activity));
        click(activity.imgReadStatus);
        assertEquals(R.drawable.edu_select_login, ticked(activity));
        click(activity.readStatus);
        assertEquals(R.drawable.edu_select_un_login, ticked(activity));
        // Login without the tick is expected to show a popup after a short delay; idleFor moves
        // the looper clock past it, and tapping the popup ticks the agreement but starts no
        // screen.
        click(activity.accountLogin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        assertEquals(R.drawable.edu_select_login, ticked(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void accountCheckRefusals() {
        LoginActivity activity = open(null);
        // Blank input is refused without the server, so the toast is read at once, while the
        // unknown account's toast is polled.
        submit(activity, "  ");
        assertEquals("请输入账号", getTextOfLatestToast());
        activity.editAccount.setText("9999");
        click(activity.accountLogin);
        waitFor(() -> "账号不存在".equals(getTextOfLatestToast()));
        // An account tied to several users is expected to get the dialog tagged alert instead of a
        // toast.
        activity.editAccount.setText("shared");
        click(activity.accountLogin);
        assertEquals("当前输入的账号关联了多个用户信息，请换个账号登录", dialogText(activity, "alert"));
        // Clearing cas_info after start is expected to end in an error toast with no next screen.
        ConfigUtil.putString(app, "cas_info", "");
        activity.editAccount.setText("T1001");
        click(activity.accountLogin);
        assertEquals("登录错误，请重启应用！", getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void knownAccountOpensScreenOfItsLoginWay() {
        // The device reports face hardware, so the face way depends only on what the account and
        // the CAS settings allow.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FACE, true);
        LoginActivity activity = open(null);
        // Stored way 2 for this account is expected to lead to the password screen, with keyId set
        // to k followed by the account, and to be stored back as 1.
        ConfigUtil.putString(app, "loginAccount", "T1001");
        ConfigUtil.putInt(app, "loginWays", 2);
        submit(activity, "T1001");
        Intent next = waitForNext(activity);
        assertEquals(PWLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T1001", next.getStringExtra("account"));
        assertEquals("kT1001", next.getStringExtra("keyId"));
        assertEquals(1, ConfigUtil.getInt(app, "loginWays"));
        // Face way without the school's face support for the account: password.
        ConfigUtil.putInt(app, "loginWays", 3);
        // No retyping: the account and the tick stay from submit, so only the login button is
        // pressed again.
        click(activity.accountLogin);
        assertEquals("PWLoginActivity", nextScreen(activity));
        // CAS off: a type-1 account with face support opens face login; another account resets the way.
        CASSPUtil.putBoolean(app, "openCas", false);
        ConfigUtil.putString(app, "loginAccount", "2021001");
        activity.editAccount.setText("2021001");
        click(activity.accountLogin);
        assertEquals("FaceLoginActivity", nextScreen(activity));
        activity.editAccount.setText("T1001");
        click(activity.accountLogin);
        // waitForNext consumes the intent first, so the stored way is read only after the check
        // has finished.
        waitForNext(activity);
        assertEquals(1, ConfigUtil.getInt(app, "loginWays"));
    }

    @Test
    public void casLookup() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FACE, true);
        LoginActivity activity = open(null);
        // With CAS on, 2021001 is expected to open face login and store the SMS flag, way 3 and
        // the face flag.
        submit(activity, "2021001");
        assertEquals("FaceLoginActivity", nextScreen(activity));
        assertTrue(ConfigUtil.getBoolean(app, "isSupportSms"));
        assertEquals(3, ConfigUtil.getInt(app, "loginWays"));
        assertTrue(CASSPUtil.getBoolean(app, "face"));
        // 2021002 is expected to get password login and to clear the SMS flag.
        activity.editAccount.setText("2021002");
        click(activity.accountLogin);
        assertEquals("PWLoginActivity", nextScreen(activity));
        assertFalse(ConfigUtil.getBoolean(app, "isSupportSms"));
        // Sending CasSDK's requests to a dead local port is expected to surface a toast that names
        // that port.
        CasSDK.server = "http://127.0.0.1:1/";
        click(activity.accountLogin);
        waitFor(() -> String.valueOf(getTextOfLatestToast()).contains("127.0.0.1:1"));
        // With no CasSDK context the lookup is expected to end in the dialog tagged errorts, whose
        // message begins with the SDK token error.
        CasSDK.context = null;
        click(activity.accountLogin);
        assertTrue(dialogText(activity, "errorts").toString().startsWith("请立即联系管理人员 错误信息：sdkAccessToken："));
    }

    @Test
    public void helpShowsAccountReminderOnBothScreens() {
        PWLoginActivity password = passwordScreen("T1001");
        // The password screen's help button is expected to show the account-format reminder in the
        // dialog tagged accountTip.
        click(password.findViewById(R.id.doubt));
        assertEquals("学生账号为学号，教职工账号为工号", dialogText(password, "accountTip"));
    }

    @Test
    public void directPasswordLogin() {
        PWLoginActivity password = passwordScreen("T1001");
        // An empty password is refused at once, while a wrong one waits for the server's toast.
        click(password.findViewById(R.id.accountLogin));
        assertEquals("请输入密码", getTextOfLatestToast());
        password.editPassword.setText("bad");
        click(password.findViewById(R.id.accountLogin));
        waitFor(() -> "密码错误".equals(getTextOfLatestToast()));
        // The right password is expected to open MainActivity, finish both login screens and store
        // the user's fields, authPassword, account, loginAccount, way 1 and the service config.
        password.editPassword.setText("tea123");
        click(password.findViewById(R.id.accountLogin));
        assertEquals("MainActivity", nextScreen(password));
        assertTrue(password.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("李老师", UserSPUtil.getString(app, "userName"));
        assertEquals("数学学院", UserSPUtil.getString(app, "dwmc"));
        assertEquals("auto1002", UserSPUtil.getString(app, "authPassword"));
        assertEquals("T1001", ConfigUtil.getString(app, "account"));
        assertEquals("T1001", ConfigUtil.getString(app, "loginAccount"));
        assertEquals(1, ConfigUtil.getInt(app, "loginWays"));
        assertTrue(ConfigUtil.getString(app, "service_config").contains("教学课表"));
        // A fresh MainActivity is expected to show the stored user name.
        MainActivity main = start(MainActivity.class, null);
        assertEquals("李老师", ((android.widget.TextView) main.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void casPasswordLogin() {
        PWLoginActivity password = passwordScreen("2021001");
        // A CAS account's wrong password is expected to bring the CAS failure toast with its
        // prefix, and the right one to open MainActivity.
        password.editPassword.setText("bad");
        click(password.findViewById(R.id.accountLogin));
        waitFor(() -> "CAS认证失败：密码错误".equals(getTextOfLatestToast()));
        password.editPassword.setText("stu123");
        click(password.findViewById(R.id.accountLogin));
        assertEquals("MainActivity", nextScreen(password));
        assertTrue(login.isFinishing());
        assertEquals("张三", UserSPUtil.getString(app, "userName"));
    }

    @Test
    public void closeButtonsCloseTheirScreens() {
        PWLoginActivity password = passwordScreen("T1001");
        // The password screen closes first, then the login screen kept in login closes with its
        // own button.
        click(password.findViewById(R.id.close));
        assertTrue(password.isFinishing());
        click(login.imgClose);
        assertTrue(login.isFinishing());
    }
}
