package com.fenveno.playback;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * The download queues' high-priority queue: items are put at the front with offerFirst and taken
 * from the front with poll, so the newest request is served first.
 */
public class LifoBlockingDeque<E> extends LinkedBlockingDeque<E> {
}
