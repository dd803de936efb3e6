package com.fensarel.nwapp.user.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shown when the server answers a password login with "-2": the account may not log in to this
 * client. Only tells the user so; the login screen stays.
 */
public class LoginTipDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("登录提示")
                .setMessage("该账号暂无登录权限，请联系管理员开通。")
                .setPositiveButton("我知道了", null)
                .create();
    }
}
