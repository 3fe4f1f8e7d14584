/*
 * Tells the WebView listener whether a status-1000 statistics response still has a positive
 * reserveCount, and passes any failure on as a message.
 */
package com.edu.eduapp.function.other

import com.edu.eduapp.http.CallBack
import com.edu.eduapp.http.bean.Result
import com.edu.eduapp.http.bean.StatisticBean

class OldFaceCheckCallBack(private val listener: WebViewPresenter.WebViewListener): CallBack<Result<StatisticBean>>() {
    override fun onSuccess(result: Result<StatisticBean>) {
        if (result.status == 1000) {
            if (result.result.reserveCount > 0) {
                listener.success()
            } else {
                listener.failed("剩余核验次数不足，请联系管理员处理")
            }
        } else {
            listener.failed("次数验证失败：${result.msg}")
        }
    }

    /**
     * onFail messages get the same prefix as a non-1000 status, so the listener receives one
     * message form for both.
     */
    override fun onFail(msg: String) {
        listener.failed("次数验证失败：${msg}")
    }
}
