/*
 * Wraps a title and two icon ids, fixed at construction, behind the tab layout library's
 * CustomTabEntity interface, which reads the title and the icon for the selected or unselected
 * state.
 */
package com.elronix.safeheart.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private String mTitle;
    private int mIconSelectId;
    private int mIconUnselectId;
    public TabEntity(String title,int iconSelectId,int iconUnselectId){
        this.mTitle = title;
        this.mIconSelectId = iconSelectId;
        this.mIconUnselectId = iconUnselectId;
    }

    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return mIconSelectId;
    }

    @Override
    public int getTabUnselectedIcon() {
        return mIconUnselectId;
    }

}
