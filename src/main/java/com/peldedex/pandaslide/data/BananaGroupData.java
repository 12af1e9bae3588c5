/*
 * Places a banana group at x and y and chooses its shape by index into a static list of group
 * structures that every group shares.
 */
package com.peldedex.pandaslide.data;

import java.util.ArrayList;

public class BananaGroupData {

    /**
     * Both generateBananaGroupStructureList and the coinGroupStructure handling in DataSource
     * append to this list, so what a structureIndex refers to depends on which of them ran first
     * and how many times.
     */
    public static ArrayList<BananaGroupStructure> bananaGroupStructureList = new ArrayList<>();

    public float x = 0;
    public float y = 0;
    public int structureIndex = 0;

    public BananaGroupData(float x, float y, int structureIndex)
    {
        this.x = x;
        this.y = y;
        this.structureIndex = structureIndex;
    }

    public static void generateBananaGroupStructureList()
    {
        // 0
        BananaGroupStructure structure = new BananaGroupStructure();
        // Entries 0, 1 and 2 are vertical columns of 10, 5 and 3 bananas spaced 28 apart, so entry
        // 1 sits at y = 0, 28, 56, 84 and 112.
        for(int i = 0; i<10;i++)
        {
            BananaData bd = new BananaData(0, i*28);
            structure.bananaDataList.add(bd);
        }
        bananaGroupStructureList.add(structure);


        // 1
        BananaGroupStructure structure1 = new BananaGroupStructure();
        for(int i = 0; i<5;i++)
        {
            BananaData bd = new BananaData(0, i*28);
            structure1.bananaDataList.add(bd);
        }
        bananaGroupStructureList.add(structure1);

        // 2
        BananaGroupStructure structure2 = new BananaGroupStructure();
        for(int i = 0; i<3;i++)
        {
            BananaData bd = new BananaData(0, i*28);
            structure2.bananaDataList.add(bd);
        }
        bananaGroupStructureList.add(structure2);

    }
}
