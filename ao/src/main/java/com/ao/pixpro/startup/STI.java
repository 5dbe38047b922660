package com.ao.pixpro.startup;

import android.os.Bundle;

/**
 * Interfaces between the start-up flow's fragments and the activities hosting them.
 */
public class STI {
    /**
     * A fragment hands its clicks, actions and queries to its host by id, each with a string
     * parameter.
     */
    public interface OnFragActionListener {
        void OnFragClickAction(int viewId, String strParam);
        void OnFragDoAction(int fragActID, String strParam);
        Bundle OnFragGetAction(int actionID, String strParam);
    }
}
