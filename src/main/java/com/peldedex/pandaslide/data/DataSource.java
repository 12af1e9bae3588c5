/*
 * Reads the sound, music and played-before flags from SharedPreferences, then parses
 * assets/xml/game_data.xml into itemSetDataList and into the static banana structure list. The
 * constructor runs both steps, so each new instance parses the file again. The sound and music
 * setters save right away. isPlayedBefore is saved only by saveStatus, which also stamps
 * modifiedTime. loadSavedPrefs resets all flags to their defaults when that stamp is more than two
 * days old.
 */
package com.peldedex.pandaslide.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.peldedex.pandaslide.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataSource
{

    private static final String TAG = "DataSource";

    /**
     * Gets one entry per structure element in the XML, in document order.
     */
    public ArrayList<ItemsSetData> itemSetDataList;
    private Context context;

    // Status
    private boolean isSoundsOn = true;
    private boolean isMusicOn = true;
    private boolean isPlayedBefore = false;

    /**
     * Preferences load before the XML. An XML or IO error is only logged, which can leave
     * itemSetDataList partly filled.
     */
    public DataSource(Context context)
    {
        itemSetDataList = new ArrayList<>();

        this.context = context;
        loadSavedPrefs();
        loadData();
    }

    public boolean getIsSoundsOn()
    {
        return isSoundsOn;
    }

    public void setIsSoundsOn(boolean isSoundsOn)
    {
        this.isSoundsOn = isSoundsOn;
        saveSoundsStatus();
    }

    public boolean getIsMusicOn()
    {
        return isMusicOn;
    }

    public void setIsMusicOn(boolean isMusicOn)
    {
        this.isMusicOn = isMusicOn;
        saveMusicStatus();
    }

    public boolean getIsPlayedBefore()
    {
        return isPlayedBefore;
    }

    /**
     * This changes only the in-memory value, so call saveStatus to persist it.
     */
    public void setIsPlayedBefore(boolean isPlayedBefore)
    {
        this.isPlayedBefore = isPlayedBefore;
    }

    /**
     * Each call returns a new editor, so the caller must commit its own writes.
     */
    private SharedPreferences.Editor getPrefEditor()
    {
        SharedPreferences sharedPref =  this.context.getSharedPreferences(this.context.getString(R.string.savedPref), Context.MODE_PRIVATE);
        return sharedPref.edit();
    }

    /**
     * This is the only place modifiedTime is written, and loadSavedPrefs uses it to expire stored
     * settings. Saving sound or music does not refresh the stamp.
     */
    public void saveStatus()
    {
        SharedPreferences.Editor prefEditor = getPrefEditor();
        prefEditor.putBoolean("isPlayedBefore", isPlayedBefore);
        prefEditor.putLong("modifiedTime", new Date().getTime());
        prefEditor.commit();
    }

    public void saveSoundsStatus()
    {
        SharedPreferences.Editor prefEditor = getPrefEditor();
        prefEditor.putBoolean("isSoundOn", isSoundsOn);
        prefEditor.commit();
    }

    public void saveMusicStatus()
    {
        SharedPreferences.Editor prefEditor = getPrefEditor();
        prefEditor.putBoolean("isMusicOn", isMusicOn);
        prefEditor.commit();
    }

    private void loadSavedPrefs()
    {
        SharedPreferences sharedPref =  this.context.getSharedPreferences(this.context.getString(R.string.savedPref), Context.MODE_PRIVATE);

        Long modifiedTime = sharedPref.getLong("modifiedTime", 0);
        Long now = new Date().getTime();

        // A stamp of 0 means saveStatus has never run, so stored values are kept. Otherwise an age
        // above 172,800,000 ms (two days) resets the flags. For example, a save from three days
        // ago is 259,200,000 ms old, which exceeds the limit, so sound and music come back on.
        if(modifiedTime != 0 && now - modifiedTime > (24*60*60*1000)*2)
        {
            isPlayedBefore = false;
            isSoundsOn = true;
            isMusicOn = true;
        }
        else
        {
            // Keys that were never written fall back to: not played, sound on, music on.
            isPlayedBefore = sharedPref.getBoolean("isPlayedBefore", false);
            isSoundsOn = sharedPref.getBoolean("isSoundOn", true);
            isMusicOn = sharedPref.getBoolean("isMusicOn", true);
        }
    }

    private void loadData()
    {
        // Opens the file from the APK assets. try-with-resources closes the stream even when
        // parsing throws.
        try (InputStream is = context.getAssets().open("xml/game_data.xml"))
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            // Namespace processing is off, so getName returns the tag names exactly as written.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is,null);

            parseXML(parser);

        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            Log.d("Test XML", "error");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.d("Test XML", "error");
        }
    }

    /**
     * Walks the event stream once and nests objects by recency. Bamboo and coinGroup attach to the
     * latest structure, branch to the latest bamboo, and coin to the latest coinGroupStructure. A
     * child that appears before any parent of its kind finds a null holder and throws
     * NullPointerException.
     */
    private void parseXML(XmlPullParser parser)
            throws XmlPullParserException, IOException
    {
        Log.d(TAG, "parseXML");

        ItemsSetData itemSetData = null;
        BambooData bambooData = null;
        BananaGroupStructure bananaGroupStructure = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            String name = null;
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // Attributes are read by position, not by name, so the XML must list them in
                    // the order noted in each branch. A non-numeric value throws
                    // NumberFormatException, which loadData does not catch.
                    if(name.equals("structure"))
                    {
                        itemSetData = new ItemsSetData();
                        itemSetDataList.add(itemSetData);
                    }
                    else if(name.equals("bamboo"))
                    {
                        // attributes: x, y, sizeNo
                        bambooData = new BambooData(Float.parseFloat(parser.getAttributeValue(0)), Float.parseFloat(parser.getAttributeValue(1)), Integer.parseInt(parser.getAttributeValue(2)));
                        itemSetData.bambooDataList.add(bambooData);
                    }
                    else if(name.equals("branch"))
                    {
                        // attributes: type, jointNo
                        BranchData branchData = new BranchData(Integer.parseInt(parser.getAttributeValue(0)), Integer.parseInt(parser.getAttributeValue(1)));
                        bambooData.branches.add(branchData);
                    }
                    else if(name.equals("coinGroup"))
                    {
                        // attributes: x, y, structureIndex
                        BananaGroupData bananaGroupData = new BananaGroupData(Float.parseFloat(parser.getAttributeValue(0)), Float.parseFloat(parser.getAttributeValue(1)), Integer.parseInt(parser.getAttributeValue(2)));
                        itemSetData.bananaGroupDataList.add(bananaGroupData);
                    }
                    else if(name.equals("coinGroupStructure"))
                    {
                        bananaGroupStructure = new BananaGroupStructure();
                        // Appends to the static list, so a coinGroup's structureIndex counts from
                        // whatever entries were already there.
                        BananaGroupData.bananaGroupStructureList.add(bananaGroupStructure);
                    }
                    else if(name.equals("coin"))
                    {
                        // attributes: x, y
                        BananaData bananaData = new BananaData(Float.parseFloat(parser.getAttributeValue(0)), Float.parseFloat(parser.getAttributeValue(1)));
                        bananaGroupStructure.bananaDataList.add(bananaData);

                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    break;
            }
            // Advances to the next event. The loop stops at END_DOCUMENT, and a malformed document
            // throws out to loadData.
            eventType = parser.next();
        }
    }
}
