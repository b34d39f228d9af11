/*
 * Runs face capture on top of IproovFragment and connects it to the verification activity through
 * callback and to a loading overlay, acting as that overlay's LoadingCallback. Each time scanning
 * starts (view creation, startIproov, retry), the stored ReportingModel gets the face scan marked
 * as its drop-off point and is written back. View teardown and cancel add the capture duration to
 * face time. The first progress report opens a WAIT overlay, and getTitle, getDescription and the
 * retry-button methods answer it according to whether error is set and retryable. error is kept
 * across recreation in the saved-state bundle, and a finished scan moves on to UploadFragment.
 */
package com.ixrerex.nv.iproov.view.fragment

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixrerex.analytics.IxrerexAnalytics
import com.ixrerex.analytics.MobileEvents
import com.ixrerex.analytics.Screen
import com.ixrerex.analytics.UserAction
import com.ixrerex.commons.utils.DeviceRotationManager
import com.ixrerex.core.data.document.ScanSide
import com.ixrerex.core.mvp.presenter.RequiresPresenter
import com.ixrerex.iproov.view.fragment.IproovFragment
import com.ixrerex.nv.R
import com.ixrerex.nv.iproov.presentation.NVIproovPresenter
import com.ixrerex.nv.models.ReportingModel
import com.ixrerex.nv.view.fragment.INetverifyActivityCallback
import com.ixrerex.nv.view.fragment.INetverifyFragmentCallback
import com.ixrerex.nv.view.fragment.LoadingView
import com.ixrerex.nv.view.fragment.UploadFragment
import com.ixrerex.persistence.DataAccess
import com.ixrerex.sdk.exception.IxrerexError
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@RequiresPresenter(NVIproovPresenter::class)
class NVIproovFragment : IproovFragment<NVIproovPresenter, INetverifyFragmentCallback>(), INetverifyActivityCallback, LoadingView.LoadingCallback {

    companion object {
        /**
         * The bundle becomes the fragment's arguments as given, so a null bundle leaves arguments
         * null.
         */
        fun newInstance(tagAccessData: Bundle?): NVIproovFragment {
            val fragment = NVIproovFragment()
            fragment.arguments = tagAccessData
            return fragment
        }
    }

    /**
     * Null until the first progress report creates it, then reused for as long as it is showing.
     */
    private var loadingView: LoadingView? = null
    private var currentProgressMessage = ""
    /**
     * Drives the ERROR text and the retry-or-cancel choice; it is restored in onCreate, saved in
     * onSaveInstanceState and cleared by a retry.
     */
    private var error: IxrerexError? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        callback.registerActivityCallback(this)
        // The saved value may be null or missing, so the type check keeps error null unless a
        // IxrerexError was stored.
        if (savedInstanceState != null && savedInstanceState.getSerializable("IxrerexError") is IxrerexError) {
            error = savedInstanceState.getSerializable("IxrerexError") as IxrerexError
        }
    }

    override fun setStatusbarColor(color: Int) { super.setStatusBarColor(color) }
    override fun isRunningTest(): Boolean { return callback?.isRunningTest ?: false }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // If no ReportingModel is stored, the load returns null and nothing is written.
        DataAccess.load(context, ReportingModel::class.java)?.let { reportingModel ->
            reportingModel.setDropOff(Screen.SCAN, ScanSide.FACE)
            DataAccess.update(context, ReportingModel::class.java, reportingModel)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Adds the base class's duration to face time; CancelClickListener calls the same method.
        addReporting()
    }

    override fun onProgress(percentage: Int, message: String) {
        super.onProgress(percentage, message)
        // A new overlay is built only when none is showing, so progress at 10% and then 50% reuses
        // the first overlay rather than stacking a second.
        if (loadingView == null || !loadingView!!.isShowing){
            loadingView = callback?.getLoadingView(this, LoadingView.ViewState.WAIT)
            loadingView?.build(true, false)
            loadingView?.show(true, null, 0)
        }
    }

    fun dismissLoading() {
        // Hides only a showing overlay, so calling this when nothing is shown does nothing.
        if (loadingView != null && loadingView!!.isShowing) {
            loadingView!!.show(false, null)
        }
    }

    override fun onStart() {
        super.onStart()
        // The automation string is the scan string with "face" appended.
        callback.setUiAutomationString(resources.getString(R.string.netverify_automation_scan) + "face")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null error is stored as well; onCreate's type check then leaves error null.
        outState.putSerializable("IxrerexError", error)
    }

    // Resolves the given theme attribute and uses its color as the host background
    inner class ScreenBackgroundRunnable(val attrId: Int): Runnable {
        /**
         * context!! throws if the fragment is detached; resolveAttribute follows references, so
         * data holds the final color.
         */
        override fun run() {
            val theme = context!!.theme
            val typedValue = TypedValue()
            theme.resolveAttribute(attrId, typedValue, true)

            callback.setBackgroundColor(typedValue.data)
        }
    }

    override fun onBackButtonPressed(): Boolean {
        activity?.let {
            // Only while attached to an activity are the action bar and the window-background
            // color restored, before the base class handles back.
            callback?.hideActionbar(false, null, ScreenBackgroundRunnable(android.R.attr.windowBackground))
        }
        loadingView?.show(false, null)
        return super.onBackButtonPressed()
    }

    override fun onResume() {
        super.onResume()
        callback.animateActionbar(true, false, null, null, null)
    }

    private fun addReporting() {
        DataAccess.load(context, ReportingModel::class.java)?.let { reportingModel ->
            reportingModel.addFaceMs(duration)
            DataAccess.update(context, ReportingModel::class.java, reportingModel)
        }
    }

    /**
     * The drop-off is recorded before capture begins, so the report names the face scan even if
     * capture never ends.
     */
    override fun startIproov() {
        DataAccess.load(context, ReportingModel::class.java)?.let { reportingModel ->
            reportingModel.setDropOff(Screen.SCAN, ScanSide.FACE)
            DataAccess.update(context, ReportingModel::class.java, reportingModel)
        }
        super.startIproov()
    }

    override fun getRotationManager(): DeviceRotationManager {
        return callback.rotationManager
    }

    /**
     * Showing a retry screen here only takes away the waiting overlay.
     */
    override fun showRetryScreen() {
        dismissLoading()
    }

    override fun scanComplete(allPartsFinished: Boolean) {
        // allPartsFinished is not read: the window background is restored and the upload screen
        // starts with a fade-out in every case.
        callback.hideActionbar(false, null, ScreenBackgroundRunnable(android.R.attr.windowBackground))
        callback.startFragment(UploadFragment(), true, 0, R.animator.nv_fade_out)
    }

    override fun getTitle(viewState: LoadingView.ViewState?): String {
        var title = ""
        // Any state other than WAIT or ERROR, including null, gets an empty title; ERROR also sets
        // the automation id.
        if (viewState == LoadingView.ViewState.WAIT) {
            title = getString(R.string.netverify_scanview_analyzing_biometrics)
        } else if (viewState == LoadingView.ViewState.ERROR) {
            title = getString(R.string.netverify_upload_error)
            callback.setUiAutomationId(R.string.netverify_automation_error)
        }

        return title
    }

    override fun getDescription(viewState: LoadingView.ViewState?): String {
        var description = ""
        if (viewState == LoadingView.ViewState.WAIT) {
            description = currentProgressMessage
        } else if (viewState == LoadingView.ViewState.ERROR && error != null && context != null) {
            description = error!!.getLocalizedError(context)
        }

        return description
    }

    override fun getRetryButtonTitle(): Int {
        // The label is retry only for a retryable error; no error, or a non-retryable one, gives
        // cancel.
        return if (error != null && error!!.isRetryable) R.string.ixrerex_button_retry else R.string.ixrerex_button_cancel
    }

    override fun getRetryButtonOnClickListener(): View.OnClickListener {
        // Uses the same test as getRetryButtonTitle, so the label and the action match; the cancel
        // listener keeps the error from this moment.
        return if (error != null && error!!.isRetryable) RetryClickListener() else CancelClickListener(error)
    }

    override fun getHostActivity(): Activity? {
        return activity
    }

    /**
     * Holds the error captured when it was built, so later changes to the fragment's field don't
     * change what presenter.cancel receives.
     */
    inner class CancelClickListener(private val error: IxrerexError?): View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            addReporting()
            presenter?.cancel(error)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    inner class RetryClickListener: View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            alertDialog?.dismiss()
            v.isEnabled = false

            // The retry event is logged with the error code only when an error exists, and
            // clearing it makes the retry-button methods and getDescription see no error
            // afterwards.
            error?.let {
                IxrerexAnalytics.add(MobileEvents.userAction(IxrerexAnalytics.getSessionId(), Screen.ERROR, UserAction.RETRY, it.errorCode))
                error = null
            }

            DataAccess.load(context, ReportingModel::class.java)?.let { reportingModel ->
                reportingModel.setDropOff(Screen.SCAN, ScanSide.FACE)
                DataAccess.update(context, ReportingModel::class.java, reportingModel)
            }

            // The presenter retries first, then the overlay goes back to its waiting state.
            presenter?.retry()
            loadingView?.update(LoadingView.ViewState.WAIT)

            v.isEnabled = true
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
