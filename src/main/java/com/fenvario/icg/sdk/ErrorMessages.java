/*
 * Maps numeric status codes to fixed Chinese display strings through two independent lookups, one
 * for member status codes and one for SDK error codes. Both are static functions with no shared
 * state. An unlisted code never throws; each method returns its own fallback text instead.
 */
package com.fenvario.icg.sdk;

public class ErrorMessages {
    public static String getMemberMessage(int code){
       // Fallback for any code not listed below, including negative values; the switch overwrites
       // it only on an exact match.
       String msg = "编码未定义，请联系管理员";
        switch (code){
            case 0:
                msg =  "成员状态正常";
                break;
            case 5:
                msg =  "成员停用";
                break;
            case 10:
                msg =  "成员已达到限量";
                break;
            case 20:
                msg =  "应用已达到限量";
                break;
            case 25:
                msg =  "客户已达到限量";
                break;
            default:
                break;

        }
        return msg;
    }
    public static String getErrorMessage(int code) {
        // Generic fallback returned for every code outside the listed values, so callers always
        // get a non-null string.
        String msg = "其他异常";
        switch (code){
            case 70001:
                msg =  "SDK没有被初始化或Context不可用";
                break;
            case 70002:
                msg =  "SDK重复初始化";
                break;
            case 70003:
                msg =  "SDK回调类为空";
                break;
            case 70004:
                msg =  "不需要使用代理";
                break;
            case 70005:
                msg =  "不支持代理";
                break;
            case 70006:
                msg =  "未初始化代理信息";
                break;
            case 70007:
                msg =  "底层服务操作失败";
                break;
            case 70008:
                msg =  "悬浮服务停止异常";
                break;
            case 71001:
                msg =  "参数错误";
                break;
            case 71003:
                msg =  "创建鉴权信息失败";
                break;
            case 71004:
                msg =  "返回数据解析错误";
                break;
            case 71005:
                msg =  "请求地址非法";
                break;
            case 71111:
                msg =  "免流服务已停止";
                break;
            case 72002:
                msg =  "组装参数错误";
                break;
            case 73002:
                msg =  "手机网络异常";
                break;
            default:
                break;

        }
        return msg;
    }


}
