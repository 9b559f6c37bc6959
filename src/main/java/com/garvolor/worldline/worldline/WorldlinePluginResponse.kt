/*
 * Holds one payment outcome and flattens it into a map keyed "status", "errorMessage" and
 * "message" that can cross the Flutter method channel.
 */
package com.garvolor.worldline.worldline

class WorldlinePluginResponse(var status: Boolean, var message: Map<String, Any?>, var errorMessage: String?) {
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "status" to status,
            "errorMessage" to errorMessage,
            "message" to message
        )
    }
}
