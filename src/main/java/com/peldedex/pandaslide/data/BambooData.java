/*
 * Holds one bamboo's position, its sizeNo and the branches that the XML parser in DataSource
 * attaches to it.
 */
package com.peldedex.pandaslide.data;

import java.util.ArrayList;

public class BambooData {

    public float x = 0;
    public float y = 0;
    public int sizeNo = 0;

    public ArrayList<BranchData> branches = new ArrayList<>();

    public BambooData(float x, float y, int sizeNo)
    {
        this.x = x;
        this.y = y;
        this.sizeNo = sizeNo;
    }

}
