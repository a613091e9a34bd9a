/*
 * Holds one grid entry whose three values are fixed by the constructor and are only read
 * afterwards through getters.
 */
package com.elronix.safeheart.bean;

/**
 * One entry of the function grid on the "mine" page: its icon, the colour of its text and its
 * name.
 */
public class FunctionBean {

    /**
     * Drawable resource id of the icon.
     */
    private int iconRes;
    /**
     * A colour value, not a colour resource id.
     */
    private int textColor;
    private String functionName;

    /**
     * Arguments go in the order icon, colour, name. No value is checked, so an iconRes of 0 or a
     * null name is kept as given.
     */
    public FunctionBean(int iconRes, int textColor, String functionName) {
        this.iconRes = iconRes;
        this.textColor = textColor;
        this.functionName = functionName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getFunctionName() {
        return functionName;
    }
}
