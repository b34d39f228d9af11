/*
 * Supplies the face-capture screen to the plugin host: preload does nothing, and getFragment hands
 * the optional arguments straight to NVIproovFragment.newInstance.
 */
package com.ixrerex.nv.iproov

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ixrerex.core.plugins.FragmentPlugin
import com.ixrerex.nv.iproov.view.fragment.NVIproovFragment

class NVIproovPlugin : FragmentPlugin {

    override fun preload(context: Context?) {
    }

    override fun getFragment(optArgs: Bundle?): Fragment {
        // Create and return IProov fragment
        return NVIproovFragment.newInstance(optArgs)
    }
}
