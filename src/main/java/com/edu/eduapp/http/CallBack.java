package com.edu.eduapp.http;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * A request's observer: the answer goes to onSuccess, an error to onFail as a readable message.
 */
public abstract class CallBack<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onFail("服务器异常（" + ((HttpException) e).code() + "），请稍后重试");
        } else if (e instanceof IOException) {
            onFail("网络连接失败，请检查网络");
        } else {
            onFail("数据异常：" + e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(String msg);
}
