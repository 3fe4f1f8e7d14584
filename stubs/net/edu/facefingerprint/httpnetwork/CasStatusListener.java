// Stand-in for the CAS SDK's answer callback.
package net.edu.facefingerprint.httpnetwork;

public interface CasStatusListener {
    void callBack(int what, int code, String message, Object data);
}
