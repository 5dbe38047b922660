package com.ao.pixpro.liveview;

import android.os.Bundle;

/**
 * What the host activity tells a registered live-view fragment: a message code with its bundle.
 */
public interface IRequest_FragmentToDo
{
    /**
     * msgId is a plain number, written out where it is used, like the request codes.
     */
    void toSendRequestToFragment(int msgId, Bundle bundle, Object obj1, Object obj2);
}
