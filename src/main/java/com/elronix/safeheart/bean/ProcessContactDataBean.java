/*
 * Wraps a list of TableBean contact rows, each holding employee and user ids, a name, the
 * falphabet and finitial strings and a selection flag; every member is a plain accessor with no
 * logic.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class ProcessContactDataBean {

    private List<TableBean> Table;

    public List<TableBean> getTable() {
        return Table;
    }

    public void setTable(List<TableBean> Table) {
        this.Table = Table;
    }

    public static class TableBean {

        private String fEmployeeId;
        private String fEmployeeName;
        private String fEntUserId;
        private String falphabet;
        private String finitial;
        /**
         * The selection flag defaults to false, so each new row starts unselected until
         * setSelected(true) is called; isSelected reports its current value.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getFEmployeeId() {
            return fEmployeeId;
        }

        public void setFEmployeeId(String FEmployeeId) {
            this.fEmployeeId = FEmployeeId;
        }

        public String getFEmployeeName() {
            return fEmployeeName;
        }

        public void setFEmployeeName(String FEmployeeName) {
            this.fEmployeeName = FEmployeeName;
        }

        public String getFEntUserId() {
            return fEntUserId;
        }

        public void setFEntUserId(String FEntUserId) {
            this.fEntUserId = FEntUserId;
        }

        /**
         * falphabet and finitial are stored as given; nothing here fills them in or derives one
         * from the name.
         */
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
