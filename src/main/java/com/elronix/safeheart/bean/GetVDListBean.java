/*
 * Holds the camera data of one reply: access rows with video and audio permissions and device
 * credentials, region rows and camera rows. Table1Bean and Table2Bean implement MultiItemEntity
 * with item types 1 and 2, so a multi-type adapter can show them in one list. Table1Bean also
 * extends AbstractExpandableItem over Table2Bean, so a region row can hold its cameras as
 * sub-items and expand or collapse them. Regions and cameras come as separate lists, so linking
 * each camera to its region by fRegionID has to happen outside these classes.
 */
package com.elronix.safeheart.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Reply of getVDList: the school's video access and device credentials (Table), its regions
 * (Table1) and the cameras in them (Table2).
 */
public class GetVDListBean {

    public static class DataBean {

        private List<TableBean> Table;
        private List<Table1Bean> Table1;
        private List<Table2Bean> Table2;

        public List<TableBean> getTable() {
            return Table;
        }

        public List<Table1Bean> getTable1() {
            return Table1;
        }

        public List<Table2Bean> getTable2() {
            return Table2;
        }

        public static class TableBean {

            /**
             * 0 means the user may not watch the cameras.
             */
            private int fIsCanVideo;
            /**
             * 1 means the user may also talk through the cameras.
             */
            private int fIsCanAudio;
            private String fAppID;
            private String fAppKey;
            private String fDeviceID;
            private String fPlateID;
            private String fNodeID;

            public int getfIsCanVideo() {
                return fIsCanVideo;
            }

            public int getfIsCanAudio() {
                return fIsCanAudio;
            }

            public String getFAppID() {
                return fAppID;
            }

            public String getFAppKey() {
                return fAppKey;
            }

            public String getFDeviceID() {
                return fDeviceID;
            }

            public String getfPlateID() {
                return fPlateID;
            }

            public String getfNodeID() {
                return fNodeID;
            }
        }

        /**
         * A region: the header row of the camera list, expanding to the cameras in it.
         */
        public static class Table1Bean extends AbstractExpandableItem<Table2Bean> implements MultiItemEntity {

            private int fRegionID;
            private String fRegionName;

            public int getFRegionID() {
                return fRegionID;
            }

            public String getFRegionName() {
                return fRegionName;
            }

            @Override
            public int getItemType() {
                // Item type 1 marks a region header. It must differ from Table2Bean's 2, since the
                // adapter picks the row layout by this value.
                return 1;
            }
        }

        /**
         * A camera, listed under the region with the same fRegionID.
         */
        public static class Table2Bean implements MultiItemEntity {

            /**
             * Matches Table1Bean.fRegionID. Because it is an int, an unset value reads as 0 and
             * would match a region whose id is 0.
             */
            private int fRegionID;
            private String fChanName;
            private String fCameraID;

            public int getFRegionID() {
                return fRegionID;
            }

            public String getFChanName() {
                return fChanName;
            }

            public String getfCameraID() {
                return fCameraID;
            }

            @Override
            public int getItemType() {
                // Item type 2 marks a camera row under a region header.
                return 2;
            }
        }
    }
}
