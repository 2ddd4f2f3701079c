// Stands in for the EasyHttp library's IProgressDialog (com.zhouyou.http.subsciber).
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {
    Dialog getDialog();
}
