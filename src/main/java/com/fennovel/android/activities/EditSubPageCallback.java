package com.fennovel.android.activities;

import android.content.Intent;

import com.fennovel.android.MyApp;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.util.frontend.RMStyle;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;

/**
 * Handles the answer to an edited sub page: the saved page goes back as JSON under "result".
 */
final class EditSubPageCallback implements Callback<SubPageVO> {
    final EditRebelPage page;

    EditSubPageCallback(EditRebelPage page) {
        this.page = page;
    }

    @Override
    public final void success(SubPageVO subPage, Response response) {
        Intent intent = new Intent();
        intent.putExtra("result", MyApp.GSON().toJson(subPage));
        this.page.setResult(-1, intent);
        this.page.finish();
    }

    @Override
    public final void failure(RetrofitError error) {
        // Network errors carry no response to read an error message from
        if (error.getResponse() == null) {
            return;
        }
        // The JSON "error" field of the body is shown; an unreadable body shows nothing.
        TypedByteArray body = (TypedByteArray) error.getResponse().getBody();
        try {
            String json = new String(body.getBytes(), MimeUtil.parseCharset(body.mimeType()));
            RMStyle.RMSnackBar(this.page.activity.findViewById(android.R.id.content),
                    new JSONObject(json).getString("error"), RMStyle.RMSnackbarStyle.ALERT).show();
        } catch (UnsupportedEncodingException | JSONException e) {
        }
    }
}
