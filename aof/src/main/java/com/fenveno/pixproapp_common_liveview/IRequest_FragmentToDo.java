package com.fenveno.pixproapp_common_liveview;

import android.os.Bundle;

/**
 * What the host activity asks of a registered fragment: a request code with its parameters.
 */
public interface IRequest_FragmentToDo {
    /**
     * Codes a fragment has no use for are passed to it too. The password screen ignores everything
     * but 19.
     */
    public void requestToDo(int request, Bundle params, Object callback);
}
