/*
 * Immutable pair of a name and an icon resource id. It can be created only through Builder, since
 * the constructor is private.
 */
package com.elronix.safeheart.bean;

/**
 * One module of the home page grid: its icon and its name. Built with {@link Builder}.
 */
public class ModuleItemBean {

    private String name;
    /**
     * Drawable resource id of the icon.
     */
    private int resId;

    /**
     * Copies the builder's values at build time, so later changes to the same Builder don't affect
     * items already built.
     */
    private ModuleItemBean(Builder builder) {
        this.name = builder.name;
        this.resId = builder.resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public static class Builder {

        private String name;
        /**
         * Stays 0 if resId is never called, and 0 is not a valid resource id.
         */
        private int resId;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder resId(int resId) {
            this.resId = resId;
            return this;
        }

        public ModuleItemBean build() {
            return new ModuleItemBean(this);
        }
    }
}
