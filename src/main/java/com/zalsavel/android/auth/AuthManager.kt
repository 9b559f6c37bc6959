package com.zalsavel.android.auth

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorInt
import com.zalsavel.android.auth.server.SignInServer
import com.zalsavel.android.auth.tasks.OAuthParams
import com.zalsavel.android.core.data.result.Failure
import com.zalsavel.android.core.data.result.Result
import com.zalsavel.android.core.data.result.Success
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Keeps the sign-ins in progress, by task id (the OAuth state). Called on the main thread; the code is turned
 * into a token on the sign-in server off it.
 */
class AuthManager {

    companion object {
        const val CANCELLED = "cancelled"
        const val UNKNOWN_TASK = "unknown auth task"
    }

    private val signInServer: SignInServer by ServiceLocatorDelegate(SignInServer::class.java)
    private val tasks = HashMap<String, AuthTask>()

    /**
     * Opens [authUri], with the new task's id as its state, in the browser through OAuthActivity.
     */
    fun startAuthTask(activity: Activity, authUri: Uri, @ColorInt toolbarColor: Int): AuthTask {
        val task = AuthTask(UUID.randomUUID().toString())
        tasks[task.id] = task
        val uri = authUri.buildUpon().appendQueryParameter("state", task.id).build()
        activity.startActivity(OAuthActivity.intent(activity, uri, toolbarColor, task.id))
        return task
    }

    fun continueAuthTask(params: OAuthParams): AuthTask {
        val task = params.state?.let { tasks.remove(it) }
            ?: return AuthTask(params.state.orEmpty()).apply { complete(Failure(UNKNOWN_TASK)) }
        when (params) {
            is OAuthParams.Error -> task.complete(Failure(params.error))
            is OAuthParams.Code -> thread(name = "auth-task", isDaemon = true) {
                val result: Result<String, String> = try {
                    Success(signInServer.exchangeCode(params.code))
                } catch (e: Exception) {
                    Failure(e.message ?: e.toString())
                }
                Handler(Looper.getMainLooper()).post { task.complete(result) }
            }
        }
        return task
    }

    fun cancelAuthTask(authTaskId: String) {
        tasks.remove(authTaskId)?.complete(Failure(CANCELLED))
    }
}
