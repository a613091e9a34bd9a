/*
 * Passes each emitted body to onSuccess and any failure to _onError. The Disposable given to
 * onSubscribe is not kept, so cancelling is left to whoever subscribed.
 */
package com.elronix.safeheart.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a raw reply body: onSuccess gets the text, _onError the failure.
 */
public abstract class HttpResultObserver implements Observer<String> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String s) {
        onSuccess(s);
    }

    @Override
    public void onError(Throwable e) {
        _onError(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(String result);

    public abstract void _onError(Throwable e);
}
