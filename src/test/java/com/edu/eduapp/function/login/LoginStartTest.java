/*
 * Launches the login activity under Robolectric through the shared test base, waits for the CAS
 * settings and the account hint, asserts the login screen's visible state, then walks the window's
 * view tree to print it.
 */
package com.edu.eduapp.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.eduapp.AppTest;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.utils.share_data.CASSPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: MyApplication and the launcher screen against the stub server. Prints what the login
 * screen shows, as the README's start command.
 */
public class LoginStartTest extends AppTest {

    @Test
    public void startShowsLoginScreen() {
        // Confirms the test runs on the app's own application class rather than a default one.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        LoginActivity activity = start(LoginActivity.class, null);
        waitForCasInfo(activity);
        waitFor(() -> activity.editAccount.getHint().toString().equals("请使用统一身份认证账号登录"));
        // The CAS switch is read from the value stored under the key openCas; the stub server's
        // config/cas answer copies openCas from its data file.
        assertTrue(CASSPUtil.getBoolean(activity, "openCas"));
        assertEquals(View.GONE, activity.imgClose.getVisibility());
        assertEquals(View.VISIBLE, activity.textLayout.getVisibility());
        assertEquals("我已阅读《隐私政策》和《用户协议》", activity.readStatus.getText().toString());
        System.out.println("登录页面：");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Recurses depth first and adds two spaces of indent per level. A view that is not VISIBLE is
     * skipped together with its whole subtree, so GONE parts such as the close image asserted
     * above never print.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line += " \"" + text.getText() + "\"" + (text.getHint() == null ? "" : " 提示：\"" + text.getHint() + "\"");
        }
        System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
