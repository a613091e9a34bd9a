/*
 * String keys for a SharedPreferences store; fields of an interface are implicitly public static
 * final.
 */
package com.elronix.safeheart.constant;

public interface SharedConstant {

    String MAIN_PREFERENCE = "MAIN_PREFERENCE";  //首选项sharedpreference
    String USERINFO = "USERINFO"; //用户信息
    String ENGINEER_DEFAULT_SCHOOL_ID = "engineer_default_school_id";  //设置默认保存的当前切换到学校id
    String ENGINEER_DEFAULT_SCHOOL_NAME = "engineer_default_school_name";  //设置默认保存的当前切换到学校name
}
