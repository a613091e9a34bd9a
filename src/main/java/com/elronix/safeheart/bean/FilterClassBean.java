/*
 * Holds one choice of a filter popup: its label, its place, one of two tags and a tick state. Each
 * constructor sets only one tag, and the other keeps its default: null for tag, 0 for tag2.
 */
package com.elronix.safeheart.bean;

/**
 * One choice of the class filter in the task filter popup. A choice carries either a text tag
 * (the fFunType of a job list) or a number tag2 (the fType of a task list), depending on which
 * list the popup filters.
 */
public class FilterClassBean {

    private String name;
    /**
     * Place of the choice in the popup, counted from 1.
     */
    private int id;
    private String tag;
    private int tag2;
    /**
     * Whether the choice is ticked; the popup and its adapter read and write it directly.
     */
    public boolean isCheck;

    /**
     * Used for choices keyed by a number. tag stays null and isCheck starts false.
     */
    public FilterClassBean(String name, int id, int tag2) {
        this.name = name;
        this.id = id;
        this.tag2 = tag2;
    }

    /**
     * Used for choices keyed by text. tag2 stays 0, so getTag2 cannot tell such a choice from one
     * keyed by 0.
     */
    public FilterClassBean(String name, int id, String tag) {
        this.name = name;
        this.id = id;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public int getTag2() {
        return tag2;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
