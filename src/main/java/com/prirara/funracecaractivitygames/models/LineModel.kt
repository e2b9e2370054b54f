/*
 * Mutable start and end points for a line, in plain and raw pairs, all defaulting to 0f.
 */
package com.prirara.funracecaractivitygames.models

class LineModel(
    var startX: Float=0f,
    var startY: Float=0f,
    var endX: Float = 0f,
    var endY: Float = 0f,
    var startRawX: Float =0f,
    var startRawY: Float =0f,

    var endRawX: Float =0f,
    var endRawY: Float =0f
)
