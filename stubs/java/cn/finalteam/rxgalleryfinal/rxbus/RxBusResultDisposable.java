/*
 * Stand-in for RxGalleryFinal's RxBusResultDisposable (cn.finalteam.rxgalleryfinal.rxbus): what the
 * app gives the picker to be told the picked images. onNext hands the result to the app's onEvent.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultDisposable<T> {
    protected abstract void onEvent(T t) throws Exception;

    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "result not taken", e);
        }
    }
}
