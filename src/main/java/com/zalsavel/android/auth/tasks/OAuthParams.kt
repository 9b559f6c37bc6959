package com.zalsavel.android.auth.tasks

import android.net.Uri

/**
 * What a sign-in redirect brings back: the code of a granted sign-in, or the error of a refused one, with the
 * state that names its auth task.
 */
sealed class OAuthParams {
    abstract val state: String?

    data class Code(val code: String, override val state: String?) : OAuthParams()

    data class Error(val error: String, override val state: String?) : OAuthParams()
}

/**
 * The OAuth params in this redirect's query, or null when it has neither a code nor an error.
 */
fun Uri.extractOAuthParamsOrNull(): OAuthParams? {
    if (!isHierarchical) return null
    val state = getQueryParameter("state")
    getQueryParameter("code")?.also { return OAuthParams.Code(it, state) }
    getQueryParameter("error")?.also { return OAuthParams.Error(it, state) }
    return null
}
