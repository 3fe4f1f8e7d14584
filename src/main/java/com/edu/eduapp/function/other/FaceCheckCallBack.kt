/*
 * Turns the face-verification quota response into a success or failed call on the WebView
 * listener, treating status 1000 as the only success code.
 */
package com.edu.eduapp.function.other

import com.edu.eduapp.http.CallBack
import com.edu.eduapp.http.bean.FaceIsValidBean
import com.edu.eduapp.http.bean.Result

class FaceCheckCallBack(private val listener: WebViewPresenter.WebViewListener) : CallBack<Result<FaceIsValidBean>>() {
    override fun onSuccess(result: Result<FaceIsValidBean>) {
        if (result.status == 1000) {
            // When publicVerify is 1, both counts must be positive, so reserveAuthNumber 3 with
            // reservePersonVerifycationNumber 0 fails.
            if (result.result.publicVerify == 1 && result.result.reserveAuthNumber > 0 && result.result.reservePersonVerifycationNumber > 0) {
                listener.success()
            } else if (result.result.publicVerify != 1 && result.result.reserveAuthNumber > 0) {
                listener.success()
            } else {
                listener.failed("剩余核验次数不足，请联系管理员处理")
            }
        } else listener.failed("次数验证失败：${result.msg}")
    }

    override fun onFail(msg: String) {
        listener.failed("次数验证失败：${msg}")
    }

}
