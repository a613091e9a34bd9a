/*
 * Stand-in for RxGalleryFinal's MediaBean (cn.finalteam.rxgalleryfinal.bean), the gallery picker no
 * registry serves: one picked or shot image, its path on the device and its MIME type.
 */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private String originalPath;
    private String mimeType;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
