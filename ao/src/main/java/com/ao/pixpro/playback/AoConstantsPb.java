package com.ao.pixpro.playback;

/**
 * Folder names of the playback caches, appended to the working folder. Thumbnails and screennails
 * of camera files go in the camera folder, those of the phone's files in the phone folder.
 */
public class AoConstantsPb {
    /**
     * Public and not final, so an assignment anywhere changes the folder for every path built
     * afterwards.
     */
    public static String Dir_Camera = "/camera";
    public static String Dir_Phone = "/phone";
}
