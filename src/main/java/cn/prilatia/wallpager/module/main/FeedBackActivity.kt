/*
 * Collects an email address and feedback text, checks them, and sends them through
 * FeedBackRequestV4, which answers through this activity's callback methods. Submit stays disabled
 * until the feedback field holds at least 10 characters. Cancel and the title bar's left button
 * both leave the screen. On success the fields are cleared and a FeedBackDialog is shown whose
 * callback also leaves the screen; on error the returned message is shown as a toast. The dialog
 * is only built in initView, so showFeedBackDialog relies on initView having run first.
 */
package cn.prilatia.wallpager.module.main

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import cn.prilatia.view.toast.ToastUtils
import cn.prilatia.wallpager.R
import cn.prilatia.wallpager.base.BaseActivity
import cn.prilatia.wallpager.function.account.AccountValidatorUtil
import cn.prilatia.wallpager.function.statistics.StatisticsUtil
import cn.prilatia.wallpager.function.statistics.umeng.UMengDefines
import cn.prilatia.wallpager.module.main.dialog.FeedBackDialog
import cn.prilatia.wallpager.network.v4.request.FeedBackRequestV4
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedBackActivity : BaseActivity(), View.OnClickListener, FeedBackRequestV4.FeedBackReqCallback {
    override fun getName(): String = TAG

    protected val TAG: String = "FeedBackActivity"
    // Built with this activity as its callback when the activity is constructed, and reused for
    // every submit.
    private var mFeedBackRequestV4: FeedBackRequestV4 = FeedBackRequestV4(this)
    private var mFeedBackDialog: FeedBackDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        initData()
        initView()
    }

    override fun initView() {
        title_bar.setLeftBtnListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        btn_submit.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)

        // Starts disabled because the field starts empty; the watcher below switches it on once
        // enough text is typed.
        btn_submit.isEnabled = false

        et_feed_back.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the field itself rather than s. For example, 9 characters keep submit
                // disabled and 10 enable it.
                val feedbackLength = et_feed_back.text.length
                btn_submit.isEnabled = feedbackLength >= 10
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        //初始化对话框
        mFeedBackDialog = FeedBackDialog(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cancel -> {
                StatisticsUtil.onEvent(this, UMengDefines.FeedBackActivity_Btn_Cancel)
                onBackPressed()
            }
            R.id.btn_submit -> {
                StatisticsUtil.onEvent(this, UMengDefines.FeedBackActivity_Btn_Submit)
                val email = et_email.text.toString()
                val feedback = et_feed_back.text.toString()

                // Empty and malformed emails show the same toast, and each failed check returns
                // before any request is sent.
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToast(this, R.string.acc_email)
                    return
                }
                if (!AccountValidatorUtil.isEmail(email)) {
                    ToastUtils.showToast(this, R.string.acc_email)
                    return
                }
                if (TextUtils.isEmpty(feedback)) {
                    ToastUtils.showToast(this, R.string.acc_feedback_empty)
                    return
                }

                mFeedBackRequestV4.setArgument(email, feedback).requestFeedBack()
            }
        }
    }

    override fun onFeedBackReqError(errorMsg: String?) {
        ToastUtils.showToast(this, errorMsg)
    }

    override fun onFeedBackReqSuccess() {
        showFeedBackDialog()
    }

    private fun showFeedBackDialog() {
        // The fields are cleared before the isShowing check, so they empty on every success.
        // Clearing the feedback field also fires the watcher, which disables submit again.
        et_email.setText("")
        et_feed_back.setText("")
        // An already visible dialog is left alone, so no second callback is added and show is not
        // called again.
        if (mFeedBackDialog!!.isShowing) {
            return
        }
        mFeedBackDialog!!
                .addFeedBackDialogCallback(object : FeedBackDialog.FeedBackDialogCallback {
                    override fun onClickView(v: View?) {
                        onBackPressed()
                    }
                }
                )
                .show()
    }
}
