/*
 * Runs the login screen. The login button starts disabled and is re-evaluated by watchers on the
 * username and password fields. Click listeners close the screen, open the forgot-password or
 * registration screens, or flip between real and simulated login. That toggle rewrites the toggle
 * label, the title and the tv_txt caption, then plays a short scale pulse on the caption.
 */
package com.lordatra.lordatra.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

/***
 * 登陆
 */
class LoginActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_login

    override fun initPage(savedInstanceState: Bundle?) {
        // Watchers fire only on text changes, so the button is disabled here explicitly; otherwise
        // it would be clickable with both fields empty until the first keystroke.
        findViewById<Button>(R.id.btn_login).isEnabled = false
        val titleString = resources.getString(R.string.login)
        setTitil(titleString)
        setImaBack()
        checkEdit()
        initViewClick()
    }
    private fun initViewClick() {

        //登录
        findViewById<Button>(R.id.btn_login).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }

        })
        //忘记密码
        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                doIntent(ForgetPasswordActivity())
            }

        })
        //注册
        findViewById<TextView>(R.id.tv_register).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                doIntent(RealAccountActivity())
            }

        })
        //模拟
        findViewById<TextView>(R.id.tv_simulation).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // In each branch the toggle label names the mode a tap would switch to, while the
                // title and caption describe the mode now in effect.
                if (isReal) {
                    findViewById<TextView>(R.id.tv_simulation).text = resources.getString(R.string.real_t)
                    val titleString = resources.getString(R.string.simulation)
                    setTitil(titleString)
                    findViewById<TextView>(R.id.tv_txt).text = resources.getString(R.string.simulation_account_login)
                    animoltion(findViewById(R.id.tv_txt))
                    isReal = false
                } else {
                    findViewById<TextView>(R.id.tv_simulation).text = resources.getString(R.string.simulation)
                    var titleString = resources.getString(R.string.real_t)
                    setTitil(titleString)
                    findViewById<TextView>(R.id.tv_txt).text = resources.getString(R.string.account_login)
                    animoltion(findViewById(R.id.tv_txt))
                    isReal = true
                }
            }

        })

    }
    /**
     * Defaults to real login; as a field initializer it is set before initPage attaches the
     * listener that reads it.
     */
    private var isReal = true

    private fun checkEdit() {
        findViewById<EditText>(R.id.edit_username).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isNull()
            }
        })
        findViewById<EditText>(R.id.edit_password).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isNull()
            }
        })
    }

    private fun isNull(){
        // Each field needs at least one character, and whitespace counts, so a username of a
        // single space passes.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_username).text.toString())
                &&!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_password).text.toString())){
            findViewById<Button>(R.id.btn_login).isEnabled = true
            findViewById<Button>(R.id.btn_login).isSelected = true
            return
        }
        // Reached whenever either field is empty, so clearing one field after both were filled
        // disables and deselects the button again.
        findViewById<Button>(R.id.btn_login).isEnabled = false
        findViewById<Button>(R.id.btn_login).isSelected = false
    }
    /***
     * 放大
     */
    private fun animoltion(mTextView: TextView) {
        val mAnimationSet = AnimationSet(true)
        // Scales both axes from 1 to 1.15 around the view's centre, since both pivots are 0.5 of
        // its own size; a 200 px wide caption grows to 230 px, 15 px on each side.
        val mScaleAnimation = ScaleAnimation(1f, 1.15f, 1f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mScaleAnimation.duration = 100
        mAnimationSet.addAnimation(mScaleAnimation)
        // With fillAfter false the caption snaps back to its normal size once the 100 ms run ends,
        // so repeated taps pulse rather than keep growing.
        mAnimationSet.fillAfter = false
        mTextView.startAnimation(mAnimationSet)
    }
}
