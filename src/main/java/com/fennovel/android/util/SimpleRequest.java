/*
 * Static helpers that build Apache HttpClient GET, PUT, POST and DELETE requests with
 * JSON-oriented headers, attach the current session id from RebelUserInfo as a "sessionid" cookie,
 * and execute them on the calling thread. Each request method takes its client from
 * FennoVelRequestUtils.getRMHttpClient() and passes the request through
 * FennoVelRequestUtils.configureApache. It then installs a fresh cookie store on that client just
 * before executing. Failures are logged through Utils.printOrSendLog and turned into a null
 * return, which responseToJSON maps to an empty JSONObject. GET_ASYNC runs GET on the AsyncTask
 * thread pool but waits for the result, so it still blocks its caller.
 */
package com.fennovel.android.util;

import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper class to send basic POST or GET requests
 */
public class SimpleRequest
{
	/**
	 * Public method-name strings; Java keeps fields and methods in separate namespaces, so these
	 * coexist with the POST and DELETE methods below.
	 */
	static public String POST = "POST";
	static public String DELETE = "DELETE";

	// this constructor never gets used
	private SimpleRequest() {}
	
	/**
	 * The same kind of method-name string as POST and DELETE, but declared final.
	 */
	public static final String GET = "GET";

	/**
	 * Opens a HttpURLConnection with the same headers as GET after
	 * FennoVelRequestUtils.configureHttpUrlConnection(); every path returns null, so no response
	 * object reaches the caller.
	 */
	public static HttpResponse GET_OKHTTP_TEST(String url)
	{
		// okhttp testing
		OkHttpClient okclient = Utils.createOkHttpClient();

		ArrayList<Protocol> protocols = new ArrayList<Protocol>();
		protocols.add(Protocol.HTTP_1_1);

		okclient.setProtocols(protocols);

		HttpURLConnection connection = null;

		FennoVelRequestUtils.configureHttpUrlConnection();
		
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Content-type", "application/json");
			connection.addRequestProperty("X-Requested-With", "XMLHttpRequest");
			connection.addRequestProperty("X-RMApp", "Android/1.0.7");
			// Both timeouts are in milliseconds, so 10000 gives the connect and each read ten
			// seconds.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// The Cookie header is added only when a session id exists, whereas the Apache-based
			// methods below always add the cookie.
			if (RebelUserInfo.getSessionId() != null)
			{
				connection.setRequestProperty("Cookie", "sessionid=" + RebelUserInfo.getSessionId());
			}
			connection.connect();
		}
		catch (UnsupportedEncodingException e)
		{
			// exception
			Utils.printOrSendLog(e.getMessage());
		}
		catch (ClientProtocolException e)
		{
			// exception
			Utils.printOrSendLog(e.getMessage());
		}
		catch (IOException e)
		{
			// exception
			Utils.printOrSendLog(e.getMessage());
		}
		
		return null;
	}

	/**
	 * Sends a simple GET request given a URL
	 * 
	 * @param url
	 *            - REST endpoint
	 * @return HttpResponse to the GET request
	 */
	public static HttpResponse GET(String url)
	{
		HttpClient httpClient = FennoVelRequestUtils.getRMHttpClient();
		try
		{
			HttpGet httpGet = FennoVelRequestUtils.configureApache( new HttpGet(url) );
			httpGet.setHeader("Accept", "application/json");
			httpGet.setHeader("Content-type", "application/json");
			httpGet.setHeader("X-Requested-With", "XMLHttpRequest");
			httpGet.setHeader("X-RMApp", "Android/1.0.7");

			// A new store per call holds only the sessionid cookie, and setCookieStore replaces
			// whatever store the client had, so cookies from earlier responses are not carried
			// into this request. Path "/" makes the cookie match every path under
			// Constants.cookie_domain, and version 0 selects the original Netscape cookie format.
			CookieStore cookieStore = new BasicCookieStore();
			BasicClientCookie cookie = new BasicClientCookie("sessionid", RebelUserInfo.getSessionId());
			cookie.setDomain(Constants.cookie_domain);
			cookie.setPath("/");
			cookie.setVersion(0);
			cookieStore.addCookie(cookie);
			((AbstractHttpClient) httpClient).setCookieStore(cookieStore);
			// Runs synchronously on the current thread and returns the response with its entity
			// not yet read; pass it to responseToJSON or consume it some other way.
			return httpClient.execute(httpGet);

		}
		catch (UnsupportedEncodingException e)
		{
			// ClientProtocolException and UnsupportedEncodingException are both IOException
			// subclasses, so all three handlers do the same thing: log the message and fall
			// through to the null return.
			Utils.printOrSendLog(e.getMessage());
		}
		catch (ClientProtocolException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		catch (IOException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		// Null means no response was received; an HTTP error status still comes back as an
		// ordinary response.
		return null;
	}

	/**
	 * Sends json as a UTF-8 body with JSON content headers; a null json throws
	 * NullPointerException, which none of the handlers catch. Unlike GET and the JSON branch of
	 * sendPost, no X-Requested-With header is sent.
	 */
	public static HttpResponse PUT(String url, JSONObject json)
	{
		HttpClient httpClient = FennoVelRequestUtils.getRMHttpClient();
		try
		{

			StringEntity params = new StringEntity(json.toString(), "UTF-8");
			HttpPut putRequest = FennoVelRequestUtils.configureApache( new HttpPut(url) );
			putRequest.setHeader("Accept", "application/json");
			putRequest.setHeader("Content-type", "application/json");
			putRequest.setHeader("X-RMApp", "Android/1.0.7");
			putRequest.setEntity(params);

			CookieStore cookieStore = new BasicCookieStore();
			BasicClientCookie cookie = new BasicClientCookie("sessionid", RebelUserInfo.getSessionId());
			cookie.setDomain(Constants.cookie_domain);
			cookie.setPath("/");
			cookie.setVersion(0);
			cookieStore.addCookie(cookie);
			((AbstractHttpClient) httpClient).setCookieStore(cookieStore);

			return httpClient.execute(putRequest);
		}
		catch (UnsupportedEncodingException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		catch (ClientProtocolException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		catch (IOException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		return null;
	}

	/**
	 * Sends a simple POST request given a URL
	 * 
	 * @param url
	 *            The ReST Api Url
	 * @param json
	 *            argument for sending POST requests with data
	 * @return The response to the HTTP Request
	 */
	public static HttpResponse POST(String url, JSONObject json)
	{
		// Delegates with null pairs, so sendPost takes its JSON branch; a null json here sends an
		// empty body.
		return sendPost(url, json, null);
	}

	/**
	 * Sends a simple POST request given a URL with form data
	 * 
	 * @param url
	 *            The ReST Api Url
	 * @param pairs
	 *            list of name value pairs
	 * @return The response to the HTTP Request
	 */
	public static HttpResponse POST(String url, List<NameValuePair> pairs)
	{
		// Delegates with null json, so sendPost takes its form branch; a null pairs list would
		// instead select the JSON branch and send an empty body.
		return sendPost(url, null, pairs);
	}

	/**
	 * Chooses the body format by pairs alone: when pairs is non-null the form body is sent and
	 * json is ignored even if given.
	 */
	private static HttpResponse sendPost(String url, JSONObject json, List<NameValuePair> pairs)
	{
		HttpClient httpClient = FennoVelRequestUtils.getRMHttpClient();
		try
		{
			HttpPost postRequest = FennoVelRequestUtils.configureApache( new HttpPost(url) );
			postRequest.setHeader("X-RMApp", "Android/1.0.7");
			
			if (pairs != null)
			{
				// UrlEncodedFormEntity supplies its own form-urlencoded content type, so this
				// branch sets no Accept or Content-type headers; pairs (a, 1) and (b, x y) become
				// the body a=1&b=x+y.
				final UrlEncodedFormEntity ent = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
				postRequest.setEntity(ent);
			} else
			{
				postRequest.setHeader("X-Requested-With", "XMLHttpRequest");
				postRequest.setHeader("Accept", "application/json");
				postRequest.setHeader("Content-type", "application/json");

				StringEntity params;
				// Starting from "" means a null json still produces a valid zero-length UTF-8 body
				// instead of an exception.
				String paramsstring = "";

				if (json != null)
				{
					paramsstring = json.toString();
				}

				params = new StringEntity(paramsstring, HTTP.UTF_8);

				postRequest.setEntity(params);
			}

			CookieStore cookieStore = new BasicCookieStore();
			BasicClientCookie cookie = new BasicClientCookie("sessionid", RebelUserInfo.getSessionId());
			cookie.setDomain(Constants.cookie_domain);
			cookie.setPath("/");
			cookie.setVersion(0);
			cookieStore.addCookie(cookie);
			((AbstractHttpClient) httpClient).setCookieStore(cookieStore);

			return httpClient.execute(postRequest);
		}
		catch (UnsupportedEncodingException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		catch (ClientProtocolException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		catch (IOException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		return null;
	}
	
	public static HttpResponse DELETE(String url)
	{
		// Sends a DELETE with an empty body, because the overload below turns a null json into "".
		return DELETE(url, null);
	}

	public static HttpResponse DELETE(String url, JSONObject json)
	{
		HttpClient httpClient = FennoVelRequestUtils.getRMHttpClient();
		try
		{
			StringEntity params;
			String paramsstring = "";

			if (json != null)
			{
				paramsstring = json.toString();
			}

			params = new StringEntity(paramsstring, HTTP.UTF_8);

			// HttpDeleteWithBody accepts setEntity below, letting this DELETE carry the JSON body;
			// the body is built first, so an encoding failure stops before the request exists.
			HttpDeleteWithBody deleteRequest = FennoVelRequestUtils.configureApache( new HttpDeleteWithBody(url) );
			deleteRequest.setHeader("Accept", "application/json");
			deleteRequest.setHeader("Content-type", "application/json");
			deleteRequest.setHeader("X-RMApp", "Android/1.0.7");
			deleteRequest.setEntity(params);

			CookieStore cookieStore = new BasicCookieStore();
			BasicClientCookie cookie = new BasicClientCookie("sessionid", RebelUserInfo.getSessionId());
			cookie.setDomain(Constants.cookie_domain);
			cookie.setPath("/");
			cookie.setVersion(0);
			cookieStore.addCookie(cookie);
			((AbstractHttpClient) httpClient).setCookieStore(cookieStore);

			return httpClient.execute(deleteRequest);

		}
		catch (UnsupportedEncodingException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		catch (ClientProtocolException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		catch (IOException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		return null;
	}

	/**
	 * Sends a simple asynchronous GET request given a URL
	 * 
	 * @param url
	 *            - REST endpoint
	 * @return HttpResponse to the GET request
	 */

	public static HttpResponse GET_ASYNC(String url)
	{
		try
		{
			GETRemoteAsync req = new GETRemoteAsync();
			AsyncTask<String, Void, HttpResponse> result = req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			// get() waits for doInBackground to finish, so the caller blocks just as with GET and
			// only the network work moves to a pool thread; interruption or a failure inside the
			// task yields null.
			return result.get();
		}
		catch (InterruptedException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		catch (ExecutionException e)
		{
			Utils.printOrSendLog(e.getMessage());
		}
		return null;
	}

	public static JSONObject responseToJSON(HttpResponse response) throws JSONException
	{
		JSONObject json = null;
		// A null response, as the request methods return on failure, becomes an empty object
		// rather than an exception.
		if (response == null) return new JSONObject();
		HttpEntity docEntity = response.getEntity();
		try
		{
			// Reading the entity consumes its stream, so a body can be parsed only once; text that
			// is not a JSON object throws JSONException to the caller, while read failures give an
			// empty object.
			json = new JSONObject(EntityUtils.toString(docEntity));
		}
		catch (ParseException e)
		{
			json = new JSONObject();
		}
		catch (IOException e)
		{
			json = new JSONObject();
		}

		return json;
	}

	/*****************************************
	 * Helper classes for asynchronous tasks *
	 *****************************************/

	// Async task for GET requests - remote
	public static class GETRemoteAsync extends AsyncTask<String, Void, HttpResponse>
	{
		@Override
		protected HttpResponse doInBackground(String... params)
		{
			HttpResponse response = null;

			// Only params[0] is used; with no URL the task returns null, and any exception from
			// GET, checked or not, is logged and also yields null.
			if (params.length > 0)
			{
				String url = params[0];
				try
				{
					response = GET(url);
				}
				catch (Exception e)
				{
					Utils.printOrSendLog(e.getMessage());
				}
			}

			return response;
		}
	}

}
