package com.edu.eduapp;

/**
 * Build-time settings of the app.
 */
public class CombAppConfig {
    /**
     * Whether the login screen unregisters this device from push, so a logged-out user gets none.
     */
    private static final boolean COMB_PUSH_UN_REGISTER = true;

    public static boolean getCombPushUnRegister() {
        return COMB_PUSH_UN_REGISTER;
    }
}
