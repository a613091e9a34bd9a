/*
 * Stand-in for RxGalleryFinal's MediaBean (cn.finalteam.rxgalleryfinal.bean), the gallery picker no
 * registry serves: one picked or shot image, its path on the device. Nothing here reads the MIME
 * type the app sets, so it is not kept.
 */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setMimeType(String mimeType) {
    }
}
