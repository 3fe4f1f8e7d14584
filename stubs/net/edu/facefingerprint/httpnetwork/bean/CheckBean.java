// Stand-in for the CAS SDK's user-info answer.
package net.edu.facefingerprint.httpnetwork.bean;

public class CheckBean {
    private MobileLoginType mobileLoginType;

    public MobileLoginType getMobileLoginType() {
        return mobileLoginType;
    }

    public static class MobileLoginType {
        private Integer MOBLE_MSG;

        public Integer getMOBLE_MSG() {
            return MOBLE_MSG;
        }
    }
}
