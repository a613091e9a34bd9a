/*
 * Two levels of lists: each status group holds its name and the hazards in it, so a reader walks
 * fTypeList, then each group's fDetailList.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetHidAll, read as the whole Data: the school's hazards grouped by status.
 */
public class CheckAllHiddenDangerDataBean {

    private List<FTypeListBean> fTypeList;

    public List<FTypeListBean> getFTypeList() {
        return fTypeList;
    }

    /**
     * One status group; getFDetailList returns null, not an empty list, when the reply has no list
     * for it.
     */
    public static class FTypeListBean {

        private String fStatusName;
        private List<FDetailListBean> fDetailList;

        public String getFStatusName() {
            return fStatusName;
        }

        public List<FDetailListBean> getFDetailList() {
            return fDetailList;
        }

        /**
         * One hazard, with all of its values as text; fFileUrl is kept exactly as the server sends
         * it.
         */
        public static class FDetailListBean {

            private String fHiddenDangerId;
            private String fCode;
            private String fContent;
            private String fEmployeeName;
            private String fTime1;
            private String fFileUrl;

            public String getFHiddenDangerId() {
                return fHiddenDangerId;
            }

            public String getFCode() {
                return fCode;
            }

            public String getFContent() {
                return fContent;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public String getFTime1() {
                return fTime1;
            }

            public String getFFileUrl() {
                return fFileUrl;
            }
        }
    }
}
