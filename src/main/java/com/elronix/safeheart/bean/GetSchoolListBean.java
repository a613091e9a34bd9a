/*
 * Holds a response envelope made of an integer code, a message and a data object, and that data
 * object wraps a list of table rows, each row a flat record of string, int and untyped properties.
 * Every member is a plain getter or setter with no validation, copying or defaults, so each
 * reference field stays null and each int stays 0 until a setter runs. To read rows, a caller
 * walks getData() then getTable() and checks each step for null, because any level may be unset.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class GetSchoolListBean {

    /**
     * An int that was never set reads as 0, so a zero here cannot tell an explicit zero from an
     * absent value.
     */
    private int Code;
    private String Message;
    /**
     * Null until setData is called. getData returns the same DataBean instance, so edits made
     * through it change this envelope.
     */
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Wrapper whose only content is the row list. It adds a level between the envelope and the
     * rows and keeps no extra state.
     */
    public static class DataBean {
        /**
         * The list is stored by reference: setTable keeps the caller's list and getTable hands
         * back that same list, so adding or removing rows through either side is seen by both.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        /**
         * One flat row with no behaviour. String fields default to null and the two int fields
         * default to 0.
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
             * Plain int with no range check. Any value the caller sets is kept as is, and it is 0
             * when unset.
             */
            private int fStatus;
            private String fRegionId;
            private String fProvince;
            private String fCity;
            private String fStreet;
            /**
             * Also an int defaulting to 0. It is not a boolean, so values other than 0 and 1 are
             * kept as they are.
             */
            private int fIsExpEnt;
            /**
             * The three fields typed Object accept a value of any kind. Callers reading them must
             * check or cast the type themselves.
             */
            private Object fTemp1;
            private Object fTemp2;
            private Object fTemp3;
            /**
             * These last two field names keep a lowercase letter after the leading f. Their
             * accessors, getFalphabet and getFinitial, therefore follow a different capitalisation
             * pattern from the other getFX accessors.
             */
            private String falphabet;
            private String finitial;

            /**
             * Under the JavaBeans decapitalisation rule, a getter whose name continues with two
             * capitals yields the property name FEnterpriseId, not the field name fEnterpriseId.
             * The same holds for every getFX accessor in this row.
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
        }
    }
}
