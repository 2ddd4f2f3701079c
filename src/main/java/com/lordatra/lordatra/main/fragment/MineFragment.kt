/*
 * Turns taps on the account tab into navigation. initPage registers this fragment as the single
 * click listener for every item, and onClick dispatches on the view id: most items open an
 * activity through doIntent, while two items that are not yet available show a Toast. The user
 * name and the login item both lead to LoginActivity.
 */
package com.lordatra.lordatra.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.lordatra.lordatra.R
import com.lordatra.lordatra.account.activity.AccountWithdrawalActivity
import com.lordatra.lordatra.account.activity.AccountdepositActivity
import com.lordatra.lordatra.account.activity.BankManagerActivity
import com.lordatra.lordatra.account.activity.FundDetailsActivity
import com.lordatra.lordatra.account.activity.PersonInfoAcitivity
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.login.LoginActivity
import com.lordatra.lordatra.utils.BigdecimalUtils
import com.lordatra.lordatra.verified.VerifiedActivity
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment(), View.OnClickListener {
    override fun initPage(savedInstanceState: Bundle?) {
        initViewClick()
    }


    // A view only reaches onClick if it is registered here, so a new item needs both a
    // registration and a matching branch in onClick.
    private fun initViewClick() {
        //资金管理
        tv_account_deposit.setOnClickListener(this)
        tv_account_withdrawal.setOnClickListener(this)
        tv_fund_record.setOnClickListener(this)

        //银行卡管理
        tv_bankcard_manager.setOnClickListener(this)

        //通用
        tv_problem.setOnClickListener(this)
        tv_customer_service.setOnClickListener(this)

        //个人
        tv_user.setOnClickListener(this)
        img_user.setOnClickListener(this)

        //认证
        img_verified.setOnClickListener(this)

        //登录
        tv_login.setOnClickListener(this)


    }


    // The when has no else branch, so taps on any other view id do nothing.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_account_deposit -> doIntent(AccountdepositActivity())         //充值
            R.id.tv_account_withdrawal -> doIntent(AccountWithdrawalActivity())   //提现
            R.id.tv_fund_record -> doIntent(FundDetailsActivity())                //资金记录

            R.id.tv_bankcard_manager -> doIntent(BankManagerActivity())               //银行卡管理

            //开放等待
            R.id.tv_customer_service -> Toast.makeText(activity, "暂未开放", Toast.LENGTH_SHORT).show()         //联系客服
            // Shows a short Toast, and the numbers in its text are fixed literals rather than
            // computed values.
            R.id.tv_problem -> {
                BigdecimalUtils.growthRate(28198.00, 28195.00, 2)

                Toast.makeText(
                    activity,
                    "暂未开放: ${3.0}  ${10.0}",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }      //疑难解决

            R.id.tv_user -> doIntent(LoginActivity())      //登录/注册
            R.id.img_user -> doIntent(PersonInfoAcitivity())      //个人信息

            // The verification icon opens VerifiedActivity.
            R.id.img_verified -> doIntent(VerifiedActivity())

            //退出登录
            R.id.tv_login -> doIntent(LoginActivity())
        }

    }

    override fun getLayout(): Int {
        return R.layout.fragment_mine
    }


}
