/*
 * Holds a list of uploaded files, each with an id, name, type and url. It also holds a check flag,
 * the only writable field, so a picker list can mark selections on the rows themselves.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetTaskFiles: files already uploaded that a task can take as attachments; check marks
 * the ones picked.
 */
public class GetTaskFilesBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fFileID;
            private String fFileName;
            private String fType;
            private String fUrl;
            /**
             * Defaults to false, so every file starts unpicked; setCheck is the only way it
             * changes.
             */
            private boolean check;

            public String getFFileID() {
                return fFileID;
            }

            public String getFFileName() {
                return fFileName;
            }

            public String getFType() {
                return fType;
            }

            public String getFUrl() {
                return fUrl;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
