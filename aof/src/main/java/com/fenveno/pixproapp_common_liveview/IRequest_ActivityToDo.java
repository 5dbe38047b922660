package com.fenveno.pixproapp_common_liveview;

import android.os.Bundle;

/**
 * What a fragment asks of its host activity: a request code (0x8000xxxx) with its parameters,
 * answered by a bundle or null, and the registration of the fragment for the activity's requests.
 */
public interface IRequest_ActivityToDo {
    /**
     * This can return null: the password screen gets null for 0x80000B03 before the host's session
     * is up.
     */
    public Bundle request_ActivityToDo(int request, Bundle params, Object callback);
    /**
     * A registered fragment receives the host's requests through requestToDo until it is
     * unregistered.
     */
    public void registLVCallBack(IRequest_FragmentToDo frgCallback);
    public void unRegistLVCallBack(IRequest_FragmentToDo frgCallback);
}
