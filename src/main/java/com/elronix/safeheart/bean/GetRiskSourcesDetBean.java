/*
 * Holds the risk detail reply, shaped for the multi-item and expandable entities of the
 * com.chad.library adapter. Table1Bean rows are headers of item type 1, and Table2Bean rows are
 * measures of item type 2. The reply brings both as flat lists, and the beans do not nest them
 * themselves. AbstractExpandableItem supplies the sub-item list that a header carries once
 * measures are added to it. Table2Bean does not extend AbstractExpandableItem, so the tree is only
 * two levels deep.
 */
package com.elronix.safeheart.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Reply of GetRiskSourcesDet: the risk (Table), its checks (Table1, one per batch) and the
 * measures checked in each (Table2).
 */
public class GetRiskSourcesDetBean {

    public static class DataBean {

        /**
         * Three separate flat lists. Nothing in DataBean places Table2 rows under Table1 rows.
         */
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

            private String fLID;
            private String fRID;
            private String fNO;
            private String fRName;
            private String fPosition;
            private String fPersonLliable;
            private String fRFactor;
            /**
             * The class is held as a number and fRClassifyName holds its text. No method here maps
             * one to the other.
             */
            private int fRClassify;
            private String fRClassifyName;
            private String fRConsequence;
            private String fImgs;
            /**
             * The three fraction values are doubles and stay 0.0 when never filled.
             */
            private double fRFractionL;
            private double fRFractionE;
            private double fRFractionC;

            public String getFLID() {
                return fLID;
            }

            public String getFRID() {
                return fRID;
            }

            public String getFNO() {
                return fNO;
            }

            public String getFRName() {
                return fRName;
            }

            public String getFPosition() {
                return fPosition;
            }

            public String getFPersonLliable() {
                return fPersonLliable;
            }

            public String getFRFactor() {
                return fRFactor;
            }

            public int getFRClassify() {
                return fRClassify;
            }

            public String getFRClassifyName() {
                return fRClassifyName;
            }

            public String getFRConsequence() {
                return fRConsequence;
            }

            public String getFImgs() {
                return fImgs;
            }

            public double getFRFractionL() {
                return fRFractionL;
            }

            public double getFRFractionE() {
                return fRFractionE;
            }

            public double getFRFractionC() {
                return fRFractionC;
            }
        }

        /**
         * One check of the risk: the header row of the measure list, expanding to the measures
         * checked in it.
         */
        public static class Table1Bean extends AbstractExpandableItem<Table2Bean> implements MultiItemEntity {

            private int fBatch;
            private String fRummagerName;
            private String fCheckUpTime;

            public int getFBatch() {
                return fBatch;
            }

            public String getFRummagerName() {
                return fRummagerName;
            }

            public String getFCheckUpTime() {
                return fCheckUpTime;
            }

            /**
             * Returns 1 for every header. A multi-item adapter tells row kinds apart by this
             * value, so it must differ from Table2Bean's 2.
             */
            @Override
            public int getItemType() {
                return 1;
            }
        }

        /**
         * One measure as found in a check, listed under the check with the same fBatch. fStatus 0
         * is in order, 1 deficient.
         */
        public static class Table2Bean implements MultiItemEntity {

            private int fBatch;
            private String fMeasure;
            private String fAccordingTo;
            /**
             * An unfilled fStatus stays 0, which by the rule above reads as in order rather than
             * deficient.
             */
            private int fStatus;
            private String fImgs;
            private String fDescribe;
            /**
             * Not sent by the server: whether the row's detail is unfolded.
             */
            private boolean expand;

            public int getFBatch() {
                return fBatch;
            }

            public String getFMeasure() {
                return fMeasure;
            }

            public String getFAccordingTo() {
                return fAccordingTo;
            }

            public int getFStatus() {
                return fStatus;
            }

            public String getFImgs() {
                return fImgs;
            }

            public String getFDescribe() {
                return fDescribe;
            }

            /**
             * Each measure keeps its own flag, which starts false. Unfolding one row leaves the
             * others as they were. The flag is separate from the header's expanded state in
             * AbstractExpandableItem.
             */
            public boolean isExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            /**
             * Returns 2 for every measure row, the child kind beside the headers' 1.
             */
            @Override
            public int getItemType() {
                return 2;
            }
        }
    }
}
