package com.zalsavel.android.core.data.result

/**
 * The outcome of an operation: its value, or why there is none.
 */
sealed class Result<out V, out E>

data class Success<out V>(val value: V) : Result<V, Nothing>()

data class Failure<out E>(val error: E) : Result<Nothing, E>()
