// Stand-in for Huawei HMS Push (not served here): the push token of this app on a phone with HMS Core.
// There is no HMS Core here: the token is the setting -Dstub.hms.token; without it getToken fails as on
// a phone whose HMS Core cannot give one.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String tokenScope) throws ApiException {
        String token = System.getProperty("stub.hms.token");
        if (token == null || token.isEmpty()) {
            throw new ApiException("no push token (stub.hms.token not set)");
        }
        return token;
    }
}
