/*
 * Stand-in for the maker's 360-degree unfolding library (com.aoflibrary), which is not had.
 * Holds only the nested Axis class as the ao parsers use it: a three-value holder filled by set().
 */
package com.aoflibrary;

public interface IAofExpander {

    class Axis {
        public float x;
        public float y;
        public float z;

        public void set(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
