/*
 * Event types for playback and source switching, two small state holders, and an in-process bus
 * that calls every subscriber synchronously on the posting thread.
 */
package com.lorretec

import java.util.concurrent.CopyOnWriteArrayList

/** Kind 1 is a playback failure with its reason as payload; other kinds carry a ChangeResData. */
class PlaybackEvent(val kind: Int, val payload: Any?, val message: String?)

/** A change of parser, play flag or source that playback can switch to. */
class ChangeResData(val type: Int, val data: Any?) {
    companion object {
        const val PARSE_TYPE = 1
        const val FLAG_TYPE = 2
        const val SITE_TYPE = 3
    }
}

class SiteState {
    var freshDetail = 0
}

class PlayState {
    var stopPlayWhenReturn = 0
}

class BusEvent(val code: Int, val data: Any?)

/** Hands each posted event to every subscriber. */
class RxBus private constructor() {
    /**
     * Copy-on-write lets subscribe run during a post, and the post in progress keeps its own
     * snapshot of the subscribers.
     */
    private val subscribers = CopyOnWriteArrayList<(BusEvent) -> Unit>()

    fun subscribe(subscriber: (BusEvent) -> Unit) {
        subscribers.add(subscriber)
    }

    /**
     * Subscribers run in the order they subscribed, on the caller's thread.
     */
    fun post(event: BusEvent) = subscribers.forEach { it(event) }

    companion object {
        private val bus = RxBus()

        fun get() = bus
    }
}

object Toaster {
    fun show(text: String?) = Tips.show(text)
}
