/*
 * Shortens one URL on a background thread and hands the result to a listener. shortenUrl calls the
 * API at Constants.bitly_shorten_url with the key and login from WhiteLabelHelper. It retries the
 * GET up to four times and reads data.url from the JSON reply. On the failures it handles, it
 * returns the long URL unchanged. onPostExecute clears the listener after calling it, so the
 * listener fires at most once per task.
 */
package com.fennovel.android.async;

import com.fennovel.android.data.Constants;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.Protocol;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortLinkAsync extends AsyncTask<String, Void, String> {

    OnUrlShortenedListener listener;

    /**
     * You should implement this listener to process the request result
     */
    public interface OnUrlShortenedListener{
        public void onUrlShortened(String resultUrl);
    }

    public ShortLinkAsync(OnUrlShortenedListener listener){
       this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected String doInBackground(String... longUrlArray) {
        // Only the first argument is used; an empty call throws ArrayIndexOutOfBoundsException.
        String longUrl = longUrlArray[0];
        return shortenUrl(longUrl);
    }


    @Override
    protected void onPostExecute(String shortUrl) {
        super.onPostExecute(shortUrl);

        if(listener!=null) {
            listener.onUrlShortened(shortUrl);
            listener = null;
        }
    }




    private static String shortenUrl (String longUrl) {

        // Without an API key nothing is requested and the long URL is returned as is.
        if( !Utils.isEmpty(WhiteLabelHelper.getBitLyApiKey())){
            String apiKey = WhiteLabelHelper.getBitLyApiKey();
            String apiLogin = WhiteLabelHelper.getBitLyLogin();
            // Falls back to the long url when the short one can't be obtained
            String shortUrl = longUrl;
            String apiUrlString = Constants.bitly_shorten_url +
                    "?apiKey=" + apiKey + "&login=" + apiLogin + "&longUrl=" + Uri.encode(longUrl);
            try {


                URL apiUrl = new URL(apiUrlString);
                int responseCode;

                FennoVelRequestUtils.configureHttpUrlConnection();

                HttpURLConnection con= null;
                // Starting at 403 makes the loop run; if every attempt throws, it stays 403 and
                // the method returns longUrl below.
                responseCode=403;
                // Each try gets a fresh HTTP/1.1-only client and closes the previous connection
                // first; failed tries are swallowed, and the loop stops after four tries or on a
                // 200 or 201.
                for(int retry=0;retry<4 && responseCode!=HttpURLConnection.HTTP_OK && responseCode!=HttpURLConnection.HTTP_CREATED ;retry++){

                    try {
                        OkHttpClient client = Utils.createOkHttpClient();
                        ArrayList<Protocol> protocols= new ArrayList<>();
                        protocols.add(Protocol.HTTP_1_1);
                        client.setProtocols(protocols);
                        OkUrlFactory factory= new OkUrlFactory(client);
                        if (con != null) {
                            con.disconnect();
                        }
                        con = factory.open(apiUrl);

                        con.setRequestMethod("GET");
                        con.setRequestProperty("Content-length", "0");
                        con.setUseCaches(false);
                        con.setAllowUserInteraction(false);
                        // 2 s to connect and 3 s to read, so four failed tries cap the wait at
                        // about 20 s.
                        con.setConnectTimeout(2000);
                        con.setReadTimeout(3000);

                        con.connect();
                        responseCode = con.getResponseCode();

                    }catch (Exception e){

                    }
                }


                String result="";
                switch (responseCode){
                    case 200:
                    case 201:
                        BufferedReader br= new BufferedReader(new InputStreamReader(con.getInputStream()));
                        try {
                            String line;
                            StringBuilder builder= new StringBuilder();
                            while ( (line=br.readLine()) != null){
                                builder.append(line).append("\n");
                            }
                            result = builder.toString();
                        } finally {
                            br.close();
                        }
                        break;
                    case 403:
                        return  longUrl;
                    default:
                        // Any other code leaves an empty body, which fails to parse below, gets
                        // logged, and keeps longUrl.
                        result =  "";
                        break;
                }

                try{
                    // Read the short url from the JSON response
                    JSONObject jsonObject = new JSONObject(result);
                    // The short URL is read from data.url; a missing key throws JSONException and
                    // longUrl is kept.
                    shortUrl = jsonObject.getJSONObject("data").getString("url");
                }catch(JSONException e){

                    Utils.printOrSendException(e);
                }

            } catch (IOException e) {

                Utils.printOrSendException(e);
            }
            return shortUrl;

        }
        else{
            return longUrl;
        }
    }




}
