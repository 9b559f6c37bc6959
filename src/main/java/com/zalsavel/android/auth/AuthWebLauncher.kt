package com.zalsavel.android.auth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.ColorInt
import com.zalsavel.android.core.data.result.Failure
import com.zalsavel.android.core.data.result.Result
import com.zalsavel.android.core.data.result.Success

/**
 * Opens a sign-in page in the browser for a result, so that the activity's onActivityResult sees the user come back.
 */
class AuthWebLauncher {

    companion object {
        private const val REQUEST_CODE = 0x0A17
        // Custom Tabs extras: a browser that has them shows the page in a tab with this toolbar color
        private const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
        private const val EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR"
    }

    fun launchInBrowser(activity: Activity, uri: Uri, @ColorInt toolbarColor: Int): Result<Boolean, ActivityNotFoundException> {
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .putExtras(Bundle().apply { putBinder(EXTRA_SESSION, null) })
            .putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor)
        return try {
            activity.startActivityForResult(intent, REQUEST_CODE)
            Success(true)
        } catch (e: ActivityNotFoundException) {
            Failure(e)
        }
    }
}
