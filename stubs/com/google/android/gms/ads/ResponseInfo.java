// Stand-in for the AdMob SDK, which can't run here (see README.md).
package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for the AdMob SDK's ResponseInfo: the response id and the adapter that loaded the ad. */
public class ResponseInfo {
    private final String responseId;
    private final AdapterResponseInfo loadedAdapterResponseInfo;

    public ResponseInfo(String responseId, AdapterResponseInfo loadedAdapterResponseInfo) {
        this.responseId = responseId;
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    public String getResponseId() {
        return responseId;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    public Bundle getResponseExtras() {
        return new Bundle();
    }
}
