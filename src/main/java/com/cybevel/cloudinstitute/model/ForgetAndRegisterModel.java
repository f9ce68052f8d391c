/*
 * Runs the phone-number account flows against the server: verifying a number (which yields a key),
 * requesting an SMS code, checking that code or an invite code, quick login or registration,
 * binding a number and resetting a password. Each public method builds a form map, often with the
 * channel from ChannelUtils, and sends it through a new ApiRequest. It handles the JSON reply by
 * showing toasts and passing the server code to a listener. Several methods show a WaitDialog and
 * dismiss it only while the context's activity is alive. Quick login and password reset share
 * dealWithRegisterSuccess, which stores the returned user as the logged-in one in BaseApplication.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.cybevel.analytics.util.AnalyticsAgent;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.VerifyBean;
import com.cybevel.cloudinstitute.event.SMSErrorEvent;
import com.cybevel.cloudinstitute.network.ApiRequest;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.ChannelUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

import net.sourceforge.simcpux.Md5Util2;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetAndRegisterModel {

    /**
     * The context serves toasts, dialogs, the channel lookup and the activity-alive checks around
     * dialog dismissal.
     */
    private Context mContext;
    /**
     * Each request method replaces it, so it only refers to the most recent request made through
     * this instance; verifyCode uses its own local request instead.
     */
    private ApiRequest jsonParser;

    public ForgetAndRegisterModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 绑定手机号码
     *
     * @param phoneNumber 用户手机号
     * @param validCode   用户验证码
     * @param listener    结果回调
     */
    public void bindMobile(String phoneNumber, final String validCode, final BindMobileListener listener) {
        // Sends the number and code together with the user id; the raw server code goes to
        // bindMobileCallBack, and the caller decides what each code means.
        Map<String, String> params = new HttpParamsMap();
        params.put("mobile", phoneNumber);
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("validCode", validCode);
        String channel = ChannelUtils.getChannel(mContext);
        params.put("channel", channel);
        params.put("message", "1");
        // The wait dialog is shown before the request starts and is closed on both reply and
        // error, but only while the activity is alive.
        final WaitDialog dialog = DialogHelper.getWaitDialog(mContext, "正在绑定中......");
        dialog.show();
        jsonParser = new ApiRequest();
        jsonParser.request(ApiUrls.BIND_MOBILE, params);
        jsonParser.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ActivityUtils.isActivityAlive(mContext))
                    dialog.dismiss();
                // The dismissal is guarded by the alive check, while this toast is shown either
                // way.
                ToastUtils.showCustomToast(mContext, "登录失败,请检查网络!");
            }

            @Override
            public void onResponse(JSONObject response) {
                if (ActivityUtils.isActivityAlive(mContext))
                    dialog.dismiss();
                String surl = response.toString();
                if (TextUtils.isEmpty(surl)) {
                    ToastUtils.showFailToast(mContext, "绑定失败，请检查网络！");
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(surl);
                    // optInt yields 0 when the reply has no code field, so such a reply reaches
                    // the listener as code 0.
                    int ccode = jObject.optInt("code");
                    listener.bindMobileCallBack(ccode);
                } catch (JSONException e) {
                    // A reply that fails to parse is only printed; the listener is not called.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检测推广邀请码是否有效
     *
     * @param inviteCode 推广邀请码
     * @param listener   结果回调
     */
    public void checkExtendInviteCode(String inviteCode, final BindMobileListener listener) {
        Map<String, String> params = new HttpParamsMap();
        // An invalid invite code returns before any request and without calling the listener, so
        // the caller gets no answer for it.
        if (!StringUtils.isValid(inviteCode)) {
            return;
        }
        params.put("extend_invite_code", inviteCode);
        String channel = ChannelUtils.getChannel(mContext);
        params.put("channel", channel);
        params.put("message", "1");
        jsonParser = new ApiRequest();
        jsonParser.request(ApiUrls.CHECK_EXTEND_INVITE_CODE, params);
        jsonParser.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showCustomToast(mContext, "请求失败,请检查网络!");
            }

            @Override
            public void onResponse(JSONObject response) {
                String surl = response.toString();
                if (TextUtils.isEmpty(surl)) {
                    ToastUtils.showFailToast(mContext, "请求失败，请检查网络！");
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(surl);
                    int ccode = jObject.optInt("code");
                    // Reuses BindMobileListener to deliver the server code of the invite check.
                    listener.bindMobileCallBack(ccode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 校验验证码
     *
     * @param phoneNumber 用户手机号
     * @param validCode   用户验证码
     * @param type        请求类型
     * @param inter       结果回调
     */
    public void checkValidCode(String phoneNumber, final String validCode, int type,
                               final RegistInter inter) {
        Map<String, String> params = new HttpParamsMap();
        if (!StringUtils.isValid(validCode)) {
            return;
        }
        params.put("validCode", validCode);
        params.put("mobile", phoneNumber);
        // Type 5 is the only type that also sends the signed-in user's id; getPhoneCode and
        // verifyCode apply the same rule.
        if (type == 5)
            params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        String channel = ChannelUtils.getChannel(mContext);
        params.put("channel", channel);
        params.put("message", "1");
        params.put("type", String.valueOf(type));
        jsonParser = new ApiRequest();
        jsonParser.request(ApiUrls.CHECK_VALID_CODE, params);
        jsonParser.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only shows a toast; inter is not called, so the caller hears
                // only of server replies.
                ToastUtils.showCustomToast(mContext, "请求失败,请检查网络!");
            }

            @Override
            public void onResponse(JSONObject response) {
                String surl = response.toString();
                if (TextUtils.isEmpty(surl)) {
                    ToastUtils.showFailToast(mContext, "请求失败，请检查网络！");
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(surl);
                    int ccode = jObject.optInt("code");
                    inter.response(ccode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 快速登录注册
     *
     * @param phoneNumber 用户手机号
     * @param validCode   用户验证码
     * @param inviteCode  邀请码
     * @param listener    结果回调
     */
    public void fastLoginMobile(String phoneNumber, String validCode,
                                String inviteCode, final RegistInter listener) {
        Map<String, String> params = new HttpParamsMap();
        params.put("mobile", phoneNumber);
        params.put("validCode", validCode);
        // Quick login is always sent as type 4 with fixed terminal and startLevel values; the
        // invite code is added only when non-empty.
        params.put("type", String.valueOf(4));
        params.put("terminal", "1");
        params.put("startLevel", "0");
        String channel = ChannelUtils.getChannel(mContext);
        params.put("channel", channel);
        params.put("message", "1");
        if (!StringUtils.isEmpty(inviteCode))
            params.put("extend_invite_code", inviteCode);
        final WaitDialog dialog = DialogHelper.getWaitDialog(mContext, "正在登录中......");
        dialog.show();
        jsonParser = new ApiRequest();
        jsonParser.request(ApiUrls.FAST_LOGIN, params);
        jsonParser.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ActivityUtils.isActivityAlive(mContext)) {
                    dialog.dismiss();
                    ToastUtils.showCustomToast(mContext, "登录失败,请检查网络!");
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // When the activity is no longer alive, the reply is dropped entirely: the dialog
                // is not dismissed, no toast is shown and the listener is not called.
                if (ActivityUtils.isActivityAlive(mContext))
                    dealWithFastLoginSuccess(dialog, response, listener);
            }
        });
    }

    private void dealWithFastLoginSuccess(WaitDialog dialog,
                                          JSONObject jsonObject, RegistInter listener) {
        try {
            dialog.dismiss();
            String surl = jsonObject.toString();
            if (TextUtils.isEmpty(surl)) {
                ToastUtils.showFailToast(mContext, "注册失败，请检查网络！");
                return;
            }
            JSONObject jObject = new JSONObject(surl);
            int code = jObject.optInt("code");
            // Only code 1 reaches the listener, via dealWithRegisterSuccess with an empty
            // password. Code 30006 posts SMSErrorEvent on the default EventBus for its
            // subscribers, and every other code only shows a busy toast.
            switch (code) {
                case 1:
                    dealWithRegisterSuccess(jObject, "", listener);
                    break;
                case 30006:
                    // 短信验证码错误
                    EventBus.getDefault().post(new SMSErrorEvent());
                    ToastUtils.showFailToast(mContext, "短信验证码错误,请重新填写!");
                    break;
                default:
                    ToastUtils.showFailToast(mContext, "网络繁忙，请稍后重试！");
                    break;
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse failure, is only printed and leaves the
            // listener uncalled.
            e.printStackTrace();
        }
    }

    /**
     * 注册成功处理
     *
     * @param jObject  返回数据
     * @param password 密码
     * @param listener 结果回调
     */
    private void dealWithRegisterSuccess(JSONObject jObject, String password,
                                         RegistInter listener) {
        try {
            // A reply without a user object throws here, so nothing is stored and the listener
            // never hears of the success.
            JSONObject jsonObject = jObject.getJSONObject("user");

            User user = new User();
            // The avatar field holds a path that is appended to a fixed host to form the full
            // image address.
            String url = "http://avatar.example" + jsonObject.optString("avatar");
            user.setAvatar(url);
            user.setNick_name(jsonObject.optString("nick_name"));
            user.setId(jsonObject.optInt("id"));
            // Quick login passes an empty password while a password reset passes the new one, so
            // what is saved depends on the caller.
            user.setPassword(password);
            user.setMobile(jsonObject.optString("mobile"));
            user.setSex(jsonObject.optInt("sex"));
            user.setBirthday(jsonObject.optString("create_time"));
            user.setRememberMe(true);
            user.setCybevel_token(jsonObject.optString("cybevel_token"));
            user.setLevels(jsonObject.optString("levels"));
            user.setIs_phd(jsonObject.optBoolean("is_phd"));
            user.setIs_wechat_or_qq(jsonObject.optInt("is_wechat_or_qq"));
            // The logged-in flag is set and the user saved before the analytics and DDN setup run,
            // and the listener gets code 1 only after all of them.
            BaseApplication.getInstance().setLoggedIn(true);
            BaseApplication.getInstance().updateUser(user);
            HashMap<String, String> map = new HashMap<>();
            map.put("event", "注册成功");
            MobclickAgent.onEvent(mContext, "event_register_sucess", map);
            MobclickAgent.onEvent(mContext, "action_successfully_register", "注册成功");
            // Analytics profile sign-in uses the server user id as text, e.g. id 42 becomes "42".
            MobclickAgent.onProfileSignIn(String.valueOf(jsonObject.optInt("id")));
            initDDN();
            listener.response(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 短信验证码接口
     *
     * @param type           请求类型
     * @param phoneNumber    手机号码
     * @param editInviteCode 邀请码
     * @param key            用于生成token的key
     * @param toGetCodeInter 结果回调
     */
    public void getPhoneCode(final int type, final String phoneNumber, final String editInviteCode,
                             String key, final ForgetGetCodeInter toGetCodeInter) {
        // The token is an MD5 hash of a fixed string with the key from verifyCode placed in it; an
        // empty key replaces the whole string with empty text before hashing.
        String token = "cybevel=example&key=" + key + "&privateKey=YOUR_PRIVATE_KEY&type=android"; // token拼接
        if (StringUtils.isEmpty(key)) {
            token = "";
        }
        String token_MD = Md5Util2.md5(token);
        Map<String, String> params = new HttpParamsMap();
        // Terminal is fixed at 22 here, matching verifyCode, while type carries the caller's
        // request type.
        params.put("terminal", "22");
        params.put("type", "" + type);
        params.put("token", token_MD);
        params.put("mobile", phoneNumber);
        if (!StringUtils.isEmpty(editInviteCode)) {
            params.put("extend_invite_code", String.valueOf(editInviteCode)); // 邀请码
        }
        if (type == 5)
            params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        // The analytics device id is sent with every code request.
        String deviceId = AnalyticsAgent.getDeviceId(mContext);
        params.put("deviceId", deviceId);
        String url = ApiUrls.GET_PHONE_CODE;
        jsonParser = new ApiRequest();
        jsonParser.request(url, params);
        jsonParser.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toGetCodeInter.dismissProgress(true);
                ToastUtils.showCustomToast(mContext, "短信验证码获取失败,请重试!");
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                // The progress indicator is dismissed first, on every reply and on error, before
                // any code is examined.
                toGetCodeInter.dismissProgress(true);
                String result = jsonObject.toString();
                if (result == null || TextUtils.isEmpty(result)) {
                    ToastUtils.showCustomToast(mContext, "短信验证码获取失败,请重试!");
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(result);
                    int code = jObject.optInt("code");
                    // Codes 1, 10003 and 10008 all count as a sent code and call
                    // getPhoneCodeSuccess. Code 10001 also asks the caller to reset its countdown,
                    // and every other code only shows a toast, e.g. 10007 reports too-frequent
                    // requests.
                    if (1 == code) {
                        ToastUtils.showCustomToast(mContext, "短信验证码获取成功!");
                        toGetCodeInter.getPhoneCodeSuccess(phoneNumber, editInviteCode);
                    } else if (10001 == code) {
                        ToastUtils.showCustomToast(mContext, "系统错误，请重新获取！");
                        toGetCodeInter.resetTimerCount(true);
                    } else if (10002 == code || 10005 == code || 10006 == code) {
                        ToastUtils.showCustomToast(mContext, "发送失败，请联系客服人员！");
                    } else if (10003 == code || 10008 == code) {
                        toGetCodeInter.getPhoneCodeSuccess(phoneNumber, editInviteCode);
                        ToastUtils.showCustomToast(mContext, "发送成功，请查收短信！");
                    } else if (10004 == code) {
                        ToastUtils.showCustomToast(mContext, "系统繁忙，请稍后再试！");
                    } else if (10007 == code) {
                        ToastUtils.showCustomToast(mContext, "请求太频繁，请稍后再试！");
                    } else if (30018 == code) {
                        ToastUtils.showCustomToast(mContext, "验证码错误!");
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

    /**
     * 重置密码
     *
     * @param phoneNumber 用户手机号
     * @param password    密码
     * @param listener    结果回调
     */
    public void retrievePassword(String phoneNumber, final String password, int type,
                                 final RegistInter listener) {
        Map<String, String> params = new HttpParamsMap();
        params.put("password", password);
        params.put("mobile", phoneNumber);
        // The reset always sends the signed-in user's id, whatever the type.
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        String channel = ChannelUtils.getChannel(mContext);
        params.put("channel", channel);
        params.put("message", "1");
        params.put("type", String.valueOf(type));
        final WaitDialog dialog = DialogHelper.getWaitDialog(mContext, "正在保存中......");
        dialog.show();
        jsonParser = new ApiRequest();
        jsonParser.request(ApiUrls.RETRIEVE_PASSWORD, params);
        jsonParser.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ActivityUtils.isActivityAlive(mContext))
                    dialog.dismiss();
                // The error path only shows a toast; the listener is not called.
                ToastUtils.showCustomToast(mContext, "请求失败,请检查网络!");
            }

            @Override
            public void onResponse(JSONObject response) {
                if (ActivityUtils.isActivityAlive(mContext))
                    dialog.dismiss();
                String surl = response.toString();
                if (TextUtils.isEmpty(surl)) {
                    ToastUtils.showFailToast(mContext, "请求失败，请检查网络！");
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(surl);
                    int ccode = jObject.optInt("code");
                    // Code 1 logs the user in through dealWithRegisterSuccess with the new
                    // password, 30002 reports illegal parameters, 30004 an unknown user, and other
                    // codes a busy network; the listener is called only on code 1.
                    switch (ccode) {
                        case 1:
                            // 修改成功
                            dealWithRegisterSuccess(jObject, password, listener);
                            break;
                        case 30002:
                            ToastUtils.showFailToast(mContext, "参数非法!");
                            break;
                        case 30004:
                            ToastUtils.showFailToast(mContext, "没有该用户!");
                            break;
                        default:
                            ToastUtils.showFailToast(mContext, "网络繁忙，请稍后重试！");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 校验手机号码
     *
     * @param terminal   校验类型
     * @param phoneNum   手机号
     * @param inviteCode 推广邀请码
     * @param listener   结果回调
     */
    public void verifyCode(String terminal, String phoneNum, String inviteCode,
                           final VerifyPhoneListener listener) {
        HashMap<String, String> params = new HttpParamsMap();
        params.put("mobile", phoneNum);

        // The invite code is sent only for type "0" and only when non-empty; a null terminal
        // throws here because equals is called on it.
        if (!StringUtils.isEmpty(inviteCode) && terminal.equals("0")) {
            params.put("extend_invite_code", inviteCode);
        }

        // The caller's terminal argument travels as the type field, while the terminal field is
        // fixed at 22.
        params.put("terminal", "22");
        params.put("type", terminal);

        if (terminal.equals("5")) {
            params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        }

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.request(ApiUrls.VERIFY_MOBILE, params);
        apiRequest.setCallback(new ApiRequest.ApiCallback() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    int code = response.optInt("code");
                    // optString returns empty text for a missing key, so the bean's key stays
                    // unset unless the server sent a non-empty one.
                    String key = response.optString("key");
                    VerifyBean verifyBean = new VerifyBean();
                    verifyBean.setCode(code);
                    if (!StringUtils.isEmpty(key)) {
                        verifyBean.setKey(key);
                    }
                    listener.verifyPhoneBean(verifyBean);
                } else {
                    // A null response and a Volley error both yield a null bean, so the listener
                    // must handle null.
                    listener.verifyPhoneBean(null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.verifyPhoneBean(null);
            }
        });
    }

    public interface VerifyPhoneListener {
        void verifyPhoneBean(VerifyBean verifyBean);
    }

    /**
     * Callbacks for the SMS code request: success with the number and invite code, progress
     * dismissal, and a request to reset the resend countdown.
     */
    public interface ForgetGetCodeInter {
        void getPhoneCodeSuccess(String phoneNumber, String inviteCode);

        void dismissProgress(boolean dismiss);

        void resetTimerCount(boolean isReset);
    }

    /**
     * Receives the raw server code from bindMobile and checkExtendInviteCode.
     */
    public interface BindMobileListener {
        void bindMobileCallBack(int code);
    }

    /**
     * Receives a server result code; the login and reset flows call it only with 1, while
     * checkValidCode passes the raw server code.
     */
    public interface RegistInter {
        void response(int code);
    }

    /**
     * Starts the DDN model setup after a successful login, using this model's context.
     */
    private void initDDN() {
        DDNModel ddnModel = new DDNModel(mContext);
        ddnModel.initDDNModelProxy();
    }
}
