/*
 * Bank card form that enables its submit button btn_bank_commit only while all four EditTexts
 * (edit_bank_num, edit_bank_account, edit_bank_account_opening, edit_bank_address) are non-empty.
 * checkEdit attaches one TextWatcher per field, and each one calls isEditNull from onTextChanged,
 * so the button state is recomputed on every edit of any field. isEditNull looks every view up
 * again through findViewById on each call and keeps no fields, so the activity holds no state of
 * its own. initPage must call checkEdit before the first isEditNull, or edits made before the
 * watchers exist would go unchecked.
 */
package com.lordatra.lordatra.account.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

class AddBankCardActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_add_bank_card
    override fun initPage(savedInstanceState: Bundle?) {
        setImaBack()
        checkEdit()
        // Watchers only fire on change, so without this initial check the button would keep
        // whatever enabled state the layout declares until the first keystroke.
        isEditNull()
    }

    /**
     * The four watchers are identical and only onTextChanged acts; by then the new text is already
     * in the field, so isEditNull sees the updated value.
     */
    private fun checkEdit() {
        val cardNum = findViewById<EditText>(R.id.edit_bank_num)
        cardNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isEditNull()
            }
        })
        val bankName = findViewById<EditText>(R.id.edit_bank_account)
        bankName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isEditNull()
            }
        })
        val branch = findViewById<EditText>(R.id.edit_bank_account_opening)
        branch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isEditNull()
            }
        })
        val bankAddress = findViewById<EditText>(R.id.edit_bank_address)
        bankAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isEditNull()
            }
        })

    }

    /**
     * Checks fields in the order card number, account, opening branch, address and stops at the
     * first empty one. TextUtils.isEmpty treats null and "" as empty, but whitespace counts as
     * filled, so a field holding a single space passes. Example: num "6222", account "A", branch
     * "", address "X" disables the button at the branch check without reading the address.
     */
    private fun isEditNull() {
        val carsNum = findViewById<EditText>(R.id.edit_bank_num).text.toString()
        if (!TextUtils.isEmpty(carsNum)) {
            val bankName= findViewById<EditText>(R.id.edit_bank_account).text.toString()
            if(!TextUtils.isEmpty(bankName)) {
                val branch= findViewById<EditText>(R.id.edit_bank_account_opening).text.toString()
                if(!TextUtils.isEmpty(branch)) {
                    val bankAddress= findViewById<EditText>(R.id.edit_bank_address).text.toString()
                    if(!TextUtils.isEmpty(bankAddress)) {
                        val btn= findViewById<Button>(R.id.btn_bank_commit)
                        // All four filled: the button is selected and enabled; in every other branch
                        // it is neither.
                        btn.isSelected = true
                        btn.isEnabled = true
                        return
                    }else{
                        // Address empty while the other three are filled: the button still turns
                        // off.
                        val btn= findViewById<Button>(R.id.btn_bank_commit)
                        btn.isSelected = false
                        btn.isEnabled = false
                        return
                    }
                }else{
                    val btn= findViewById<Button>(R.id.btn_bank_commit)
                    btn.isSelected = false
                    btn.isEnabled = false
                    return
                }
            }else{
                val btn= findViewById<Button>(R.id.btn_bank_commit)
                btn.isSelected = false
                btn.isEnabled = false
                return
            }
        }else{
            // Card number empty: the later fields are never read.
            val btn= findViewById<Button>(R.id.btn_bank_commit)
            btn.isSelected = false
            btn.isEnabled = false
            return
        }
    }
}
