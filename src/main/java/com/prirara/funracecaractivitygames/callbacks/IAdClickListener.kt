package com.prirara.funracecaractivitygames.callbacks

/**
 * Called with the target url of an app ad the user tapped.
 */
interface IAdClickListener {
    /**
     * url is nullable, so an ad with no target still reaches the listener.
     */
    fun onAdClick(url: String?)
}
