/*
 * Builds the invitation address for the logged-in user from the API base address.
 */
package com.elronix.safeheart.util;

import android.content.Context;
import android.net.Uri;

import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.bean.UserInfo;
import com.elronix.safeheart.constant.URLConstant;

/**
 * 根据当前登录用户生成的地址
 */
public class Constants {

    /**
     * 邀请链接（我的页面把它生成二维码）：接口地址下的 app/Invitation，带上邀请人和所在学校，
     * 例如 http://host/api/app/Invitation?fEntUserId=1&fEnterpriseId=2
     */
    public static String getInvitationUrl(Context context) {
        // The system property safeheart.baseUrl, when set, takes the place of
        // URLConstant.BASE_URL.
        String baseUrl = System.getProperty("safeheart.baseUrl", URLConstant.BASE_URL);
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        // appendEncodedPath adds the path exactly as written, while appendQueryParameter encodes
        // both user ids.
        return Uri.parse(baseUrl).buildUpon()
                .appendEncodedPath("app/Invitation")
                .appendQueryParameter("fEntUserId", userInfo.getFEntUserId())
                .appendQueryParameter("fEnterpriseId", userInfo.getFEnterpriseId())
                .build()
                .toString();
    }
}
