/*
 * Drives the login screen, which offers two tabs: account plus password plus an image captcha, and
 * phone plus an SMS code. Each path checks its inputs locally, then calls the UserService through
 * Retrofit callbacks. A successful call stores the session in SpUtil and calls refreshToken, which
 * fetches a token, opens MainActivity and finishes this activity. When the server accepts a
 * password that fails PW_PATTERN, login stops and a change-password popup opens instead; that
 * popup's success also ends in refreshToken. A Handler and a Runnable count down the SMS button
 * after a code is sent.
 */
package com.fensarel.nwapp.user.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fensarel.nwapp.MainActivity;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseActivity;
import com.fensarel.nwapp.bean.TestPhone;
import com.fensarel.nwapp.bean.user.ResetPwdEntity;
import com.fensarel.nwapp.bean.user.UserEntity;
import com.fensarel.nwapp.event.LoginEvent;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RestResult;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.UserService;
import com.fensarel.nwapp.update.UpdateUtil;
import com.fensarel.nwapp.util.Base64Utils;
import com.fensarel.nwapp.util.LogUtil;
import com.fensarel.nwapp.util.MD5Utils;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.view.ImageCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    private EditText account, passwordStr; // 手机号邮箱，密码
    private RelativeLayout rl_root_view;
    private static final String TAG = "LoginActivity";
    private Button loginBtn;
    /**
     * The six negative lookaheads reject a password made only from one or two of the character
     * groups named in them, and the final class requires eight or more allowed characters. For
     * example, "abcd1234" is rejected by the letters-and-digits lookahead, while "abcd123!"
     * passes. Both loginMainActivity and the popup in restPwd check against it.
     */
    public String PW_PATTERN = "^^(?![a-zA-z]+$)(?!\\d+$)(?![!@,.#$%^&*_-]+$)(?![a-zA-z\\d]+$)(?![a-zA-z!@,.#$%^&*_-]+$)(?![\\d!@,.#$%^&*_-]+$)[a-zA-Z\\d!@,.#$%^&*_-]{8,}$";
    private ImageView ivEye;
    /**
     * True means the main password field is currently masked, so the next eye tap reveals it.
     * Starts true, matching the masked field.
     */
    private boolean isShowPsd = true;
    /**
     * Eye-toggle states for the three popup fields, kept the same way as isShowPsd. They are
     * activity fields rather than locals, so each keeps its value for as long as the activity
     * lives.
     */
    private boolean isShowOldPsd = true;
    private boolean isShowNewPsd = true;
    private boolean isShowNewAgainPsd = true;
    private ImageView ivVerifyCode;
    private EditText etVerifyCode;
    private TextView tvResetPwd;
    /**
     * Parsed from the test_phone.json asset on each password-login tap. loginMainActivity uses it
     * so that numbers found in it skip the password-strength check.
     */
    private TestPhone testPhone;
    /**
     * Lowercased text of the captcha currently shown. It is regenerated in initEdit and on each
     * captcha tap, and compared with the lowercased input, so the check ignores case.
     */
    private String realCode;
    private Button btn_getcode, btn_login_new;
    private LinearLayout pwd_login_content, code_login_content;
    private EditText et_input_acount_new, et_input_code;
    /**
     * SMS code returned by the verify call. Code login is refused while it is empty and otherwise
     * needs an exact, case-sensitive match.
     */
    private String verify;
    /**
     * The two tab headers: pre_ll0 shows the password form and pre_ll1 shows the code form. The
     * pre_tv and pre_v views are their labels and underline markers.
     */
    private LinearLayout pre_ll0;
    private LinearLayout pre_ll1;
    private TextView pre_tv0;
    private TextView pre_tv1;
    private View pre_v0;
    private View pre_v1;


    /**
     * Passes the login layout and two further settings to BaseActivity, which builds the screen
     * from them.
     */
    public LoginActivity() {
        super(R.layout.user_activity_login, true, -1);
    }

    /**
     * Binds every view before initEdit runs, because initEdit writes into account, passwordStr and
     * ivVerifyCode.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loginBtn = (Button) $(R.id.btn_login);
        pwd_login_content = (LinearLayout) $(R.id.pwd_login_content);
        code_login_content = (LinearLayout) $(R.id.code_login_content);
        et_input_acount_new = (EditText) $(R.id.et_input_acount_new);
        et_input_code = (EditText) $(R.id.et_input_code);
        btn_getcode = (Button) $(R.id.btn_getcode);
        btn_login_new = (Button) $(R.id.btn_login_new);
        pre_ll0 = (LinearLayout) $(R.id.pre_ll0);
        pre_ll1 = (LinearLayout) $(R.id.pre_ll1);

        pre_tv0 = (TextView) $(R.id.pre_tv0);
        pre_tv1 = (TextView) $(R.id.pre_tv1);

        pre_v0 = $(R.id.pre_v0);
        pre_v1 = $(R.id.pre_v1);


        account = (EditText) $(R.id.et_input_acount);
        passwordStr = (EditText) $(R.id.et_input_password);
        rl_root_view = (RelativeLayout) $(R.id.rl_root_view);
        ivEye = (ImageView) $(R.id.iv_eye);
        etVerifyCode = findViewById(R.id.et_input_image);
        ivVerifyCode = findViewById(R.id.iv_verify_code);
        tvResetPwd = findViewById(R.id.tv_rest_pwd);

        initEdit();
    }


    /**
     * Prefills the password form from saved preferences and draws the first captcha. Without that
     * captcha, realCode would stay null and no password login could pass.
     */
    private void initEdit() {
        String userName = SpUtil.getUserName(this);
        String password = SpUtil.getPassword(this);
        if (!TextUtils.isEmpty(userName)) {
            account.setText(userName);
            account.setSelection(userName.length());
        }
        if (!TextUtils.isEmpty(password)) {
            // The saved password is stored as Base64 by the login paths, so it is decoded here
            // before display. Code login saves an empty string, which skips this branch.
            String base64Decode = Base64Utils.getFromBase64(password);
            passwordStr.setText(base64Decode);
        }
        //设置图片验证码

        ivVerifyCode.setImageBitmap(ImageCode.getInstance().createBitmap());
        // Read after createBitmap so realCode matches the image that was just drawn.
        realCode = ImageCode.getInstance().getCode().toLowerCase();
    }


    @Override
    protected void setListener() {
        // The activity is the single click listener, and onClick dispatches on view id. Any new
        // clickable view must be registered here.
        super.setListener();
        loginBtn.setOnClickListener(this);
        ivEye.setOnClickListener(this);

        ivVerifyCode.setOnClickListener(this);
        tvResetPwd.setOnClickListener(this);
        pre_ll0.setOnClickListener(this);
        pre_ll1.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        btn_login_new.setOnClickListener(this);
    }


    /**
     * Each case validates its own inputs and returns early with a toast on the first failure.
     * Network cases continue asynchronously in their callbacks.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_getcode:
                String phone = et_input_acount_new.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入账号或手机号");
                    return;
                }
                // Only inputs shorter than 11 characters are rejected, so longer input passes
                // through to the server.
                if (phone.length() < 11) {
                    ToastUtil.showToast("手机号位数不正确");
                    return;
                }

                // Asks the server to send an SMS code. The code is also returned in resultData and
                // kept for the local comparison in btn_login_new.
                Call<RestResult<String>> call4 = Services.getUserService().verify(phone);
                call4.enqueue(new DefaultCallBack<RestResult<String>>() {
                    @Override
                    protected void onSuccess(RestResult<String> restResult) {
                        // An empty resultData leaves the button active and the countdown
                        // unstarted, so the user can ask again.
                        if (!TextUtils.isEmpty(restResult.getResultData())) {
                            verify = restResult.getResultData();
                            btn_getcode.setBackground(getResources().getDrawable(R.drawable.bg_code_nor));
                            // Resets the counter before posting, so a second run always starts
                            // from 60. The button stays unclickable until the runnable reaches
                            // zero.
                            time = 60;
                            handler.post(runnable);
                            btn_getcode.setClickable(false);
                        }
                    }

                    @Override
                    protected void onFail(Call<RestResult<String>> call, Throwable t) {
                        super.onFail(call, t);
                    }
                });


                break;
            case R.id.btn_login:
                String phone0 = account.getText().toString();
                if (TextUtils.isEmpty(phone0)) {
                    ToastUtil.showToast("请输入账号或手机号");
                    return;
                }
                if (phone0.length() < 11) {
                    ToastUtil.showToast("手机号位数不正确");
                    return;
                }
                if (TextUtils.isEmpty(passwordStr.getText().toString())) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                //从资产管理器获取文件输入流
                try (InputStream stream = getAssets().open("test_phone.json");
                     InputStreamReader read = new InputStreamReader(stream)) {
                    // If the asset cannot be opened, the stack trace is printed and testPhone
                    // keeps its previous value.
                    Gson gson = new Gson();
                    testPhone = gson.fromJson(read, TestPhone.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Field checks above are repeated inside loginMainActivity, which also checks the
                // captcha.
                loginMainActivity();
                break;
            case R.id.btn_login_new:
                String phone2 = et_input_acount_new.getText().toString();
                if (TextUtils.isEmpty(phone2)) {
                    ToastUtil.showToast("请输入账号或手机号");
                    return;
                }
                if (phone2.length() < 11) {
                    ToastUtil.showToast("手机号位数不正确");
                    return;
                }
                String input_code = et_input_code.getText().toString();
                if (TextUtils.isEmpty(input_code)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                // Guards against tapping login before any code was received, which would otherwise
                // compare against null.
                if (TextUtils.isEmpty(verify)) {
                    ToastUtil.showToast("验证码错误");
                    return;
                }
                if (!verify.equals(input_code)) {
                    ToastUtil.showToast("验证码错误");
                    return;
                }
                // Sends the phone and the device UUID with two fixed values that the password
                // login also sends.
                Call<RestResult<UserEntity>> call5 = Services.getUserService().verifyLogin(phone2, Utils.getDeviceUuid(LoginActivity.this), "1", "2.4.6");
                call5.enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
                    @Override
                    protected void onSuccess(RestResult<UserEntity> restResult) {
                        if (restResult != null) {
                            String resultCode = restResult.getResultCode();
                            // On success the session is saved with an empty password, because this
                            // path never had one. A login event is posted here, and refreshToken
                            // posts it again once the token arrives.
                            if ("0".equals(resultCode)) { // 登录成功
                                UserEntity resultData = restResult.getResultData();
                                String nickname = resultData.getNickname();
                                LogUtil.d(TAG, "onResultSuccess: " + resultData.toString());
                                SpUtil.setIsLogin(LoginActivity.this);
                                SpUtil.setUserName(LoginActivity. this, phone2);
                                SpUtil.setPassword(LoginActivity. this, "");
                                SpUtil.setNickname(LoginActivity. this, nickname);
                                SpUtil.setUserid(LoginActivity. this, resultData.getId() + "");
                                EventBus.getDefault().post(new LoginEvent(true));
                                refreshToken();
                            } else {
                                // Any non-"0" code shows the server's message, and the user stays
                                // on this screen.
                                showToast(restResult.getResultMsg());
                            }
                        }
                    }

                    @Override
                    protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                        super.onFail(call, t);
                    }
                });
                break;
            case R.id.iv_eye: // 显示密码
                // Both branches flip the flag and the icon together, so the icon always shows the
                // state the next tap will leave.
                if (isShowPsd) { // 判断密码是否可视
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                    //设置EditText的密码可见
                    passwordStr.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //光标置于输入框末尾
                    passwordStr.setSelection(passwordStr.getText().length());
                    isShowPsd = false;
                } else {
                    isShowPsd = true;
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                    //设置EditText的密码为隐藏
                    passwordStr.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //光标置于输入框末尾
                    passwordStr.setSelection(passwordStr.getText().length());
                }
                break;

            case R.id.tv_rest_pwd: // 重置密码
                resetPwd();
                break;
            case R.id.iv_verify_code:
                ivVerifyCode.setImageBitmap(ImageCode.getInstance().createBitmap());
                realCode = ImageCode.getInstance().getCode().toLowerCase();
                Log.d(TAG, "realCode:" + realCode);
                break;


            // Switches to the password form. The hidden tab's underline becomes INVISIBLE rather
            // than GONE, so the header row keeps its layout.
            case R.id.pre_ll0:
                pre_tv0.setTextColor(Color.parseColor("#2594FF"));
                pre_tv1.setTextColor(Color.parseColor("#E6000000"));
                code_login_content.setVisibility(View.GONE);
                pwd_login_content.setVisibility(View.VISIBLE);
                pre_v0.setVisibility(View.VISIBLE);
                pre_v1.setVisibility(View.INVISIBLE);

                break;
            // Mirror of pre_ll0: the colors swap, the code form is shown and the underline moves
            // to the second tab.
            case R.id.pre_ll1:
                pre_tv0.setTextColor(Color.parseColor("#E6000000"));
                pre_tv1.setTextColor(Color.parseColor("#2594FF"));
                code_login_content.setVisibility(View.VISIBLE);
                pwd_login_content.setVisibility(View.GONE);
                pre_v0.setVisibility(View.INVISIBLE);
                pre_v1.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows a full-screen popup for changing the password. It is called only from the
     * password-login success path, with the plain password the user typed and the user data from
     * that login response.
     */
    private void restPwd(String finalPassword, UserEntity resultData) {
        View popView = View.inflate(this, R.layout.pop_reset_password, null);
        EditText etOldPwd = popView.findViewById(R.id.et_old_pwd);
        EditText etNewPwd = popView.findViewById(R.id.et_new_pwd);
        EditText etNewPwdAgain = popView.findViewById(R.id.et_new_pwd_again);
        // Prefills the old password so the user only has to enter the new one twice.
        etOldPwd.setText(finalPassword);
        Button btnConfirm = popView.findViewById(R.id.btn_confirm);
        // The last argument makes the popup focusable, so its EditTexts can receive keyboard
        // input.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Semi-transparent backdrop drawn behind the form across the whole screen.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#96000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(rl_root_view, Gravity.CENTER, 0, 0);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = etOldPwd.getText().toString();
                // A one-element array holder that the nested callback reads for the new password.
                final String[] newPwd = {etNewPwd.getText().toString()};
                String newPwdAgain = etNewPwdAgain.getText().toString();
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtil.showToast("原密码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(newPwd[0])) {
                    ToastUtil.showToast("新密码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(newPwdAgain)) {
                    ToastUtil.showToast("请再次确认新密码!");
                    return;
                }
                // Checks run in order (old, new and repeat not empty; repeat equal to new; new
                // matches PW_PATTERN), and the first failure shows its toast and stops.
                if (!TextUtils.equals(newPwd[0], newPwdAgain)) {
                    ToastUtil.showToast("两次新密码不一致!");
                    return;
                }
                if (!newPwd[0].matches(PW_PATTERN)) {
                    ToastUtil.showToast("新密码过于简单，请按照提示的规则重新设置!");
                    return;
                }
                // Both passwords are signed the same way as at login: uppercase MD5 hex of phone
                // plus password, with the phone read from the main account field.
                String phone = account.getText().toString();
                String oldSign = phone + oldPwd;
                String s = MD5Utils.stringToMD5(oldSign);
                String changeOld = s.toUpperCase();

                String newSign = phone + newPwd[0];
                String s2 = MD5Utils.stringToMD5(newSign);
                String changeNew = s2.toUpperCase();


                Base64Utils.getBase64(oldPwd);
                Base64Utils.getBase64(newPwd[0]);
                // The fixed "1" matches the value that the login and reset calls also send.
                Call<RestResult<UserEntity>> call3 = Services.getUserService().changeSignPassword(phone, changeOld, changeNew, "1");

                call3.enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
                    @Override
                    protected void onSuccess(RestResult<UserEntity> restResult) {
                        if (restResult != null) {
                            String resultCode = restResult.getResultCode();
                            if ("0".equals(resultCode)) { // 修改成功
                                ToastUtil.showToast("密码修改成功!");
                                // Nickname and the log line come from the login response passed
                                // in, while the user id comes from this call's response.
                                String nickname = resultData.getNickname();
                                LogUtil.d(TAG, "onResultSuccess: " + resultData.toString());
                                SpUtil.setIsLogin(LoginActivity.this);
                                SpUtil.setUserName(LoginActivity.this, phone);
                                SpUtil.setUserid(LoginActivity.this, restResult.getResultData().getId() + "");
                                // Saves the new password in the same Base64 form that initEdit
                                // decodes on the next launch.
                                SpUtil.setPassword(LoginActivity.this, Base64Utils.getBase64(newPwd[0]));
                                SpUtil.setNickname(LoginActivity.this, nickname);
                                EventBus.getDefault().post(new LoginEvent(true));
                                // refreshToken opens the main screen and finishes this activity,
                                // which also removes the popup with it.
                                refreshToken();
                            } else {
                                ToastUtil.showToast(restResult.getResultMsg());
                            }
                        }
                    }

                    @Override
                    protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                        super.onFail(call, t);
                        // Runs after the base failure handling, so the user always sees a
                        // change-failed message.
                        ToastUtil.showToast("密码修改失败!");

                    }
                });


            }
        });
        //点击关闭按钮关闭窗口
        ImageView ivCancel = popView.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the popup; no session data was saved, so the user stays on
                // the login screen.
                popupWindow.dismiss();

            }
        });

        //设置旧密码显示隐藏
        ImageView ivEyeOld = popView.findViewById(R.id.iv_eye_old);
        // Each of the three eye listeners follows the same pattern as the main eye, with its own
        // flag and field.
        ivEyeOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowOldPsd) { // 判断密码是否可视
                    ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                    //设置EditText的密码可见
                    etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //光标置于输入框末尾
                    etOldPwd.setSelection(etOldPwd.getText().length());
                    isShowOldPsd = false;
                } else {
                    isShowOldPsd = true;
                    ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                    //设置EditText的密码为隐藏
                    etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //光标置于输入框末尾
                    etOldPwd.setSelection(etOldPwd.getText().length());
                }
            }
        });

        //设置新密码显示隐藏
        ImageView ivEyeNew = popView.findViewById(R.id.iv_eye_new);
        ivEyeNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowNewPsd) { // 判断密码是否可视
                    ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                    //设置EditText的密码可见
                    etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //光标置于输入框末尾
                    etNewPwd.setSelection(etNewPwd.getText().length());
                    isShowNewPsd = false;
                } else {
                    isShowNewPsd = true;
                    ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                    //设置EditText的密码为隐藏
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //光标置于输入框末尾
                    etNewPwd.setSelection(etNewPwd.getText().length());
                }
            }
        });

        //设置确认新密码显示隐藏
        ImageView ivEyeNewAgain = popView.findViewById(R.id.iv_eye_new_again);
        ivEyeNewAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowNewAgainPsd) { // 判断密码是否可视
                    ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                    //设置EditText的密码可见
                    etNewPwdAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //光标置于输入框末尾
                    etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
                    isShowNewAgainPsd = false;
                } else {
                    isShowNewAgainPsd = true;
                    ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                    //设置EditText的密码为隐藏
                    etNewPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //光标置于输入框末尾
                    etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
                }
            }
        });
    }


    /**
     * 切换到主功能界面，登录成功之后
     */
    public void loginMainActivity() {

        // The captcha is checked first, so a wrong captcha stops the login before any field checks
        // or network call.
        String input = etVerifyCode.getText().toString().toLowerCase();
        Log.d(TAG, "loginMainActivity: 生成的验证码：" + realCode + ",输入的验证码:" + input);
        if (input.equals(realCode)) {
            Log.d(TAG, "验证码正确");
        } else {
            showToast("验证码错误");
            return;
        }
        // These checks repeat the ones in onClick; they keep the method safe if it is called from
        // anywhere else.
        String phone = account.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入账号或手机号");
            return;
        }
        if (phone.length() < 11) {
            ToastUtil.showToast("手机号位数不正确");
            return;
        }
        String password = passwordStr.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        // The server receives a sign, not the password: for phone 13800000000 and password abc, it
        // gets the uppercase MD5 hex of "13800000000abc".
        String signSource = phone + password;
        String s1 = MD5Utils.stringToMD5(signSource);
        String finalPassword = s1.toUpperCase();
        String deviceUuid = Utils.getDeviceUuid(LoginActivity.this);
        Log.e(TAG, "loginMainActivity: " + deviceUuid);
        // Device UUID and the two fixed values match the ones sent by code login.
        Call<RestResult<UserEntity>> call2 = Services.getUserService().signTypeLogin(phone, finalPassword, deviceUuid, "1", "2.4.6");
        call2.enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
            @Override
            protected void onSuccess(RestResult<UserEntity> restResult) {
                if (restResult != null) {

                    String resultCode = restResult.getResultCode();
                    UserEntity resultData = restResult.getResultData();
                    // "-2" opens LoginTipDialog and stores nothing, so the user stays on this
                    // screen.
                    if ("-2".equals(resultCode)){
                        LoginTipDialog dialog = new LoginTipDialog();
                        dialog.show(getFragmentManager(),"log  inTip");
                    } else if ("0".equals(resultCode)) { // 登录成功
                        // A successful login with a password that fails the pattern saves nothing.
                        // It opens the change popup instead, unless testPhone lists this phone.
                        if (!password.matches(PW_PATTERN) && !testPhone.phone.contains(phone)) { // 不符合密码规范
                            restPwd(password, restResult.getResultData());
                            ToastUtil.showToast("密码过于简单，请先修改密码！");
                            return;
                        }
                        UserEntity resultData1 = restResult.getResultData();
                        String nickname = resultData1.getNickname();
                        LogUtil.d(TAG, "onResultSuccess: " + resultData1.toString());
                        SpUtil.setIsLogin(LoginActivity.this);
                        // Stores the whole user entity as well as the separate fields read
                        // elsewhere, such as user id and nickname.
                        SpUtil.setUserInfo(LoginActivity.this, resultData);
                        SpUtil.setUserName(LoginActivity.this, phone);
                        SpUtil.setUserid(LoginActivity.this, resultData1.getId() + "");
                        // The plain password is saved as Base64 so initEdit can prefill it next
                        // time.
                        SpUtil.setPassword(LoginActivity.this, Base64Utils.getBase64(password));
                        SpUtil.setNickname(LoginActivity.this, nickname);
                        // Unlike code login, no login event is posted here; refreshToken posts it
                        // after the token is stored.
                        refreshToken();
                    } else {
                        showToast(restResult.getResultMsg());
                    }
                }
            }

            @Override
            protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                super.onFail(call, t);
            }
        });

    }

    /**
     * 请求接口获取token
     */
    public void refreshToken() {
        // Sends an empty user id unless the login flag is already set, which every caller does
        // before calling this method.
        String userid = "";
        if (SpUtil.isLogin(this)) {
            userid = SpUtil.getUserid(this);

        }
        //设置固定的value
        Call<RestResult<String>> token = RetrofitUtil.getService(UserService.class)
                .getToken(userid, "专业版", UpdateUtil.getVersionName(getApplicationContext()));
        // Logs the full request URL before the call is queued.
        Log.e("test", token.request().url().toString());
        token.enqueue(new DefaultCallBack<RestResult<String>>() {

            @Override
            protected void onSuccess(RestResult<String> restResult) {
                if (restResult != null) {
                    String result = restResult.getResultData();
                    Log.d(TAG, "token received");
                    // The token is saved before the event is posted and MainActivity starts, so
                    // code reacting to the event can already read it.
                    SpUtil.setToken(LoginActivity.this, result);
                    EventBus.getDefault().post(new LoginEvent(true));
                    //切换到主界面
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back from the
                    // main screen does not return here.
                    finish();
                } else {
                    ToastUtil.showToast("请检查网络！");
                }
            }

            @Override
            protected void onFail(Call<RestResult<String>> call, Throwable t) {
                super.onFail(call, t);
                Log.e("test", String.valueOf(t.getMessage()));
            }
        });
    }


    /**
     * 重置密码
     */
    public void resetPwd() {
        // The local variable shadows the account field, hence this.account.
        String account = this.account.getText().toString();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast("请输入账号或手机号");
            return;
        }
        if (account.length() < 11) {
            ToastUtil.showToast("手机号位数不正确");
            return;
        }
        // The same fixed "1" as the login calls is sent. The response body is not inspected;
        // reaching onSuccess is treated as a successful reset.
        Call<ResetPwdEntity> saMsgCall = Services.getUserService().resetPassword(account, "1");
        saMsgCall.enqueue(new DefaultCallBack<ResetPwdEntity>() {
            @Override
            protected void onSuccess(ResetPwdEntity entity) {
                Log.d(TAG, "onSuccess: ");
                // There is no onFail override, so failures are handled only by DefaultCallBack.
                showToast("重置成功，初始密码为：nw666");
            }
        });
    }


    /**
     * Created with the activity, so it posts to the main thread, where the countdown updates the
     * button. It is used only for post and postDelayed; handleMessage adds nothing.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Seconds left on the SMS button. It is set back to 60 before each countdown starts.
     */
    private int time = 60;

    /**
     * The first run comes right after the code is sent and shows "59s". Each later run is one
     * second apart, so the button reaches "0s" about 59 seconds in and is restored one tick later.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrementing before display means the label never shows "60s".
            if (time > 0) {
                time -= 1;
                btn_getcode.setText(time + "s");
                handler.postDelayed(this, 1000);
            } else {
                // Restores the original background, label and clickability, and removes any
                // pending copy of this runnable so the countdown stops.
                btn_getcode.setBackground(getResources().getDrawable(R.drawable.btn_shape));
                btn_getcode.setText("获取验证码");
                btn_getcode.setClickable(true);
                handler.removeCallbacks(this);
            }
        }
    };


}
