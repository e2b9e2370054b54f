package com.prirara.funracecaractivitygames.models

import java.io.Serializable

/**
 * Read from the root manifest's "defaultXYHtmlButtons"; no member of it is used, so none is
 * declared.
 */
class DefaultXYHtmlButtons : Serializable
