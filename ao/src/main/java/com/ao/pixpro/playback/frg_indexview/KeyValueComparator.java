package com.ao.pixpro.playback.frg_indexview;

import com.ao.pixpro.playback.AoMediaInfo;
import com.ao.pixpro.playback.playbackview.DateHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders the date groups of the index. VALUE compares a group by the time of its first file;
 * REMOTE puts the newest first, as the camera lists them.
 */
public class KeyValueComparator implements Comparator<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> {

    public enum Type {
        VALUE
    }

    public enum Order {
        REMOTE
    }

    // each enum has the one value the index uses, so neither changes the order
    public KeyValueComparator(Type type, Order order) {
    }

    @Override
    public int compare(Map.Entry<DateHolder, ArrayList<AoMediaInfo>> a, Map.Entry<DateHolder, ArrayList<AoMediaInfo>> b) {
        // Each group must hold at least one file; an empty group makes get(0) throw.
        long ta = a.getValue().get(0).getDateOfCreation().getTimeInMillis();
        long tb = b.getValue().get(0).getDateOfCreation().getTimeInMillis();
        // The arguments are swapped to get newest first: ta 1000 and tb 2000 give a positive
        // result, so b sorts ahead of a.
        return Long.compare(tb, ta);
    }
}
