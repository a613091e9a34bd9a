/*
 * Stand-in for RxGalleryFinal's MediaScanner (cn.finalteam.rxgalleryfinal.utils): only its callback,
 * told the paths of the scanned files.
 */
package cn.finalteam.rxgalleryfinal.utils;

public class MediaScanner {
    public interface ScanCallback {
        void onScanCompleted(String[] images);
    }
}
