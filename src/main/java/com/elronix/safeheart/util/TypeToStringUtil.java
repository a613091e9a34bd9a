/*
 * Maps numeric type codes from the server to display text. Any code not listed, such as user type
 * 2 or a negative status, gives an empty string, so the label shows blank rather than throwing.
 */
package com.elronix.safeheart.util;

/**
 * 把服务端返回的类型值转成显示的文字
 */
public class TypeToStringUtil {

    /**
     * 用户类型 fUserType：0 普通员工，1 安全人员，3 工程师
     */
    public static String getUserType(int fUserType) {
        switch (fUserType) {
            case 0:
                return "普通员工";
            case 1:
                return "安全人员";
            case 3:
                return "工程师";
            default:
                return "";
        }
    }

    /**
     * 今日巡检的状态 fStatus：0 未开始（一项都没检查），1 进行中，2 已完成；
     * 1、2 和任务状态 fstatus 的取值一致
     */
    public static String getInspectionTodayType(int fStatus) {
        switch (fStatus) {
            case 0:
                return "未开始";
            case 1:
                return "进行中";
            case 2:
                return "已完成";
            default:
                return "";
        }
    }
}
