package com.ao.pixpro.liveview;

/**
 * Orders setting values for display in the live view's option lists.
 */
public class AoSortTool
{
    private static AoSortTool myInstance = null;

    public static AoSortTool getInstance()
    {
        if (myInstance == null) myInstance = new AoSortTool();
        return myInstance;
    }
}
