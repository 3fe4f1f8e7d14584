// Stand-in for the CAS SDK's signed-in user.
package net.edu.facefingerprint.httpnetwork.bean;

public class CASLoginBean {
    private String loginName;

    public String getLoginName() {
        return loginName;
    }
}
