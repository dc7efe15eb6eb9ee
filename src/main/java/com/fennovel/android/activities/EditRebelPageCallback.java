/*
 * Callback for saving a page from EditRebelPage. On success it returns the first page as JSON and
 * closes the screen. On failure it tries to show the server's "error" text in a snackbar.
 */
package com.fennovel.android.activities;

import com.fennovel.android.api.subpages.NewSubPageResponse;

import retrofit.Callback;

final class EditRebelPageCallback implements Callback {
    final EditRebelPage page;

    EditRebelPageCallback(EditRebelPage page)
    {
        super();
        this.page = page;
        return;
    }

    @Override
    public void failure(retrofit.RetrofitError error)
    {
        // Network errors carry no response to read an error message from
        if (error.getResponse() == null) {
            return;
        }
        error.getResponse().getStatus();
        // Requires the error body to be a TypedByteArray so its raw bytes can be decoded.
        retrofit.mime.TypedByteArray body = (retrofit.mime.TypedByteArray) error.getResponse().getBody();
        byte[] bytes = body.getBytes();
        // The charset is taken from the body's MIME type so the JSON text decodes correctly.
        String charset = retrofit.mime.MimeUtil.parseCharset(body.mimeType());
        try {
            String json = new String(bytes, charset);
            try {
                // If the body is not JSON or has no "error" key, the JSONException is swallowed
                // and nothing is shown.
                com.fennovel.android.util.frontend.RMStyle.RMSnackBar(this.page.activity.findViewById(android.R.id.content), new org.json.JSONObject(json).getString("error"), com.fennovel.android.util.frontend.RMStyle.RMSnackbarStyle.ALERT).show();
            } catch (org.json.JSONException jsonError) {
            }
        } catch (java.io.UnsupportedEncodingException encodingError) {
        }
        return;
    }

    @Override
    public void success(Object result, retrofit.client.Response response)
    {
        NewSubPageResponse pageResponse = (NewSubPageResponse) result;
        // With an empty page list no result is set, but the screen still finishes.
        if (pageResponse.getPages().size() > 0) {
            android.content.Intent intent = new android.content.Intent();
            intent.putExtra("result", com.fennovel.android.MyApp.GSON().toJson(pageResponse.getPages().get(0)));
            // -1 is Activity.RESULT_OK; the page goes into the "result" extra as JSON from the
            // app's Gson instance.
            this.page.setResult(-1, intent);
        }
        this.page.finish();
        return;
    }
}
