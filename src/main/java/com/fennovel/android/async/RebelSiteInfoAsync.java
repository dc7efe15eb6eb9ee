/*
 * Fetches one site's info on a background thread and hands the parsed site to an optional
 * listener. doInBackground appends the first Integer to Constants.provider_info_url and downloads
 * it through CachedStringDownload with a one-hour cache age. If the text is not valid JSON, it
 * downloads again with the fourth argument set to true. It then passes the resulting JSONObject,
 * or null, to SiteUtils.parseSite. Every failure path ends in a null result, which onPostExecute
 * still delivers.
 */
package com.fennovel.android.async;

import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.site;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.CachedStringDownload;
import com.fennovel.android.util.SiteUtils;
import com.fennovel.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RebelSiteInfoAsync extends AsyncTask<Integer, Void, site> {

    /**
     * Stays null when built with the no-argument constructor, so the result is then dropped.
     */
    private OnRebelSiteInfoResult listener;

    /**
     * Listener that receives the site parsed from the info downloaded from Constants.provider_info_url
     */
    public interface OnRebelSiteInfoResult{
        public void onRebelSiteInfoResult(site siteInfo);
    }

    public RebelSiteInfoAsync(){

    }

    public RebelSiteInfoAsync(OnRebelSiteInfoResult provider){
        listener = provider;
    }

    @Override
    protected site doInBackground(Integer... params) {
        if(params.length > 0){

            int siteId = params[0];
            String urlSite = Constants.provider_info_url + siteId;


            String result = null;
            try {
                // Downloads until a non-empty string arrives, at most five times: retry reaches 5
                // after the fifth call, and 5 > 4 ends the loop.
                int retry = 0;
                while(true){
                    if(result!= null && !result.equals("")) break;
                    result = CachedStringDownload.getStringFromUrl(urlSite, "jsoncaches", 60 * 60 * 1000L, false, RebelUserInfo.getSessionId());
                    if(++retry>4) break;
                }
                try {
                    new JSONObject(result);
                }catch (JSONException jsone){
                    result = CachedStringDownload.getStringFromUrl(urlSite, "jsoncaches", 60 * 60 * 1000L, true, RebelUserInfo.getSessionId());
                    Utils.printOrSendLog(jsone.getMessage());
                }

                JSONObject siteInfo=null;
                try {
                    siteInfo = new JSONObject(result);
                } catch (JSONException e) {
                    Utils.printOrSendLog(e.getMessage());
                }
                // siteInfo is still null here when the text failed to parse twice, and parseSite
                // receives that null.
                return SiteUtils.parseSite(siteInfo);

            } catch (CachedStringDownload.AuthException e) {
                Utils.printOrSendException(e);
            } catch (CachedStringDownload.ConnectionException e) {
                Utils.printOrSendException(e);
            } catch (NullPointerException npe){
                Utils.printOrSendLog(npe.getMessage());
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(site siteInfo) {
        super.onPostExecute(siteInfo);
        if(listener!=null){
            listener.onRebelSiteInfoResult(siteInfo);
        }
    }
}
