// Stand-in for Fast Android Networking (no registry serves android-networking): a multipart
// upload handed on to OkHttp, run off the main thread and answered on it.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
