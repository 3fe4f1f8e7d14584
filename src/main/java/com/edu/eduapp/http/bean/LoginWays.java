package com.edu.eduapp.http.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.edu.eduapp.R;
import com.edu.eduapp.function.login.FaceLoginActivity;
import com.edu.eduapp.function.login.PWLoginActivity;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;

import net.edu.facefingerprint.httpnetwork.InterfaceCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Login ways: 1 password, 2 SMS (no longer offered), 3 face.
 */
public class LoginWays {

    /**
     * Face login needs the device's face feature and the school's face support for the account.
     */
    public static boolean isSupportFace(Context context) {
        return InterfaceCode.getFaceStatus(context) && ConfigUtil.getBoolean(context, "isSupportFace");
    }

    /**
     * SMS login is no longer offered: the login way goes back to password.
     */
    public static void supportSms(Context context) {
        ConfigUtil.putInt(context, "loginWays", 1);
    }

    /**
     * Lets the user pick another supported way; its screen gets the current extras.
     */
    public static void showLoginWay(Activity activity, String account, int currentWay) {
        List<String> names = new ArrayList<>();
        List<Class<?>> screens = new ArrayList<>();
        if (currentWay != 1) {
            names.add(activity.getString(R.string.edu_password_login));
            screens.add(PWLoginActivity.class);
        }
        if (currentWay != 3 && isSupportFace(activity)) {
            names.add(activity.getString(R.string.edu_face_login));
            screens.add(FaceLoginActivity.class);
        }
        if (names.isEmpty()) {
            ToastUtil.show(activity.getString(R.string.edu_no_other_way));
            return;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.edu_other_login)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    Intent intent = new Intent(activity.getIntent()).setClass(activity, screens.get(which));
                    activity.startActivity(intent.putExtra("account", account));
                    activity.finish();
                }).show();
    }
}
