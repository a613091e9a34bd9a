/*
 * Holds one address row: an area and an address as plain strings, both null until filled, read
 * through getters only.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of GetAddressData: the areas of a school equipment can be placed in.
 */
public class GetAddressDataBean {

    public static class DataBean {

        private String fArea;
        private String fAddress;

        public String getFArea() {
            return fArea;
        }

        public String getFAddress() {
            return fAddress;
        }
    }
}
