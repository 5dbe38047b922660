package com.ao.pixpro.playback.frg_slidemenu;

import android.os.Bundle;

/**
 * Requests of the playback pages to their activity, by code.
 */
public interface IRequest_ActivityToDo {
    Bundle request_ActivityToDo(int requestCode, Bundle outContainer, Object param1);

    /**
     * A page registers while started and unregisters on stop, as AoFrg_PbSlideMenu does.
     */
    void registLVCallBack(IRequest_FragmentToDo callback);

    void unRegistLVCallBack(IRequest_FragmentToDo callback);
}
