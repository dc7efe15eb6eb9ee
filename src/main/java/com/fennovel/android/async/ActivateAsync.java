/*
 * Fires one background GET that activates the given site, filling the site id into the activation
 * URL template; the response is discarded.
 */
package com.fennovel.android.async;

import com.fennovel.android.data.Constants;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.SimpleRequest;

public class ActivateAsync extends AsyncTask<Void,Void,Void>{

	private int siteId = -1;
	
	public ActivateAsync(int siteId) {
		this.siteId = siteId;
				
	}

    @Override
    protected Void doInBackground(Void... args) {

        // Every "<site_id>" placeholder is replaced, so a site id of 42 gives the template with 42
        // in each slot.
        final String url = Constants.site_activation.replaceAll("<site_id>", String.valueOf(siteId));
        SimpleRequest.GET(url);

        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
