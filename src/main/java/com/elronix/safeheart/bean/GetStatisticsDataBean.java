/*
 * Holds the statistics reply. DataBean keeps three lists, and every row carries an ended count and
 * a not ended count as ints. The three row types are separate classes with the same two fields. A
 * row of one type cannot stand in for another without copying its counts.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of getStatisticsData: done and not done counts of tasks (Table), hazards (Table1) and
 * inspections (Table2).
 */
public class GetStatisticsDataBean {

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
             * Both counts stay 0 if never filled. The getters return them as held, and no total or
             * share is computed here.
             */
            private int fEndCount;
            private int fNotEndCount;

            public int getFEndCount() {
                return fEndCount;
            }

            public int getFNotEndCount() {
                return fNotEndCount;
            }
        }

        public static class Table1Bean {

            /**
             * Same two counts as TableBean, for the Table1 list. Both stay 0 if never filled.
             */
            private int fEndCount;
            private int fNotEndCount;

            public int getFEndCount() {
                return fEndCount;
            }

            public int getFNotEndCount() {
                return fNotEndCount;
            }
        }

        public static class Table2Bean {

            /**
             * Same two counts again, for the Table2 list. Both stay 0 if never filled.
             */
            private int fEndCount;
            private int fNotEndCount;

            public int getFEndCount() {
                return fEndCount;
            }

            public int getFNotEndCount() {
                return fNotEndCount;
            }
        }
    }
}
