/*
 * Each TableBean is one equipment type with its id, its name and its TypeDetail fields. A
 * TypeDetailBean is one field and also an item of a multi-type list, so a form can lay out each
 * field by its Type.
 */
package com.elronix.safeheart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Reply of EquipmentTypeData: the equipment types, each with the attribute fields a new piece of
 * equipment of that type is filled in with.
 */
public class EquipmentTypeDataBean {

    public static class DataBean {

        /**
         * Gson needs the capitalised names Table and TypeDetail to match the reply keys.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fTID;
            private String fTName;
            private List<TypeDetailBean> TypeDetail;

            public String getFTID() {
                return fTID;
            }

            public String getFTName() {
                return fTName;
            }

            public List<TypeDetailBean> getTypeDetail() {
                return TypeDetail;
            }

            /**
             * One attribute field. Type 0 is a text input, 1 a yes/no checkbox; Val holds what the user
             * entered.
             */
            public static class TypeDetailBean implements MultiItemEntity {

                private String Name;
                private String Hint;
                private String Val;
                private int Type;

                public String getName() {
                    return Name;
                }

                public String getHint() {
                    return Hint;
                }

                public String getVal() {
                    return Val;
                }

                /**
                 * The only setter: the form writes the user's input back into the bean, which then
                 * carries it to whatever reads Val.
                 */
                public void setVal(String Val) {
                    this.Val = Val;
                }

                @Override
                public int getItemType() {
                    // The list picks the row layout by this value; a Type missing from the reply
                    // reads as 0, the text input.
                    return Type;
                }
            }
        }
    }
}
