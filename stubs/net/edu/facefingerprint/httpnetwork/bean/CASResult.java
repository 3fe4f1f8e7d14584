// Stand-in for the CAS SDK's sign-in answer.
package net.edu.facefingerprint.httpnetwork.bean;

public class CASResult {
    private CASLoginBean result;

    public Object getResult() {
        return result;
    }
}
