package com.garvoza.client.personal.model;

import com.google.json.j;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApis;
import com.garvoza.client.personal.contract.RechargeContract;

import org.json.JSONException;
import org.json.JSONObject;

import c.b_2;
import c.c.d;

/**
 * Builds the three prepay requests for a phone and an amount. Each one sends the platform as the
 * literal "android".
 */
public class RechargeModel implements RechargeContract.RModel {
    @Override
    public b_2<JSONObject> prepayRecharge(String phone, double amount) {
        return PersonalApis.getInstance()
                .memberApi
                .prepayRecharge(phone, "android", amount)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<j>sTransformer())
                .c(new d<j, JSONObject>() {
                    @Override
                    public JSONObject call(j jsonElement) {
                        return toJsonObject(jsonElement);
                    }

                    // Reparses the element's text into an org.json JSONObject. If that text is not
                    // a valid JSON object, the exception is printed and null is passed on instead
                    // of an error.
                    private JSONObject toJsonObject(j jsonElement) {
                        try {
                            return new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                })
                .a(c.a.b.a_2.a());
    }

    @Override
    public b_2<String> prepayUnionPay(String phone, double amount) {
        return PersonalApis.getInstance()
                .memberApi
                .prepayUnionPay(phone, "android", amount)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<String>sTransformer())
                .a(c.a.b.a_2.a());
    }

    @Override
    public b_2<String> prepayAlipay(String phone, double amount) {
        return PersonalApis.getInstance()
                .memberApi
                .prepayAlipay(phone, amount, "android")
                .b(c.g.a_2.a())
                .a(RxSchedulers.<String>sTransformer())
                .a(c.a.b.a_2.a());
    }
}
