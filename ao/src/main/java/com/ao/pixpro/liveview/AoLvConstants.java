package com.ao.pixpro.liveview;

/**
 * Marker shared by the live-view activity and its fragments; the request and message codes they
 * exchange are written out as numbers where they are used.
 */
public interface AoLvConstants
{
}
