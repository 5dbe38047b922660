package com.ao.pixpro.liveview;

import android.os.Bundle;

/**
 * What a live-view fragment asks of its host activity (AoLiveView): a request code with its
 * bundle, answered by a bundle or null; and the fragment's own callback to be told things back.
 */
public interface IRequest_ActivityToDo
{
    Bundle toSendRequestToActivity(int actionID, Bundle bundle, Object params, Object addParams);

    /**
     * Registered callbacks are told the activity's messages through toSendRequestToFragment until
     * unregistered.
     */
    void toRegisterCallback(IRequest_FragmentToDo frgCb);

    void toUnRegisterCallback(IRequest_FragmentToDo frgCb);
}
