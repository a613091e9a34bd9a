/*
 * Carries a list of records in the Table field, each a TableBean of enterprise details such as id,
 * name, address, contact data, region parts and status codes. The classes hold data only: every
 * method is a getter or setter that reads or writes one field, apart from TableBean.toString,
 * which joins all fields into one debug string. No value is checked, copied or derived, so
 * whatever the caller or a mapper puts in is what later readers get.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class SchoolListDataBean {
    /**
     * The capitalised name is kept as is, so any mapping that matches by field name has to use
     * Table exactly; the value is null until it is set.
     */
    private List<TableBean> Table;

    public List<TableBean> getTable() {
        return Table;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * through getTable.
     */
    public void setTable(List<TableBean> Table) {
        this.Table = Table;
    }

    /**
     * Flat record with one field per attribute and only the default constructor, so every String
     * and Object field starts null and every int starts 0.
     */
    public static class TableBean {
        private String fEnterpriseId;
        private String fEnterpriseName;
        private String fAddress;
        private String fContract;
        private String fTelphone;
        private String fLocation;
        private String fLegalPerson;
        private String fBusinessLicense;
        private String fEntProfile;
        private String fLogo;
        private String fAddTime;
        private String fEditTime;
        /**
         * Because this is an int, an unset status reads 0 and can't be told apart from an explicit
         * 0.
         */
        private int fStatus;
        private String fRegionId;
        private String fProvince;
        private String fCity;
        private String fStreet;
        /**
         * This is an int as well, so the same rule applies: it reads 0 when unset.
         */
        private int fIsExpEnt;
        /**
         * Typed Object, so any value fits here; readers must check the runtime type before
         * casting.
         */
        private Object fTemp1;
        private Object fTemp2;
        private Object fTemp3;
        /**
         * The accessors for these two fields are spelled getFalphabet and getFinitial, unlike the
         * getFXxx pattern of the others, so code that derives accessor names from field names must
         * allow for that.
         */
        private String falphabet;
        private String finitial;

        /**
         * Getters hand back the stored reference directly, and setters overwrite it with no null
         * or format check.
         */
        public String getFEnterpriseId() {
            return fEnterpriseId;
        }

        public void setFEnterpriseId(String fEnterpriseId) {
            this.fEnterpriseId = fEnterpriseId;
        }

        public String getFEnterpriseName() {
            return fEnterpriseName;
        }

        public void setFEnterpriseName(String fEnterpriseName) {
            this.fEnterpriseName = fEnterpriseName;
        }

        public String getFAddress() {
            return fAddress;
        }

        public void setFAddress(String fAddress) {
            this.fAddress = fAddress;
        }

        public String getFContract() {
            return fContract;
        }

        public void setFContract(String fContract) {
            this.fContract = fContract;
        }

        public String getFTelphone() {
            return fTelphone;
        }

        public void setFTelphone(String fTelphone) {
            this.fTelphone = fTelphone;
        }

        public String getFLocation() {
            return fLocation;
        }

        public void setFLocation(String fLocation) {
            this.fLocation = fLocation;
        }

        public String getFLegalPerson() {
            return fLegalPerson;
        }

        public void setFLegalPerson(String fLegalPerson) {
            this.fLegalPerson = fLegalPerson;
        }

        public String getFBusinessLicense() {
            return fBusinessLicense;
        }

        public void setFBusinessLicense(String fBusinessLicense) {
            this.fBusinessLicense = fBusinessLicense;
        }

        public String getFEntProfile() {
            return fEntProfile;
        }

        public void setFEntProfile(String fEntProfile) {
            this.fEntProfile = fEntProfile;
        }

        public String getFLogo() {
            return fLogo;
        }

        public void setFLogo(String fLogo) {
            this.fLogo = fLogo;
        }

        /**
         * Add and edit times are kept as raw strings; no parsing or format rule is applied here.
         */
        public String getFAddTime() {
            return fAddTime;
        }

        public void setFAddTime(String fAddTime) {
            this.fAddTime = fAddTime;
        }

        public String getFEditTime() {
            return fEditTime;
        }

        public void setFEditTime(String fEditTime) {
            this.fEditTime = fEditTime;
        }

        public int getFStatus() {
            return fStatus;
        }

        public void setFStatus(int fStatus) {
            this.fStatus = fStatus;
        }

        public String getFRegionId() {
            return fRegionId;
        }

        public void setFRegionId(String fRegionId) {
            this.fRegionId = fRegionId;
        }

        public String getFProvince() {
            return fProvince;
        }

        public void setFProvince(String fProvince) {
            this.fProvince = fProvince;
        }

        public String getFCity() {
            return fCity;
        }

        public void setFCity(String fCity) {
            this.fCity = fCity;
        }

        public String getFStreet() {
            return fStreet;
        }

        public void setFStreet(String fStreet) {
            this.fStreet = fStreet;
        }

        public int getFIsExpEnt() {
            return fIsExpEnt;
        }

        public void setFIsExpEnt(int fIsExpEnt) {
            this.fIsExpEnt = fIsExpEnt;
        }

        /**
         * Returns whatever object was stored, or null if nothing was.
         */
        public Object getFTemp1() {
            return fTemp1;
        }

        public void setFTemp1(Object fTemp1) {
            this.fTemp1 = fTemp1;
        }

        public Object getFTemp2() {
            return fTemp2;
        }

        public void setFTemp2(Object fTemp2) {
            this.fTemp2 = fTemp2;
        }

        public Object getFTemp3() {
            return fTemp3;
        }

        public void setFTemp3(Object fTemp3) {
            this.fTemp3 = fTemp3;
        }

        public String getFalphabet() {
            return falphabet;
        }

        public void setFalphabet(String falphabet) {
            this.falphabet = falphabet;
        }

        public String getFinitial() {
            return finitial;
        }

        public void setFinitial(String finitial) {
            this.finitial = finitial;
        }

        /**
         * Strings are wrapped in single quotes, and a null one prints as 'null'. The int fields
         * and the three Object fields print bare, the Objects through their own toString.
         */
        @Override
        public String toString() {
            return "TableBean{" +
                    "fEnterpriseId='" + fEnterpriseId + '\'' +
                    ", fEnterpriseName='" + fEnterpriseName + '\'' +
                    ", fAddress='" + fAddress + '\'' +
                    ", fContract='" + fContract + '\'' +
                    ", fTelphone='" + fTelphone + '\'' +
                    ", fLocation='" + fLocation + '\'' +
                    ", fLegalPerson='" + fLegalPerson + '\'' +
                    ", fBusinessLicense='" + fBusinessLicense + '\'' +
                    ", fEntProfile='" + fEntProfile + '\'' +
                    ", fLogo='" + fLogo + '\'' +
                    ", fAddTime='" + fAddTime + '\'' +
                    ", fEditTime='" + fEditTime + '\'' +
                    ", fStatus=" + fStatus +
                    ", fRegionId='" + fRegionId + '\'' +
                    ", fProvince='" + fProvince + '\'' +
                    ", fCity='" + fCity + '\'' +
                    ", fStreet='" + fStreet + '\'' +
                    ", fIsExpEnt=" + fIsExpEnt +
                    ", fTemp1=" + fTemp1 +
                    ", fTemp2=" + fTemp2 +
                    ", fTemp3=" + fTemp3 +
                    ", falphabet='" + falphabet + '\'' +
                    ", finitial='" + finitial + '\'' +
                    '}';
        }
    }
}
