/*
 * Holds a banana's x and y, which serve as offsets within a group structure.
 */
package com.peldedex.pandaslide.data;

public class BananaData {

    public float x = 0;
    public float y = 0;

    public BananaData(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
}
