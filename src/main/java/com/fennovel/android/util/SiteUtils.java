/*
 * Looks up site records by id or by name, first among the sites RebelUserInfo already holds and
 * otherwise from the server, and parses site and subpage JSON into site and sub_page objects.
 * Server lookups run as tasks on the AsyncTask thread pool, but each caller here waits on get(),
 * so the public methods block until the network work ends. SiteIdLookupTask resolves a name to an
 * id and SiteJsonFetchTask fetches a site's JSON, both through CachedStringDownload with a
 * one-hour cache. An id of -1 means "not known", both as input to findSite and as the failure
 * result of name lookups.
 */
package com.fennovel.android.util;

import com.fennovel.android.async.RebelSiteInfoAsync;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.site;
import com.fennovel.android.sub_page;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteUtils 
{
	/**
	 * Replaces each entry's "url" in the text with its "display_url": for text "see U" and urls
	 * holding url U with display_url D, the headline becomes "see D". String.replace swaps every
	 * occurrence, and a missing key throws JSONException.
	 */
	public static String buildTwitterHeadline(JSONObject childobj) throws JSONException
	{
		String headline = childobj.getString("text");
		JSONArray ua = childobj.getJSONArray("urls");

		JSONObject urlObj;
		String link;

		for ( int j = 0 ; j < ua.length(); j++)
		{
			urlObj = ua.getJSONObject(j);
			link = urlObj.getString("url");
			if( headline.contains(link) )
			{
				headline = headline.replace(link, urlObj.getString("display_url") );
			}
		}

		return headline;
	}

	/**
	 * Retrieves a sites id given a string sitename
	 * 
	 * @param sitename
	 * @return The sites' id
	 */
	public static int getSiteid(String sitename)
	{
		int siteid = -1;

		List<site> sites = RebelUserInfo.getUserSites();
		int len = sites.size();
		// Exact, case-sensitive match against the names of the user's sites; a hit returns at once
		// without touching the network.
		for (int i = 0; i < len; ++i)
		{
			if (sites.get(i).getName().equals(sitename))
			{
				return sites.get(i).getSiteid();
			}
		}

		// if no match was found, get the site id over the internet
		try
		{
			SiteIdLookupTask tm = new SiteIdLookupTask();
			// Blocks until the lookup task ends; the task returns -1 on failure, and an interrupt
			// or execution error leaves siteid at -1 as well.
			siteid = (Integer) tm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sitename}).get();
		}
		catch (InterruptedException e)
		{
			// do nothing
		}
		catch (ExecutionException e)
		{
			// do nothing
		}

		return siteid;
	}

	/**
	 * Each field is read in its own try, so one missing or mistyped key only defaults that field
	 * (id to 0, strings to ""); partial JSON still yields a site, and only a null input gives
	 * null.
	 */
	public static site parseSite(JSONObject json)
	{
		if (json == null) return null;
		site s = new site();

		try
		{
			s.setSiteid(json.getInt("id"));
		}
		catch (JSONException e1)
		{
			s.setSiteid(0);
		}

		try
		{
			s.setAbout_html(json.getString("about_html"));
		}
		catch (JSONException e1)
		{
			s.setAbout_html("");
		}

		try
		{
			s.setName(json.getString("name"));
		}
		catch (JSONException e)
		{
			s.setName("");
		}

		try
		{
			s.setTitle(json.getString("title"));
		}
		catch (JSONException e)
		{
			s.setTitle("");
		}

		try
		{
			s.setDisplay_logo(json.getString("logo"));
		}
		catch (JSONException e)
		{
			s.setDisplay_logo("");
		}

		try
		{
			s.setSubpages_json(json.getString("subpages"));
		}
		catch (JSONException e)
		{
			s.setSubpages_json("");
		}

		return s;
	}

	public static site parseSite(String sitejson) throws CachedStringDownload.ConnectionException, JSONException
	{
		if (sitejson == null) throw new CachedStringDownload.ConnectionException();

		JSONObject json;

		try
		{
			// Accepts either a JSON array, using its first element, or a single object; for "[]"
			// the array read fails, parsing "[]" as an object fails too, and that JSONException
			// reaches the caller.
			JSONArray jsonar = new JSONArray(sitejson);
			json = jsonar.getJSONObject(0);
		}
		catch (JSONException e)
		{
			json = new JSONObject(sitejson);
		}

		return parseSite(json);
	}

	public static site getSite(String sitename)
	{
		// Passing -1 as the id makes findSite search by name.
		return findSite(-1, sitename);
	}

	public static site getSite(int siteid) throws CachedStringDownload.ConnectionException
	{
		return findSite(siteid, "");
	}

	
	/**
	 * Tries the in-memory lookup by id, or by name when the id is -1; only on a miss does it
	 * resolve a name to an id and fetch from the server.
	 */
	private static site findSite(int siteid, String sitename)
	{
		site site = null;
		if (siteid != -1)
		{
			site = RebelUserInfo.getSite(siteid);
		}
		else
		if (sitename != null)
		{
			site = RebelUserInfo.getSite(sitename);
		}

		// if no suitable site was found fetch it from the server and store it	
		if (site == null)
		{
			// Name resolution may itself go to the server and can leave siteid at -1.
			if (siteid == -1 && !Utils.isEmpty(sitename)) siteid = getSiteid(sitename);

			// Ids listed by getUserRebelSitesIds are retried from memory by id before any fetch,
			// which covers a site that was missed only by the name lookup.
			if (RebelUserInfo.getUserRebelSitesIds().contains(siteid))
			{
				site = RebelUserInfo.getSite(siteid);

				if (site != null)
				{
					return site;
				}
			}

			try
			{
				// Waits for RebelSiteInfoAsync; on interrupt or task failure site stays null and
				// null is returned.
				site = new RebelSiteInfoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, siteid).get();
			}
			catch (InterruptedException e)
			{
				Utils.printOrSendLog(e.getMessage());
			}
			catch (ExecutionException e)
			{
				Utils.printOrSendLog(e.getMessage());
			}
		}

		return site;
	}


	
	static final class SiteJsonFetchTask extends AsyncTask
	{
		@Override
		protected final Object doInBackground( Object[] params )
		{
			return fetchSiteJson((Integer[])params);
		}

		/**
		 * Uses only the first id; an empty argument list, an auth error or any other failure
		 * returns "".
		 */
		private static String fetchSiteJson(Integer... siteToSearch)
		{
			if (siteToSearch.length <= 0) return "";
			int site = siteToSearch[0];
			String sitejson = "";

			try 
			{
				// cache the response to this request for 1 hour 
				String jsonurl = Constants.sitejsonurl + site + "&offset=0&limit=1";
				try 
				{
					// 60 * 60 * 1000 ms is one hour; false lets a cached copy be used, whereas the
					// retry in SiteIdLookupTask passes true to bypass the cache.
					sitejson = CachedStringDownload.getStringFromUrl(jsonurl, "jsoncaches", 60 * 60 * 1000, false, RebelUserInfo.getSessionId() );
				} 
				catch (CachedStringDownload.AuthException e1) 
				{
					Utils.printOrSendException(e1);
				}
			} 
			catch (Exception e) {}

			return sitejson;
		}
	}

	/************************************************************************
	 * 			 						ASYNC TASKS						    *
	 ************************************************************************/

	static final class SiteIdLookupTask extends AsyncTask
	{
		@Override
		protected final Object doInBackground( Object[] params )
		{
			return findSiteIdByName((String[])params);
		}

		private static Integer findSiteIdByName(String... sitenames)
		{
			// A missing name returns -1; the result is boxed so doInBackground can return it as an
			// Object.
			if (sitenames.length <= 0) return -1;
			String sitename = sitenames[0];

			int siteid = -1;
			try 
			{
				String jsonurl = Constants.sitejsonurl_sitename + sitename + "&offset=0&limit=1";
				String siteinfo;

				try 
				{
					siteinfo = CachedStringDownload.getStringFromUrl(jsonurl, "jsoncaches", 60 * 60 * 1000, false, RebelUserInfo.getSessionId());
				} 
				catch (CachedStringDownload.AuthException e1) 
				{
					Utils.printOrSendException(e1);
					return -1;
				}

				JSONObject siteinfoo;
				try 
				{
					siteinfoo = new JSONObject(siteinfo);
					// The id is read from source[0].site_id; a response without that path throws
					// JSONException and triggers one uncached retry.
					JSONArray siteinfoar = siteinfoo.getJSONArray("source");
					JSONObject siteinfooa = siteinfoar.getJSONObject(0);
					siteid = siteinfooa.getInt("site_id");
				} 
				catch (JSONException e) 
				{
					// re-request the site info bypassing the cache and try again
					try 
					{						
						// reload the site from the server
						siteinfo = CachedStringDownload.getStringFromUrl(jsonurl, "jsoncaches", 60 * 60 * 1000, true, RebelUserInfo.getSessionId() );
					} 
					catch (CachedStringDownload.AuthException e2) 
					{
						Utils.printOrSendException(e2);
						return -1;
					}
					
					// The first parse error is logged only once the retry download has returned;
					// an auth failure on the retry returns -1 without logging that parse error.
					Utils.printOrSendLog(e.getMessage());
					
					try 
					{
						siteinfoo = new JSONObject(siteinfo);
						JSONArray siteinfoar = siteinfoo.getJSONArray("source");
						JSONObject siteinfooa = siteinfoar.getJSONObject(0);
						siteid = siteinfooa.getInt("site_id");
					} 
					// if it fails the second time give up
					catch (JSONException e2) 
					{
						Utils.printOrSendLog(e2.getMessage());
					}
					
				}
			} 
			catch (Exception e1) 
			{
				// do nothing, error is silently ignored
			}

			return siteid;
		}
	}

	public static ArrayList<sub_page> getSubpages(int siteid) throws JSONException
	{
		String subpages_json = "";
		try
		{
			SiteJsonFetchTask sitefetch = new SiteJsonFetchTask();
			// Blocks on the site JSON fetch; when it fails subpages_json stays "", and the call
			// below then throws JSONException because "" is not a JSON object.
			subpages_json = (String) sitefetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{siteid}).get();
		}
		catch (InterruptedException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		catch (ExecutionException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}

		return getSubpages(subpages_json);
	}

	public static ArrayList<sub_page> getSubpages(String json) throws JSONException
	{
		ArrayList<sub_page> subpages = new ArrayList<sub_page>();

		JSONArray jtemp_subpages;
		sub_page s3;
		JSONObject j3;

		JSONObject jobj = new JSONObject(json);
		// Without a "subpages" key the result is an empty list rather than an error.
		if (jobj.has("subpages") == false) return subpages;
		
		jtemp_subpages = jobj.getJSONArray("subpages");

		for (int i = 0; i < jtemp_subpages.length(); ++i)
		{
			j3 = jtemp_subpages.getJSONObject(i);
			s3 = new sub_page();

			// Every key read here is required; one missing or mistyped key throws JSONException
			// and discards the whole list, not just that entry.
			s3.setStatus(j3.getInt("status"));
			s3.setIspublic(j3.getBoolean("isPublic"));
			s3.setCreated_ts(j3.getLong("created_ts"));
			s3.setTitle(j3.getString("title"));
			s3.setUrl(j3.getString("url"));
			s3.setAbout_html(j3.getString("about_html"));
			s3.setSiteid(j3.getInt("site_id"));
			s3.setOrder(j3.getInt("order"));
			s3.setType(j3.getInt("type"));
			s3.setId(j3.getLong("id"));
			// Keeps the entry's raw JSON alongside the parsed fields.
			s3.setOrigjson(j3.toString());

			subpages.add(s3);
		}

		return subpages;
	}
}
