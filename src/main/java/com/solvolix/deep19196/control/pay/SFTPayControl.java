/*
 * Hands an SFT payment to a hybrid client screen. performPay builds the parameters with
 * getPayParams and passes their string form, together with the Activity found from mContext, to
 * TipManager.tipToHybridClientActivity. getPayParams copies each SFTPayParamsResponse field under
 * a fixed key and adds signFromClient as "false", so signType and signMsg come only from the
 * response object.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.response.pay.SFTPayParamsResponse;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import org.json.JSONException;
import org.json.JSONObject;

public class SFTPayControl extends BaseControl {
	private SFTPayParamsResponse mPayParams;

	public SFTPayControl(Context context, SFTPayParamsResponse mPayParams) {
		super(context);
		// Boolean.FALSE unboxes to false, so this branch never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mPayParams = mPayParams;
	}

	public void performPay() {
		// The JSON is serialized to text before the call, so the receiving screen gets a string,
		// not the object.
		TipManager.tipToHybridClientActivity(TelephoneUtil.scanForActivity(mContext), getPayParams()
                .toString());
	}

    public JSONObject getPayParams() {
        JSONObject param = new JSONObject();
        // org.json drops a key whose value is put as null, so null fields are absent rather than
        // sent empty.
        try {
            param.put("serviceCode", mPayParams.getServiceCode());
            param.put("version", mPayParams.getVersion());
            param.put("charset", mPayParams.getCharset());
            param.put("traceNo", mPayParams.getTraceNo());
            param.put("senderId", mPayParams.getSenderId());
            param.put("sendTime", mPayParams.getSendTime());
            param.put("orderNo", mPayParams.getOrderNo());
            param.put("orderAmount", mPayParams.getOrderAmount());
            param.put("orderTime", mPayParams.getOrderTime());
            param.put("currency", mPayParams.getCurrency());
            param.put("pageUrl", mPayParams.getPageUrl());
            param.put("notifyUrl", mPayParams.getNotifyUrl());
            param.put("productName", mPayParams.getProductName());
            param.put("buyerIp", mPayParams.getBuyerIp());
            param.put("signFromClient", "false");
            param.put("signType", mPayParams.getSignType());
            param.put("signMsg", mPayParams.getSignMsg());
            param.put("ext1", mPayParams.getExt1());

        } catch (JSONException e) {
            // If a put fails, the trace is printed and the partly filled object is still returned,
            // keeping the keys put before the failure.
            e.printStackTrace();
        }
        return param;
    }
}
