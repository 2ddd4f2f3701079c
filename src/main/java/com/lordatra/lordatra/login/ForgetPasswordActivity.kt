/*
 * Drives the forgot-password form. Tapping tv_simulation flips between real and simulated account
 * modes and updates the title and the toggle label. Text watchers on the four inputs recompute
 * after every edit whether the submit button is selected and enabled. initPage wires these before
 * the user types. The watchers only react to later changes, so the button keeps its layout-defined
 * state until the first edit.
 */
package com.lordatra.lordatra.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

/***
 * 忘记密码
 */
class ForgetPasswordActivity :BaseActivity(), View.OnClickListener {
    override fun onClick(v: View?) {
        // Only tv_simulation registers this listener, so clicks from any other view fall through
        // the when with no effect.
        when(v?.id){
            R.id.tv_simulation ->{
                switchAccount()
            }
        }
    }

    override fun getLayout(): Int = R.layout.activity_forget_password

    override fun initPage(savedInstanceState: Bundle?) {
        setImaBack()
        val titleString = resources.getString(R.string.forget_password)
        setTitil(titleString)
        initView()
        check()
    }
    /**
     * Starts true, so the first tap switches to simulated mode; being a field initializer, it is
     * set at construction, before initPage runs.
     */
    private var isReal = true
    private fun initView() {
        findViewById<TextView>(R.id.tv_simulation).setOnClickListener(this)
    }

    /***
     * 真实账户模拟账户切换
     */
    private fun switchAccount() {
        // The title always names the current mode and the toggle names the other one: from real,
        // the title becomes the simulated-account string and the toggle offers the real account.
        if (isReal) {
            val titleString = resources.getString(R.string.simulation_account)
            setTitil(titleString)
            findViewById<TextView>(R.id.tv_simulation).text = resources.getString(R.string.real_account)
            isReal = false
        } else {
            val titleString = resources.getString(R.string.real_account)
            setTitil(titleString)
            findViewById<TextView>(R.id.tv_simulation).text = resources.getString(R.string.simulation_account)
            isReal = true
        }
    }

    /***
     *检测edt是否为空
     */
    private fun check() {
        findViewById<EditText>(R.id.edit_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The get-code control depends only on the phone field, so it becomes selected as
                // soon as one character is typed, whatever the other three fields hold.
                findViewById<TextView>(R.id.tv_get_code).isSelected = !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_phone).text.toString())
                isNull()
            }
        })
        findViewById<EditText>(R.id.edit_new_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isNull()
            }
        })
        findViewById<EditText>(R.id.edit_sure_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isNull()
            }
        })
        findViewById<EditText>(R.id.edit_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isNull()
            }
        })
    }

    /***
     * 检测内容是否为空，并设置提交按钮是否可点击
     */
    private fun isNull() {
        // Selected drives the look and enabled drives clickability, and both use the same
        // all-four-non-empty test. For example, with phone, code and new password filled but the
        // confirm field empty, the button stays unselected and disabled.
        findViewById<Button>(R.id.bth_commit).isSelected = !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_phone).text.toString())
                && !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_new_password).text.toString())
                && !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_sure_password).text.toString())
                && !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_code).text.toString())
        findViewById<Button>(R.id.bth_commit).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_phone).text.toString())
                && !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_new_password).text.toString())
                && !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_sure_password).text.toString())
                && !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_code).text.toString())

    }


}
