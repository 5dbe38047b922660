package com.ao.pixpro.playback.frg_slidemenu;

/**
 * A playback page registered with its activity for requests.
 */
public interface IRequest_FragmentToDo {
}
