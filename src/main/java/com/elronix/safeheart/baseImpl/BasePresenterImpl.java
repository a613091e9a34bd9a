/*
 * Keeps the view a presenter reports to, and collects the requests it started through
 * addDisposable.
 */
package com.elronix.safeheart.baseImpl;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the presenter's view and the requests it started, so that they end with the view.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter {
    protected V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenterImpl(V view) {
        this.view = view;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void unDisposable() {
        // clear disposes every request but, unlike dispose, leaves the container usable for later
        // requests.
        disposables.clear();
    }
}
