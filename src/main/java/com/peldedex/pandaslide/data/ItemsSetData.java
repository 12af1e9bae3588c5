package com.peldedex.pandaslide.data;

import java.util.ArrayList;

/**
 * One level segment: its bamboos and the banana groups placed among them.
 */
public class ItemsSetData {
    public ArrayList<BambooData> bambooDataList;

    /**
     * Filled from coinGroup tags in the game XML.
     */
    public ArrayList<BananaGroupData> bananaGroupDataList;

    public ItemsSetData() {
        bambooDataList = new ArrayList<>();
        bananaGroupDataList = new ArrayList<>();
    }
}
