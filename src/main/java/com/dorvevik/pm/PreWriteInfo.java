/*
 * Represents a pre-write reason code as an object. A static table built once at class load holds
 * one shared instance per reason, and getInfo hands those shared instances out instead of creating
 * new ones.
 */
package com.dorvevik.pm;

class PreWriteInfo
        implements
        com.dorvevik.db.iapp.PreWriteInfo {
    private static PreWriteInfo[] infos;
    private int reason;

//:: PUBLIC METHODS : ///////////////////////////////////////////////////

    @Override
    public int getReason() {
        return reason;
    }

//:: LOCAL TO PACKAGE : /////////////////////////////////////////////////

    PreWriteInfo(int inThisReason) {
        reason = inThisReason;
    }

    /**
     * The table is indexed directly with no range check, so a negative reason or one of 15 or more
     * throws ArrayIndexOutOfBoundsException.
     */
    static PreWriteInfo getInfo(int thisReason) {
        return infos[thisReason];
    }

    static {
        infos = new PreWriteInfo[15];
        infos[0] = new PreWriteInfo(0);
        infos[1] = new PreWriteInfo(1);
        infos[2] = new PreWriteInfo(2);
        infos[3] = new PreWriteInfo(3);
        infos[4] = new PreWriteInfo(4);
        infos[5] = new PreWriteInfo(5);
        infos[6] = new PreWriteInfo(6);
        infos[7] = new PreWriteInfo(7);
        infos[8] = new PreWriteInfo(8);
    }
}
