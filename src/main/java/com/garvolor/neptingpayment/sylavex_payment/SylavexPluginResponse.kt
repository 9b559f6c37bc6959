package com.garvolor.neptingpayment.sylavex_payment

/**
 * toMap turns this into plain maps, lists and primitives so the method channel can encode it. On
 * failure, data may be empty.
 */
class SylavexPluginResponse(var isSuccess: Boolean, var data: Map<String, Any?>) {
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "isSuccess" to isSuccess,
            "data" to data
        )
    }
}
