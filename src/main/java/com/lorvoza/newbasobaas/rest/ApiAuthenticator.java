package com.lorvoza.newbasobaas.rest;

import android.content.Context;
import android.text.TextUtils;

import com.lorvoza.newbasobaas.helper.Session;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * OkHttp calls this when a response asks for credentials. The returned request is retried with the
 * session's Authorization header.
 */
public class ApiAuthenticator implements Authenticator {

    Context context;


    public ApiAuthenticator(Context context) {
        this.context = context;

    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        Session session = new Session(context);
        if (response.code() == 401) {

            try {
                // The body is peeked, so that the caller can still read it if the request is given
                // up. If it has no boolean "expired", a JSONException is thrown and no new token is
                // fetched.
                JSONObject jsonRootObject = new JSONObject(response.peekBody(Long.MAX_VALUE).string());


                if (jsonRootObject.getBoolean("expired")) {

                    JSONObject jsonObject = new JSONObject();
                    // strip the "Bearer " prefix
                    String token = session.getAccessToken().substring(7);

                    jsonObject.put("token", token);

                    Call<ResponseBody> refreshCall = ServiceGenerator.createService(ApiInterface.class, context).getAccessToken(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()));

                    // This runs synchronously on OkHttp's thread, through a service that may carry
                    // this authenticator too.
                    retrofit2.Response<ResponseBody> res = refreshCall.execute();

                    String refreshBody;
                    // A refused refresh (a 500 or any other error code, which has no body) leaves the
                    // stored token unchanged.
                    if (!res.isSuccessful()) {
                        return response.request().newBuilder()
                                .header("Authorization", session.getAccessToken())
                                .build();
                    } else {
                        refreshBody = res.body().string();
                        try {
                            JSONObject jsonObjectNew = new JSONObject(refreshBody);
                            // The expected response shape is {"data":{"access_token":...}}. The
                            // "Bearer " prefix is stored so the substring(7) above and the header
                            // below stay consistent.
                            session.setAccessToken("Bearer " + jsonObjectNew.getJSONObject("data").getString("access_token"));

                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The token is read again here, so a refreshed token is sent if one was saved; the token
        // that was just refused is not sent again.
        if (TextUtils.equals(session.getAccessToken(), response.request().header("Authorization"))) {
            return null;
        }
        return response.request().newBuilder()
                .header("Authorization", session.getAccessToken())
                .build();
    }
}
