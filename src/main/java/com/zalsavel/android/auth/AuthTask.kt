package com.zalsavel.android.auth

import com.zalsavel.android.core.data.result.Result

/**
 * One sign-in, from opening the browser to its token (an access token) or to why there is none. Its id is the
 * OAuth state of the sign-in. Used on the main thread.
 */
class AuthTask internal constructor(val id: String) {

    private var result: Result<String, String>? = null
    private val listeners = mutableListOf<(Result<String, String>) -> Unit>()

    /**
     * The listener gets the task's result when it completes, or at once when it has completed.
     */
    fun registerResultListener(listener: (Result<String, String>) -> Unit) {
        result?.also(listener) ?: listeners.add(listener)
    }

    internal fun complete(result: Result<String, String>) {
        this.result = result
        listeners.forEach { it(result) }
        listeners.clear()
    }
}
