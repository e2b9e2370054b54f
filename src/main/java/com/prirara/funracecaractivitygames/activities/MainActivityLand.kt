package com.prirara.funracecaractivitygames.activities

/**
 * The start screen for apps whose manifest.json asks for landscape.
 */
class MainActivityLand : MainActivity()
