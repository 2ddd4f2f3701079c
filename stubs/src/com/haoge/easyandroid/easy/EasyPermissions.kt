// Stands in for the EasyAndroid library's EasyPermissions (com.haoge.easyandroid.easy).
package com.haoge.easyandroid.easy

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * Requests runtime permissions: shows the rational for those the user refused before, asks for
 * the missing ones, and reports whether all are granted.
 */
class EasyPermissions private constructor(private val permissions: Array<out String>) {
    private var rational: ((String, RationalChain) -> Boolean)? = null
    private var callback: ((Boolean) -> Unit)? = null
    private var notifier: PermissionAlwaysDenyNotifier? = null

    /** Return true to handle the chain yourself (call process() or cancel()). */
    fun rational(rational: (permission: String, chain: RationalChain) -> Boolean) = apply { this.rational = rational }

    fun callback(callback: (granted: Boolean) -> Unit) = apply { this.callback = callback }

    fun alwaysDenyNotifier(notifier: PermissionAlwaysDenyNotifier) = apply { this.notifier = notifier }

    fun request(activity: Activity) {
        val missing = missing(activity)
        if (missing.isEmpty()) callback?.invoke(true) else askRational(activity, missing, 0)
    }

    private fun missing(activity: Activity) =
        permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }

    private fun askRational(activity: Activity, missing: List<String>, index: Int) {
        if (index == missing.size) {
            PermissionFragment.start(activity, this, missing.toTypedArray())
            return
        }
        val permission = missing[index]
        val chain = RationalChain({ askRational(activity, missing, index + 1) }, { finish(false) })
        val waits = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) &&
            rational?.invoke(permission, chain) == true
        if (!waits) askRational(activity, missing, index + 1)
    }

    internal fun onRequested(activity: Activity) {
        val denied = missing(activity)
        if (denied.isEmpty()) return finish(true)
        val alwaysDenied = denied.filter { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        val notifier = notifier
        if (alwaysDenied.isEmpty() || notifier == null) return finish(false)
        notifier.request = this
        notifier.onAlwaysDeny(alwaysDenied.toTypedArray(), activity)
    }

    internal fun onBackFromSettings(activity: Activity) = finish(missing(activity).isEmpty())

    internal fun finish(granted: Boolean) {
        callback?.invoke(granted)
    }

    companion object {
        @JvmStatic
        fun create(vararg permissions: String) = EasyPermissions(permissions)
    }
}

/** Lets a rational continue the request (process) or stop it (cancel). */
class RationalChain internal constructor(private val onProcess: () -> Unit, private val onCancel: () -> Unit) {
    fun process() = onProcess()

    fun cancel() = onCancel()
}

/** Told about permissions the user denied for good; by default the request just fails. */
open class PermissionAlwaysDenyNotifier {
    internal var request: EasyPermissions? = null

    open fun onAlwaysDeny(permissions: Array<String>, activity: Activity) {
        cancel(activity)
    }

    /** Opens the app's settings page; the result is checked again when the user comes back. */
    fun goSetting(activity: Activity) {
        PermissionFragment.start(activity, request ?: return, null)
    }

    fun cancel(activity: Activity) {
        request?.finish(false)
    }
}

/** Headless fragment that receives the permission result, or the return from settings. */
class PermissionFragment : Fragment() {
    private var request: EasyPermissions? = null
    private var permissions: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        val permissions = permissions
        if (permissions != null) {
            requestPermissions(permissions, 1)
        } else {
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null)), 2)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val activity = activity
        remove()
        request?.onRequested(activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val activity = activity
        remove()
        request?.onBackFromSettings(activity)
    }

    private fun remove() {
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    internal companion object {
        fun start(activity: Activity, request: EasyPermissions, permissions: Array<String>?) {
            val fragment = PermissionFragment()
            fragment.request = request
            fragment.permissions = permissions
            activity.fragmentManager.beginTransaction().add(fragment, "EasyPermissions").commitAllowingStateLoss()
        }
    }
}
