/*
 * Talks to the ICG server for two calls, fetching a proxy token and querying a user's reminder,
 * and rewrites the proxy URL rules in the token reply into the form the configured proxy type
 * needs. Each call first builds a JSON payload. buildRequestBody then encrypts and signs it, and
 * SyncHttpClient posts it and runs a callback on the same thread. The callback uses parseResponse
 * to check and decrypt the reply before it fills in the result entity. Because the callback
 * finishes before sendRequestSync returns, the entity each method returns is already filled in.
 * The server URL, credentials and proxy type are copied from the ICGProxyManager singleton when an
 * instance is created, so later changes there are not seen by an existing instance.
 */
package com.fenvario.icg.sdk.service;

import android.text.TextUtils;

import com.fenvario.icg.sdk.ICGProxyManager;
import com.fenvario.icg.sdk.ICGProxyType;
import com.fenvario.icg.sdk.model.AgentEntity;
import com.fenvario.icg.sdk.model.ReminderEntity;
import com.fenvario.icg.sdk.util.AesUtil;
import com.fenvario.icg.sdk.util.DateFormatUtil;
import com.fenvario.icg.sdk.util.IcgLog;
import com.fenvario.icg.sdk.util.Md5Util2;
import com.fenvario.icg.sdk.util.SyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理服务接口实现
 */
public class AgentServiceImpl implements AgentService {

    /** ICG服务请求地址. */
    private String  baseUrl    = ICGProxyManager.getInstance().getIcgServerUrl();
    /** ICG协议参与方标识. */
    private String  partyId    = ICGProxyManager.getInstance().getPartyId();
    /** ICG密钥. */
    private String  secretKey  = ICGProxyManager.getInstance().getPartySecret();
    /** ICG应用标识. */
    private String  appId      = ICGProxyManager.getInstance().getAppId();
    /** ICG应用授权签名. */
    private String  appSign    = ICGProxyManager.getInstance().getAppSign();
    /** 代理类型. */
    private ICGProxyType proxyType = ICGProxyManager.getInstance().getProxyType();

    /**
     * 构造请求数据.
     *
     * @param sContent 待发送数据明文
     * @return String 请求数据json串
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     * @throws InvalidKeyException InvalidKeyException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws BadPaddingException BadPaddingException
     * @throws IllegalBlockSizeException IllegalBlockSizeException
     * @throws NoSuchPaddingException NoSuchPaddingException
     * @throws JSONException JSONException
     */
    private String buildRequestBody(String sContent)
        throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
        IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Envelope layout: data is the Base64 AES ciphertext, time is a 17-digit timestamp, and
        // sign is the MD5 hex of partyId, data and time joined with no separator. parseResponse
        // checks replies with the same formula, and the sign covers the ciphertext rather than the
        // plaintext.
        String sPartyId = partyId;
        String sTime = DateFormatUtil.format("yyyyMMddHHmmssSSS");
        // The AES key is secretKey followed by its own MD5 hex, hashed again with MD5. hexMd5
        // yields 32 hex characters, which are 32 UTF-8 bytes and so an AES-256 key. parseResponse
        // derives the identical key.
        String secret = Md5Util2.hexMd5(secretKey, "UTF-8");
        String sData = AesUtil.encrypt(sContent, Md5Util2.hexMd5(secretKey + secret, "UTF-8"));
        String sKey = Md5Util2.md5Concat(sPartyId, sData, sTime);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("partyId", sPartyId);
        jsonObject.put("data", sData);
        jsonObject.put("time", sTime);
        jsonObject.put("sign", sKey);
        return jsonObject.toString();
    }

    /**
     * 解析响应数据.
     *
     * @param sResData 接收数据json串
     * @return 接收数据json串
     * @throws Exception Exception
     */
    private JSONObject parseResponse(String sResData) throws Exception {
        String sPwd = "";
        String secret = Md5Util2.hexMd5(secretKey, "UTF-8");
        sPwd = Md5Util2.hexMd5(secretKey + secret, "UTF-8");
        // getString throws when data, time, partyId or sign is missing, even when the status is
        // not 1, so every reply must carry all four. The optional fields default instead: status
        // to 0 and the two result strings to empty.
        JSONObject jsonObject = new JSONObject(sResData);
        String sData = jsonObject.getString("data");
        String sTime = jsonObject.getString("time");
        String sPartyId = jsonObject.getString("partyId");
        String sKey = jsonObject.getString("sign");
        int iResultStatus = jsonObject.optInt("status");
        String resultCode = jsonObject.optString("resultCode");
        String resultDesc = jsonObject.optString("resultDesc");

        // Any status other than 1 returns the raw envelope unverified and still encrypted. Callers
        // see that status and treat resultCode and resultDesc as a server-reported failure.
        if (iResultStatus != 1) {
            return jsonObject;
        }
        // The checks run in order: partyId, then sign, then decryption. A reply for another party,
        // or one whose data, time or sign was altered, is rejected before decryption is tried.
        if (!partyId.equals(sPartyId)) {
            throw new Exception("data error，partyId not match");
        }
        String sKeyTmp = Md5Util2.md5Concat(sPartyId, sData, sTime);
        if (!sKeyTmp.equals(sKey)) {
            throw new Exception("data error，sign not match");
        }
        // The decrypted payload must be a JSON object. Status, resultCode and resultDesc are
        // copied into it from the envelope so callers read every field from one object. Any
        // failure here, such as bad padding or plaintext that is not JSON, is reported as the
        // single decrypt error message.
        try {
            sData = AesUtil.decrypt(sData, sPwd);
            JSONObject jsonObjectData = new JSONObject(sData);
            jsonObjectData.put("status", iResultStatus);
            jsonObjectData.put("resultCode", resultCode);
            jsonObjectData.put("resultDesc", resultDesc);
            return jsonObjectData;
        } catch (Exception eD) {
            throw new Exception("data error，decrypt error");
        }
    }

    @Override
    public AgentEntity getToken(String imsi, String mobile, int networkType, String areaCode) {
        IcgLog.info("getToken requesting ...");
        // Result codes: the entity starts at -10001. It becomes 71001 if the request cannot be
        // built, 73002 on the fixed connection-error message, 71004 if the reply fails parsing or
        // checks, and 0 on success. A transport failure that never invokes the callback leaves it
        // at -10001.
        final AgentEntity agentEntity = new AgentEntity(-10001);
        String data;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            jsonObject.put("appSign", appSign);
            jsonObject.put("imsi", imsi);
            jsonObject.put("mobile", mobile);
            jsonObject.put("sdkVersion", "1.1.0");
            jsonObject.put("sdkBuildVersion", "1.1.0");
            jsonObject.put("sdkType", "1");
            jsonObject.put("networkType", networkType);
            // areaCode is sent only when it is non-empty. Null or "" simply omit the key.
            if (!TextUtils.isEmpty(areaCode)) {
                jsonObject.put("areaCode", areaCode);
            }
            data = buildRequestBody(jsonObject.toString());
        } catch (Exception ex) {
            IcgLog.error("getToken fail-->" + ex.getMessage());
            return new AgentEntity(71001);
        }

        SyncHttpClient.getInstance().sendRequestSync(baseUrl + "/member/server/v1/0/getToken",
                                                     data, new ResultCallback() {
            @Override
            public void onResult(boolean isError, Object result) {
                if (isError) {
                    String message = result == null ? "" : result.toString();
                    // Only this exact message text maps to 73002. Other transport errors, for
                    // example "404:Not Found", keep -10001 and carry their text in msg.
                    if ("连接服务器出错！".equals(message)) {
                        agentEntity.setResult(73002);
                    }
                    agentEntity.setMsg(message);
                    return;
                }
                try {
                    String strResult = result == null ? "" : result.toString();
                    JSONObject jsonResult = parseResponse(strResult);
                    int resultStatus = jsonResult.optInt("status");
                    String resultCode = jsonResult.optString("resultCode");
                    String resultDesc = jsonResult.optString("resultDesc");
                    IcgLog.debug("gettoken recive data:" + jsonResult);
                    if (resultStatus == 1) {
                        // token信息
                        agentEntity.result = 0;
                        agentEntity.token = jsonResult.optString("token");
                        agentEntity.proxyDomain = jsonResult.optString("proxyDomain");
                        agentEntity.proxyIp = jsonResult.optString("proxyIp");
                        agentEntity.proxyPort = jsonResult.optInt("proxyPort");
                        agentEntity.proxySslPort = jsonResult.optInt("proxySslPort");
                        agentEntity.xAppId = jsonResult.optString("xAppId");
                        agentEntity.mobile = mobile;
                        // realProxyType comes from the server, while appRequestUrl is formatted
                        // for the locally configured proxyType. The two values are taken from
                        // separate sources.
                        agentEntity.realProxyType = jsonResult.optInt("proxyType");
                        // For a SOCKET proxy, formatProxyRules resolves host names before
                        // returning, so the time getToken takes includes those DNS lookups.
                        agentEntity.appRequestUrl = formatProxyRules(jsonResult.optString("needProxyUrl"), proxyType.getProxyType());
                    } else {
                        // On a server-reported failure the server's resultCode and resultDesc are
                        // kept in code and msg for the caller.
                        agentEntity.result = -10001;
                        agentEntity.code = resultCode;
                        agentEntity.msg = resultDesc;
                    }
                } catch (Exception acE) {
                    IcgLog.error("getToken fail -->" + acE.getMessage());
                    agentEntity.result = 71004;
                    agentEntity.msg = acE.getMessage();
                }
            }
        });
        return agentEntity;
    }

    @Override
    public ReminderEntity queryRemind(String appId, String mobile) {
        IcgLog.info("queryAppUserRemind ---- ");
        String data;
        final ReminderEntity reminderEntity = new ReminderEntity(-10001);
        // The appId argument is only echoed into the entity. The request uses the configured appId
        // field, and a successful reply overwrites the entity's appId with the server's value.
        reminderEntity.appId = appId;
        reminderEntity.mobile = mobile;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", this.appId);
            jsonObject.put("mobile", mobile);
            data = buildRequestBody(jsonObject.toString());
        } catch (Exception ex) {
            IcgLog.error("queryAppUserRemind fail -->" + ex.getMessage());
            reminderEntity.result = 71001;
            return reminderEntity;
        }

        SyncHttpClient.getInstance().sendRequestSync(baseUrl + "/member/server/v1/0/queryMemberRemind",
                                                     data, new ResultCallback() {
            @Override
            public void onResult(boolean isError, Object result) {
                if (isError) {
                    String message = result == null ? "" : result.toString();
                    if ("连接服务器出错！".equals(message)) {
                        reminderEntity.setResult(73002);
                    }
                    reminderEntity.setMsg(message);
                    return;
                }
                try {
                    String strResult = result == null ? "" : result.toString();
                    JSONObject jsonResult = parseResponse(strResult);
                    int resultStatus = jsonResult.optInt("status");
                    // code and msg are copied before status is checked, so they are filled in for
                    // both success and a server-reported failure.
                    reminderEntity.code = jsonResult.optString("resultCode");
                    reminderEntity.msg = jsonResult.optString("resultDesc");

                    if (resultStatus == 1) {
                        reminderEntity.result = 0;
                        reminderEntity.appId = jsonResult.optString("appId");
                        reminderEntity.remindType = jsonResult.optInt("remindType");
                        // Missing balance or limit keys read as 0.
                        reminderEntity.currTrafficBalance = jsonResult.optLong("currTrafficBalance");
                        reminderEntity.currTrafficLimit = jsonResult.optLong("currTrafficLimit");
                        IcgLog.debug("queryAppUserRemind succ-->" + reminderEntity.remindType
                            + ", str remindType :" + jsonResult.optString("remindType"));
                    } else {
                        reminderEntity.result = -10001;
                    }
                } catch (Exception acE) {
                    IcgLog.error("queryAppUserRemind fail -->" + acE.getMessage());
                    reminderEntity.result = 71004;
                    reminderEntity.msg = acE.getMessage();
                }
            }
        });

        return reminderEntity;
    }

    /**
     * 将*匹配规则转换为正则表达式.
     *
     * @param rules 代理规则
     * @param proxyType 代理类型
     * @return 解析后的代理规则
     */
    public String formatProxyRules(String rules, int proxyType) {
        // Null or empty rules give "". A lone "*", ignoring surrounding spaces, passes through as
        // "*" for every proxy type.
        if (TextUtils.isEmpty(rules)) {
            return "";
        }

        if (rules.trim().equalsIgnoreCase("*")) {
            return "*";
        }

        StringBuilder foramattedRules = new StringBuilder();
        // HTTP: in each comma-separated pattern, * becomes [0-9A-Za-z]* and ? becomes [0-9A-Za-z],
        // and other characters, dots included, stay as typed. Example: "a?.com,*.b.net" becomes
        // "a[0-9A-Za-z].com,[0-9A-Za-z]*.b.net".
        if (ICGProxyType.HTTP.getProxyType() == proxyType) {
            String[] urls = rules.split(",");
            for (String url : urls) {
                foramattedRules.append(url.replace("*", "[0-9A-Za-z]*").replace("?", "[0-9A-Za-z]"));
                foramattedRules.append(",");
            }
            // Removes the comma appended after the last entry.
            foramattedRules.deleteCharAt(foramattedRules.length() - 1);
            return foramattedRules.toString();
        }

        // SOCKET: each entry becomes one or more "address:port|source" items, and the items are
        // joined by commas.
        if (ICGProxyType.SOCKET.getProxyType() == proxyType) {
            // Matches four dot-separated groups of 1 to 3 digits with an optional port of 1 to 5
            // digits. Group values are not range-checked.
            Pattern pattern = Pattern.compile("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}(:[0-9]{1,5})?");
            String[] urls = rules.split(",");
            for (String url : urls) {
                String newUrl;
                // Scheme detection ignores letter case and leading spaces.
                if (url.trim().toLowerCase().startsWith("http://")) {
                    newUrl = url.substring("http://".length());
                } else if (url.trim().toLowerCase().startsWith("https://")) {
                    newUrl = url.substring("https://".length());
                } else {
                    newUrl = url;
                }

                //如果不含域名直接加入
                if (pattern.matcher(newUrl).matches()) {
                    foramattedRules.append(newUrl).append("|").append(url).append(",");
                } else {
                    if (newUrl.contains("/")) {
                        newUrl = newUrl.substring(0, newUrl.indexOf("/"));
                    }
                    if (newUrl.contains("*")) {
                        newUrl = newUrl.substring(0, newUrl.indexOf("*"));
                    }

                    final String URL;
                    final String PORT;
                    final StringBuilder builder = foramattedRules;
                    // With no explicit port, https entries get 443 and all others get 80. For
                    // "host:8443" the text after the colon is taken as the port unchanged.
                    if (!newUrl.contains(":")) {
                        URL = newUrl;
                        PORT = url.trim().toLowerCase().startsWith("https://") ? "443" : "80";
                    } else {
                        URL = newUrl.substring(0, newUrl.indexOf(":"));
                        PORT = newUrl.substring(newUrl.indexOf(":") + 1);
                    }
                    try {
                        final String TEMP_OLD_URL = newUrl;
                        // The lookup runs on a new thread that is joined at once, so this method
                        // still blocks until resolution ends. Each address is appended as
                        // "ip:port|host", where host is the stripped name, not the original entry.
                        // Example: api.host.com resolving to two addresses gives
                        // "ip1:443|api.host.com,ip2:443|api.host.com,".
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    InetAddress[] addresses = InetAddress.getAllByName(URL);
                                    for (InetAddress address : addresses) {
                                        builder.append(address.getHostAddress()).append(":").append(PORT).append("|").append(TEMP_OLD_URL).append(",");
                                    }
                                } catch (UnknownHostException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        t.start();
                        t.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The length check skips deletion when nothing was appended, and the method then
            // returns "".
            if (foramattedRules.length() > 1) {
                foramattedRules.deleteCharAt(foramattedRules.length() - 1);
            }
            return foramattedRules.toString();
        }
        // Any other proxy type gets the rules back unchanged.
        return rules;
    }
}
