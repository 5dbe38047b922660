package com.aoflibrary;

/*
 * Stand-in for the interface of the camera maker's 360-degree unfolding library (com.aoflibrary),
 * which no registry serves. Only the members the apps use: the position limits the views clamp
 * their panning to, and the 3-axis samples the metadata parsers hand on.
 */
public interface IAofExpander {

    /** A range of view positions, in degrees. */
    public static class LimitPos {
        public float min;
        public float max;

        public LimitPos() {
        }
    }

    /** One 3-axis sample (gyro or accelerometer). */
    public static class Axis {
        public float x;
        public float y;
        public float z;

        public Axis() {
        }

        public void set(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
