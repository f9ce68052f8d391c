/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a pay request.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Pay answer (type 5) for the order prepayId.
 */
public class PayResp extends BaseResp {

    public String prepayId;

    @Override
    public int getType() {
        return 5;
    }
}
