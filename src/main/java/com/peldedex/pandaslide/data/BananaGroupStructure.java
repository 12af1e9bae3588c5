/*
 * An ordered list of banana offsets that together form the shape of one group.
 */
package com.peldedex.pandaslide.data;

import java.util.ArrayList;

public class BananaGroupStructure
{
    public ArrayList<BananaData> bananaDataList = new ArrayList<>();

    public BananaGroupStructure()
    {

    }
}
