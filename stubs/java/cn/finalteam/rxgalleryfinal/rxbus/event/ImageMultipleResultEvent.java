/*
 * Stand-in for RxGalleryFinal's ImageMultipleResultEvent (cn.finalteam.rxgalleryfinal.rxbus.event):
 * the images picked in multiple-choice mode.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageMultipleResultEvent {
    private final List<MediaBean> result;

    public ImageMultipleResultEvent(List<MediaBean> result) {
        this.result = result;
    }

    public List<MediaBean> getResult() {
        return result;
    }
}
