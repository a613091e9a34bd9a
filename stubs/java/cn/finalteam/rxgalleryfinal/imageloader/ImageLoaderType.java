/*
 * Stand-in for RxGalleryFinal's ImageLoaderType (cn.finalteam.rxgalleryfinal.imageloader): which image
 * loader the picker's thumbnails would use. The stand-in picker shows no thumbnails.
 */
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    /**
     * Only GLIDE exists in this stub; the library's enum also names other loaders, such as PICASSO
     * and FRESCO.
     */
    GLIDE
}
