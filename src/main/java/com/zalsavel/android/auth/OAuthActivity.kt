/*
 * Runs one browser-based OAuth step in its own task. It is started with an auth URI, a toolbar
 * color, an auth task id and the caller's task id. On first resume it launches the browser once,
 * and the redirect comes back as intent data in onCreate or onNewIntent, whose OAuth parameters
 * are handed to AuthManager.continueAuthTask. Two flags, saved across recreation, decide on each
 * resume whether to launch, wait, or cancel the auth task and finish. While the flow runs, the
 * calling task is hidden from recents, and it is brought back to front when a callback arrives or
 * the flow ends.
 */
package com.zalsavel.android.auth

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import com.zalsavel.android.auth.tasks.extractOAuthParamsOrNull
import com.zalsavel.android.core.data.result.Failure
import com.zalsavel.android.core.data.result.Success

internal class OAuthActivity : Activity() {

    companion object {
        private const val STATE_DID_LAUNCH_IN_CUSTOM_TAB = "STATE_DID_LAUNCH_IN_CUSTOM_TAB"
        private const val STATE_RETURNED_FROM_CUSTOM_TAB = "STATE_RETURNED_FROM_CUSTOM_TAB"

        const val INTENT_KEY_AUTH_URI = "INTENT_KEY_AUTH_URI"
        const val INTENT_KEY_CALLING_TASK_ID = "INTENT_KEY_CALLING_TASK_ID"
        const val INTENT_KEY_AUTH_TASK_ID = "INTENT_KEY_AUTH_TASK_ID"

        const val INTENT_KEY_TOOLBAR_COLOR = "INTENT_KEY_TOOLBAR_COLOR"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this activity. With the default
         * taskId of -1, the caller's task is looked up by that value.
         */
        internal fun intent(
            context: Context,
            uri: Uri,
            @ColorInt toolbarColor: Int,
            authTaskId: String,
            taskId: Int = -1
        ): Intent {
            return Intent(context, OAuthActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_KEY_CALLING_TASK_ID, taskId)
                .putExtra(INTENT_KEY_AUTH_TASK_ID, authTaskId)
                .putExtra(INTENT_KEY_AUTH_URI, uri)
                .putExtra(INTENT_KEY_TOOLBAR_COLOR, toolbarColor)
        }

        /**
         * Passes the caller's real task id so that task can be hidden during the flow and
         * refocused afterwards.
         */
        internal fun intent(activity: Activity, uri: Uri, @ColorInt toolbarColor: Int, authTaskId: String): Intent {
            return intent(activity, uri, toolbarColor, authTaskId, activity.taskId)
        }
    }

    private val authManager: AuthManager by ServiceLocatorDelegate(AuthManager::class.java)
    private val authWebLauncher: AuthWebLauncher by ServiceLocatorDelegate(AuthWebLauncher::class.java)

    /**
     * null means the browser has not been launched yet, or a relaunch was requested. Otherwise it
     * holds the launcher's Success value, where false is treated on resume as "left and came
     * back".
     */
    private var didLaunchInCustomTab: Boolean? = null
    /**
     * Set by any activity result. Combined with absent intent data, it makes onResume cancel the
     * auth task.
     */
    private var didReturnFromCustomTab = false

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val uri = intent?.data

        if (uri != null) {
            // Stores the callback URI on the activity's own intent, so a later onResume sees
            // non-null data and does not cancel.
            getIntent().data = uri
            handleCallback(uri)

        } else if (hasRequiredExtras()) {
            // we might need to launch the browser again
            didLaunchInCustomTab = null
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key leaves the flag null, so after recreation the browser is launched only if
        // it had not been launched before.
        didReturnFromCustomTab = savedInstanceState?.getBoolean(STATE_RETURNED_FROM_CUSTOM_TAB, false) ?: false
        didLaunchInCustomTab = savedInstanceState?.takeIf { it.containsKey(STATE_DID_LAUNCH_IN_CUSTOM_TAB) }
            ?.getBoolean(STATE_DID_LAUNCH_IN_CUSTOM_TAB)

        hideCallingTaskFromRecents()

        val uri = intent?.data

        if (uri != null) {
            handleCallback(uri)
        } else if (!hasRequiredExtras()) {
            finishFlow()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(STATE_RETURNED_FROM_CUSTOM_TAB, didReturnFromCustomTab)
        didLaunchInCustomTab?.also {
            outState.putBoolean(STATE_DID_LAUNCH_IN_CUSTOM_TAB, it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        didReturnFromCustomTab = true
    }

    override fun onResume() {
        super.onResume()

        when {
            // This branch runs on the first resume with extras. A missing or wrongly typed auth
            // URI extra throws instead of finishing.
            didLaunchInCustomTab == null && hasRequiredExtras() -> {
                val authUri = intent.getParcelableExtra<Uri>(INTENT_KEY_AUTH_URI)
                    ?: throw IllegalArgumentException(
                        """
                    Unexpected type for intent extra $INTENT_KEY_AUTH_URI, expected ${Uri::class.java.name}"
                """.trimIndent()
                    )
                @ColorInt val toolbarColor = intent.getIntExtra(INTENT_KEY_TOOLBAR_COLOR, Color.BLACK)
                // Success records whether a custom tab was used. Failure cancels the auth task,
                // when an id was given, and ends the flow.
                when (val launchResult = authWebLauncher.launchInBrowser(this, authUri, toolbarColor)) {
                    is Success -> didLaunchInCustomTab = launchResult.value
                    is Failure -> {
                        intent.getStringExtra(INTENT_KEY_AUTH_TASK_ID)?.also {
                            authManager.cancelAuthTask(it)
                        }
                        finishFlow()
                    }
                }
            }
            (didReturnFromCustomTab || didLaunchInCustomTab == false) && intent.data == null -> {

                intent.getStringExtra(INTENT_KEY_AUTH_TASK_ID)?.also {
                    authManager.cancelAuthTask(it)
                }

                finishFlow()
            }
        }
    }

    override fun onBackPressed() {
        // Back finishes the flow directly and, unlike the onResume paths, does not call
        // cancelAuthTask.
        finishFlow()
    }

    /**
     * Only the URI and color extras are checked; the auth and calling task ids are optional.
     */
    private fun hasRequiredExtras() = intent.hasExtra(INTENT_KEY_AUTH_URI) && intent.hasExtra(INTENT_KEY_TOOLBAR_COLOR)

    private fun handleCallback(uri: Uri) {
        bringCallingTaskToFront()

        setContentView(com.zalsavel.android.sdk.core.R.layout.activity_oauth)

        val spinner = findViewById<View>(com.zalsavel.android.sdk.core.R.id.spinner)
        spinner.visibility = View.VISIBLE

        // A URI without OAuth parameters ends the flow at once. Otherwise the spinner stays until
        // the auth task reports any result.
        uri.extractOAuthParamsOrNull()?.also {
            authManager.continueAuthTask(it).registerResultListener {
                finishFlow()
            }
        } ?: finishFlow()
    }

    fun finishFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, finishAndRemoveTask also drops this activity's task from
            // recents before the caller is shown again.
            finishAndRemoveTask()
        } else {
            finish()
        }
        bringCallingTaskToFront()
    }

    private fun bringCallingTaskToFront() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getCallingTask()?.also { task ->
                task.setExcludeFromRecents(false)
                task.moveToFront()
            }
        }
    }

    private fun hideCallingTaskFromRecents() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getCallingTask()?.setExcludeFromRecents(true)
        }
    }

    private fun getCallingTask(): ActivityManager.AppTask? {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null
        }

        // Matches the caller by TaskInfo.taskId on API 29 and later, and by the older id field
        // below that.
        return getActivityManager()?.appTasks?.find { appTask ->
            val taskId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) appTask.taskInfo.taskId else appTask.taskInfo.id
            taskId == getCallingTaskId()
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getActivityManager(): ActivityManager? {
        return getSystemService(ACTIVITY_SERVICE) as? ActivityManager
    }

    private fun getCallingTaskId(): Int? {
        // Int.MIN_VALUE is returned when the calling task extra is absent.
        return intent?.getIntExtra(INTENT_KEY_CALLING_TASK_ID, Int.MIN_VALUE)
    }
}
