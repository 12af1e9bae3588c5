/*
 * Describes a branch on a bamboo by its side, TYPE_LEFT or TYPE_RIGHT, and its jointNo.
 */
package com.peldedex.pandaslide.data;

public class BranchData {
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT = 1;

    public int type = 0;
    public int jointNo = 0;

    public BranchData(int type, int jointNo)
    {
        this.type = type;
        this.jointNo = jointNo;
    }
}
