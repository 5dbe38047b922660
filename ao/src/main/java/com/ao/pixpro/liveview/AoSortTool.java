package com.ao.pixpro.liveview;

/**
 * The sorter of setting values for the live view's option lists, by its name. The OSD fragments
 * only fetch the instance and sort nothing with it, so it has no other member.
 */
public class AoSortTool
{
    private static AoSortTool myInstance = null;

    public static AoSortTool getInstance()
    {
        // Created on the first call, without a lock; later calls return the same one.
        if (myInstance == null) myInstance = new AoSortTool();
        return myInstance;
    }
}
