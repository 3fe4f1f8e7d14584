/*
 * Loads avatars through Glide and clears them. A load builds its address from the server base URL
 * and the account, and a clear detaches the request from the view.
 */
package com.edu.eduapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.edu.eduapp.R;
import com.edu.eduapp.http.HttpHelper;

public class GlideUtil {
    /**
     * The account's avatar from the server; the default head while loading and when it has none.
     */
    public static void setLoginHead(ImageView imageView, Context context, String account) {
        // The address is the base URL followed by "avatar/" and the account, so account T1001
        // loads avatar/T1001 under the base.
        Glide.with(context).load(HttpHelper.getBaseUrl() + "avatar/" + account)
                .placeholder(R.drawable.edu_default_head).error(R.drawable.edu_default_head).into(imageView);
    }

    /**
     * Called from onDestroy, where Glide refuses the destroyed activity itself: the app's context.
     */
    public static void clearView(Context context, ImageView imageView) {
        Glide.with(context.getApplicationContext()).clear(imageView);
    }
}
