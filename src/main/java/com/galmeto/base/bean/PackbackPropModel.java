package com.galmeto.base.bean;

/** A backpack entry; Java fields, because callers smart-cast rucksackGrab.grab_id. */
public class PackbackPropModel {
    public RucksackGrab rucksackGrab;
    public String prid;
    public int selectNum;

    public static class RucksackGrab {
        public String grab_id;
        public String camp;
    }
}
