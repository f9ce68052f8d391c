/*
 * Wraps the server calls behind password recovery and phone registration for the screen that owns
 * mContext. getPicCode fetches a picture code as a Bitmap, getPhoneCode sends that code with an
 * account to get an SMS code issued, and getPassWordCommit or commitRegist then submit the SMS
 * code with a password. Each request shows a ProgressDialog on mContext and dismisses it in both
 * the success and the error callback before any toast. Results come back through small listener
 * interfaces or through navigation done here directly, and those branches cast mContext to
 * specific activities.
 */
package com.cybevel.cloudinstitute.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.event.ForgetPswEvent;
import com.cybevel.cloudinstitute.network.ApiRequest;
import com.cybevel.cloudinstitute.ui.activity.ForgetPwdActivity2;
import com.cybevel.cloudinstitute.ui.activity.ForgetPwdActivity3;
import com.cybevel.cloudinstitute.ui.activity.LoginActivity;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.dialog.AlreadyRegistDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 忘记密码，注册的MVP模式
 */

public class ForgetAndRegistModel {

    /**
     * Used for dialogs, toasts, analytics and starting activities; several branches cast it to
     * ForgetPwdActivity2 or ForgetPwdActivity3, so it must be that activity whenever those
     * branches run.
     */
    private Context mContext;
    // 网络工具类
    private ApiRequest jsonParser;

    // 构造函数
    public ForgetAndRegistModel(Context mContext) {
        this.mContext = mContext;
    }

    // 获取验证码图片
    public interface ForgetPwdImgInter {
        /**
         * Called with the decoded picture code when the image request returns a non-null bitmap.
         */
        void forgetSuccess(Bitmap response);

        /**
         * Receives a drawable resource id to show in place of the picture code; getPicCode passes
         * R.drawable.img_bg both for a null bitmap and for a network error.
         */
        void forgetError(int resid);
    }

    /**
     * Builds its own Volley queue for this single image request. A max width and height of 0 leave
     * the image at full size, and RGB_565 decodes at 2 bytes per pixel with no alpha.
     */
    public void getPicCode(final ForgetPwdImgInter listener) {
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        String url = "https://api.example/api/user/register/refurbishCode";
        ImageRequest request = new ImageRequest(
                url, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap bitmap) {
                if (bitmap != null) {
                    listener.forgetSuccess(bitmap);
                } else {
                    listener.forgetError(R.drawable.img_bg);
                }
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.forgetError(R.drawable.img_bg);
            }
        });

        // With caching off, each call downloads a new picture code instead of Volley returning a
        // stored copy for the same URL.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    // 请求获取手机验证码
    public interface ForgetGetCodeInter {
        /**
         * getPhoneCode passes the submitted account here, not the response body.
         */
        void getPhoneCodeSuccess(String json);
    }

    /**
     * Sends the account, the picture code the user typed, the numeric type and the value from the
     * application's d(), so that an SMS code is issued. Only code 1 reaches the listener, and
     * every outcome ends in a toast.
     */
    public void getPhoneCode(final int type, final String accont,
                             final String validCode, final ForgetGetCodeInter listener) {
        final String mobileKey = BaseApplication.getInstance().d();

        HttpParamsMap paramsMap = new HttpParamsMap();
        paramsMap.put("account", accont);
        paramsMap.put("mobileKey", mobileKey);
        paramsMap.put("valideCode", validCode);
        paramsMap.put("type", String.valueOf(type));
        final ProgressDialog progressdialog = new ProgressDialog(mContext, 5);
        progressdialog.setMessage("验证码正在发送中...");
        progressdialog.show();

        // Each call replaces the shared jsonParser field with a fresh ApiRequest, so only the
        // latest request stays referenced by this model.
        jsonParser = new ApiRequest();
        jsonParser.request(
                "https://api.example/api/user/register/send_validcode", paramsMap);
        jsonParser.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressdialog.dismiss();
                ToastUtils.showCustomToast(mContext, "短信验证码获取失败,请重试!");
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                progressdialog.dismiss();
                String jsonStr = jsonObject.toString();
                if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
                    ToastUtils.showCustomToast(mContext, "短信验证码获取失败,请重试!");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // getInt throws when code is missing or is not numeric. The catch below then
                    // shows the same failure toast as a network error.
                    int code = json.getInt("code");
                    if (1 == code) {
                        ToastUtils.showCustomToast(mContext, "短信验证码获取成功!");
                        listener.getPhoneCodeSuccess(accont);
                    } else if (30018 == code) {
                        ToastUtils.showCustomToast(mContext, "验证码错误!");
                        ((ForgetPwdActivity2) mContext).i();
                    } else {
                        ToastUtils.showCustomToast(mContext, "短信验证码获取失败,请重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showCustomToast(mContext, "短信验证码获取失败,请重试!");
                }
            }
        });
    }

    // 手机验证码，重新设置密码
    public void getPassWordCommit(String mobile, String password,
                                  final String validateCode) {
        // Submits the mobile number, the new password and the SMS code. The outcome is handled
        // here with toasts and navigation, not through a listener.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("password", password);
        paramsMap.put("validCode", validateCode);

        final ProgressDialog dialog = new ProgressDialog(mContext, 5);
        dialog.setMessage("正在修改中......");
        dialog.show();

        jsonParser = new ApiRequest();
        jsonParser.request("https://api.example/api/user/retrieve_password", paramsMap);
        jsonParser.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                ToastUtils.showCustomToast(mContext, "修改密码失败,请检查网络!");
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                dialog.dismiss();
                String jsonStr = jsonObject.toString();
                if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
                    ToastUtils.showCustomToast(mContext, "修改密码失败,请检查网络!");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // optInt returns 0 when code is missing or not a number, so such a response
                    // falls through to the default busy toast.
                    int code = json.optInt("code");
                    Intent intent;
                    switch (code) {
                        // On success the login screen is started before ForgetPwdActivity3
                        // finishes. Then ForgetPswEvent(1) is posted on the default EventBus for
                        // its subscribers. mContext must be ForgetPwdActivity3 here, or the cast
                        // throws.
                        case 1:
                            ToastUtils.showCustomToast(mContext, "恭喜你,修改密码成功!");
                            MobclickAgent.onEvent(mContext, "action_successfully_retrieve_passwor", "成功找回密码");
                            intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                            // 关闭当前activit
                            ((ForgetPwdActivity3) mContext).finish();
                            EventBus.getDefault().post(new ForgetPswEvent(1));
                            break;
                        case 30006: // 短信验证码错误
                            ToastUtils.showCustomToast(mContext, "短信验证码错误,请重新填写!");
                            break;
                        case 30011: // 该用户名存在
                            ToastUtils.showCustomToast(mContext, "该用户名已存在，请重新注册!");
                            break;
                        default:
                            ToastUtils.showCustomToast(mContext, "网络繁忙，请稍后重试!");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 手机验证码，重新注册
    public void commitRegist(final String phoneNumber, final String passWord, String regCode, final RegistInter listener) {
        // Registers with the mobile number, password and registration code, plus a fixed type 4
        // and startLevel 0. Unlike getPassWordCommit, it reports success through RegistInter, and
        // only with the value 1.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", phoneNumber);
        paramsMap.put("password", passWord);
        paramsMap.put("regCode", regCode);
        paramsMap.put("type", String.valueOf(4));
        paramsMap.put("startLevel", "0");

        final ProgressDialog dialog = new ProgressDialog(mContext, 5);
        dialog.setMessage("正在注册中......");
        dialog.show();

        jsonParser = new ApiRequest();
        jsonParser.request("https://api.example/api/user/register/reg_m", paramsMap);
        jsonParser.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                ToastUtils.showCustomToast(mContext, "注册失败,请检查网络!");
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                dialog.dismiss();
                String jsonStr = jsonObject.toString();
                if (TextUtils.isEmpty(jsonStr)) {
                    ToastUtils.showSignToast(mContext, false, "注册失败,请检查网络!", null, null, null);
                } else {
                    try {
                        JSONObject json = new JSONObject(jsonStr);
                        int code = json.optInt("code");
                        switch (code) {
                            case 1:
                                // If any user field is missing, getJSONObject, getString or getInt
                                // throws. The catch only logs, so no BaseApplication call runs and
                                // the listener is not called.
                                JSONObject userJson = json.getJSONObject("user");
                                final User user = new User();
                                // The avatar value is appended to a fixed http host prefix to form
                                // a full address.
                                user.setAvatar("http://api.example" + userJson.getString("avatar"));
                                user.setNick_name(userJson.getString("nick_name"));
                                user.setId(userJson.getInt("id"));
                                // The password comes from the caller's argument, not from the
                                // response, and create_time is stored as the birthday.
                                user.setPassword(passWord);
                                user.setMobile(userJson.getString("mobile"));
                                user.setSex(userJson.getInt("sex"));
                                user.setBirthday(userJson.getString("create_time"));
                                user.setRememberMe(true); // 设置记住我

                                // 设置全局变量
                                BaseApplication.getInstance().d(true);
                                // These three BaseApplication calls all run before
                                // listener.response(1), so they have finished by the time the
                                // listener reacts.
                                BaseApplication.getInstance().b(user);
                                BaseApplication.getInstance().c(true);

                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("event", "注册成功");
                                // 注册成功
                                MobclickAgent.onEvent(mContext, "event_register_sucess", map);
                                MobclickAgent.onEvent(mContext, "action_successfully_register", "注册成功");
                                // Analytics sign-in uses the numeric user id, turned into a
                                // string, as the account id.
                                MobclickAgent.onProfileSignIn(String.valueOf(userJson
                                        .getInt("id")));
                                listener.response(1);
                                break;
                            case 30006: // 短信验证码错误
                                ToastUtils.showSignToast(mContext, false, "短信验证码错误,请重新填写!", null, null, null);
                                break;
                            case 30011: // 该用户名存在
                                // For a number that is already registered, a dialog offers two
                                // routes. Changing the number restarts at ForgetPwdActivity2 with
                                // category register, and logging in opens LoginActivity. Both
                                // finish ForgetPwdActivity3, so mContext must be that activity.
                                final AlreadyRegistDialog dilag = new AlreadyRegistDialog(mContext, phoneNumber);
                                dilag.show();
                                dilag.setChangePhoneListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dilag.dismiss();
                                        Intent intent = new Intent(mContext, ForgetPwdActivity2.class);
                                        intent.putExtra("category", "register");
                                        mContext.startActivity(intent);
                                        ((ForgetPwdActivity3) mContext).finish();
                                    }
                                });
                                dilag.setLoginListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dilag.dismiss();
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        mContext.startActivity(intent);
                                        ((ForgetPwdActivity3) mContext).finish();
                                    }
                                });
                                break;
                            default:
                                ToastUtils.showCustomToast(mContext, "网络繁忙，请稍后重试!");
                                // The default case shows both a custom toast and a sign toast with
                                // the same text.
                                ToastUtils.showSignToast(mContext, false, "网络繁忙，请稍后重试!", null, null, null);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Callback for commitRegist; response receives 1 after a successful registration and is not
     * called for any other outcome.
     */
    public interface RegistInter {
        void response(int response);
    }

}
