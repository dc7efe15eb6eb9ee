/*
 * Fetches text bodies over HTTP and caches each one as a file in the app cache directory, with its
 * fetch time kept in SharedPreferences. Every getStringFromUrl overload delegates to
 * requestStringWithCache. That method reads the cached file first and goes to the network only
 * when the timestamp is missing or too old, the file is missing or empty, or a refresh is forced.
 * Cache file names are built from url.hashCode() and the app version code. The clearCache methods
 * delete these files along with "serialized" files in the files directory.
 */
package com.fennovel.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import android.text.Html;
import android.text.TextUtils;

import com.fennovel.android.MyApp;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.exceptions.CachedStringDownloadException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class CachedStringDownload {

	/**
	 * Subdirectory of the app cache dir; the trailing slash lets a file name be concatenated
	 * straight onto it.
	 */
	static private String cacheDir = ".rebelmousecaches/";
	/**
	 * Prefix of every cache file name inside cacheDir; clearCache() deletes any file whose name
	 * contains it.
	 */
	static private String cacheExtension = ".cachedstring";

	public CachedStringDownload() { }

	/**
	 * Matches by substring, so entries for every URL and every version code are deleted at once.
	 */
	public static void clearCache() {
		File dCacheDir = new File(MyApp.getApp().getCacheDir(), cacheDir);
		// mkdirs makes sure the directory exists before listing; list() can still return null,
		// which the check below covers.
		dCacheDir.mkdirs();
		if (dCacheDir.isDirectory()){
			String[] children = dCacheDir.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					if (children[i].contains(cacheExtension)) {
						new File(dCacheDir, children[i]).delete();
					}
				}
			}
		}
		File f = MyApp.getApp().getFilesDir();
		f.mkdirs();
		if (f.isDirectory()){
			String[] all_files = f.list();
			if (all_files != null) {
				for (int i = 0; i < all_files.length; i++) {
					if (all_files[i].contains("serialized")) {
						new File(f, all_files[i]).delete();
					}
				}	
			}
		}
	}

	/**
	 * Example: if url.hashCode() is 42 and the version code is 7, the first file deleted is
	 * .rebelmousecaches/.cachedstring42.7 in the cache dir and the second is serialized42 in the
	 * files dir.
	 */
	public static void clearCache(String url) {
		String urlHash = (new Integer(url.hashCode()))
				.toString();
		int versionCode = Utils.getAppVersion();
		String versionCodeStr = (new Integer(versionCode)).toString();
		String extraText = cacheExtension.concat(urlHash);
		extraText = extraText.concat(".");
		extraText = extraText.concat(versionCodeStr);

		File cachedFile = new File(MyApp.getApp().getCacheDir(),
				cacheDir.concat(extraText));
		cachedFile.delete();
		cachedFile = new File(MyApp.getApp().getFilesDir(), "serialized"+ Integer.toString(url.hashCode()));
		cachedFile.delete();

		// From here url carries the session id, so the last serialized file name uses the hash of
		// that combined string.
		url = url.concat(RebelUserInfo.getSessionId());
		// the unversioned cache file is named after the plain url's hash
		extraText = cacheExtension.concat(urlHash);
		cachedFile = new File(
				MyApp.getApp().getCacheDir(), cacheDir
						.concat(extraText));
		cachedFile.delete();
		cachedFile = new File(MyApp.getApp().getFilesDir(), "serialized"+ Integer.toString(url.hashCode()));
		cachedFile.delete();
	}


	/**
	 * Plain GET; cookies, when not null, is sent as the value of the sessionid cookie.
	 */
	public static String getStringFromUrl(String url, String app_package_name, long expiration, boolean force_refresh, String cookies) throws AuthException, ConnectionException {
		String value = requestStringWithCache(url, app_package_name, expiration, force_refresh, cookies, false, "GET");
		return value;
	}

	public static String getStringFromUrl(String url, String app_package_name, long expiration, boolean force_refresh, String cookies, boolean isAjax) throws AuthException, ConnectionException {
		String value = requestStringWithCache(url, app_package_name, expiration, force_refresh, cookies, isAjax, "GET");
		return value;
	}

	public static String getStringFromUrl(String url, String app_package_name, long expiration, boolean force_refresh) throws AuthException, ConnectionException {
		String value = requestStringWithCache(url, app_package_name, expiration, force_refresh, null, false, "GET");
		return value;
	}

    /**
     * Feeds only the SharedPreferences timestamp key: Html.escapeHtml on API 16 and above,
     * TextUtils.htmlEncode below.
     */
    private static String htmlEscape(String str) {
        return Build.VERSION.SDK_INT >= 16 ? Html.escapeHtml(str) : TextUtils.htmlEncode(str);
    }

	/**
	 * Throws AuthException when the final status is 403 and ConnectionException when no non-empty
	 * body was read; IOExceptions are logged and lead to a null return.
	 */
	@TargetApi(16)
	private static String requestStringWithCache(String url, String app_package_name, long expiration, boolean force_refresh, String cookies, boolean isAjax, String method) throws AuthException, ConnectionException{
		// Offline, the age test can never pass, so an existing cached body is returned; a download
		// still happens with no timestamp, no file, an empty file or force_refresh.
		if (!MyApp.isConnected()) {
			expiration = Long.MAX_VALUE;
		}
		String extraText = "";
		extraText = (new Integer(url.hashCode()))
				.toString();
		// The raw URL is used for the request and its hash names the file, while the escaped form
		// only builds the timestamp key.
		String rawUrl = url;
		url = htmlEscape(url);
		SharedPreferences impPref = MyApp.getApp().getSharedPreferences(
				app_package_name, Context.MODE_PRIVATE);
		String html = "";
		File mdir = new File(MyApp.getApp().getCacheDir(),
				cacheDir);
		mdir.mkdirs();
		String subPath = cacheDir.concat(cacheExtension);
		subPath = subPath.concat(extraText);
		// If the version code cannot be read, the message is logged and the file name has no
		// version suffix.
		try {
			int versionCode = Utils.getAppVersion();
			String versionCodeStr = (new Integer(versionCode)).toString();
			subPath = subPath.concat(".");
			subPath = subPath.concat(versionCodeStr);
		} catch (Exception e) { 
            Utils.printOrSendLog(e.getMessage());
		}
		File file = new File(MyApp.getApp().getCacheDir(),
				subPath);
		url = url.replace(" ", "%20");
		// The key is the escaped URL, with spaces as %20, plus "timestamp"; a missing key reads as
		// 0, which forces a download.
		Long timestamp = impPref.getLong(url + "timestamp", (long) 0);
		Long now = System.currentTimeMillis();
		// Each line is read back with a newline appended; a missing or unreadable file gives null.
		try {
			BufferedReader br = new BufferedReader(
					new FileReader(file), 1024);
			String line;
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n");
			}
			br.close();
			html = sb.toString();
		} catch (FileNotFoundException e) {
			html = null;
		} catch (IOException e) {
			html = null;
            Utils.printOrSendLog(e.getMessage());
		}
		// Example: fetched at 1000 ms, now 61000 ms and expiration 60000 gives an age of 60000,
		// not below the expiration, so the body is downloaded again.
		if (timestamp == 0 || ((now - timestamp) >= expiration) || force_refresh || html == null || html.equals("")) {
			// Starts at 403, so if every attempt throws before a status is read, the switch throws
			// AuthException.
			int responseCode = 403;
			html = null;
			try {
				URL url2 = new URL(rawUrl.replace(" ", "%20"));
				OkHttpClient client = Utils.createOkHttpClient();
				FennoVelRequestUtils.configureHttpUrlConnection();
				FennoVelRequestUtils.configureClient(client);
				// Declared outside the loop so the body can be read from the last attempt's
				// connection.
				HttpURLConnection urlConnection = null;
				// up to four attempts until the server answers 200 or 201
				for (int i = 0; i < 4; i++) {
					try {
						if (urlConnection != null) {
							urlConnection.disconnect();
						}
                        // A new connection per attempt, each waiting up to 10 seconds to connect
                        // and 10 seconds per read.
                        urlConnection = new OkUrlFactory(client).open(url2);
						urlConnection.setRequestMethod(method);
                        if ( method.equals("POST") ) {
                            urlConnection.setDoOutput(true);
                        }
						urlConnection.setRequestProperty("Content-length", "0");
						urlConnection.addRequestProperty("X-RMApp", "Android/1.0.7");
						urlConnection.setUseCaches(false);
						urlConnection.setAllowUserInteraction(false);
						if ( isAjax ){
							urlConnection.addRequestProperty("X-Requested-With", "XMLHttpRequest");
						}
						FennoVelRequestUtils.configureApache(urlConnection);

						urlConnection.setConnectTimeout(10000);
						urlConnection.setReadTimeout(10000);
						if (cookies != null) {
							urlConnection.setRequestProperty("Cookie", "sessionid="+ cookies);
						}
						urlConnection.connect();
						responseCode = urlConnection.getResponseCode();
						if (responseCode == 200 || responseCode == 201) {
							break;
						}
					} catch(SocketTimeoutException ex){
						//trying again
						continue;
					} catch (Exception ex) {
						//trying again
						continue;
					}
				}
				// Only 200 and 201 read the body and only 403 throws here; any other code leaves
				// html null and ends in ConnectionException.
				switch (responseCode) {
                    case 200:
                    case 201: {
                        //Everything is okay, just fetching the url content
                        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        try {
                            String line;
                            StringBuilder sb = new StringBuilder();
                            while ((line = br.readLine()) != null) {
                                sb.append(line).append("\n");
                            }
                            html = sb.toString();
                        } finally {
                            br.close();
                            urlConnection.disconnect();
                        }
                        break;
                    }
                    case 403:
                        throw new AuthException();
				}
				if (html != null && !html.equals(""))  {
					//Everything is okay
				}
				else {
					throw new ConnectionException();
				}
			} catch (UnsupportedEncodingException ex) {
                // These handlers log and continue, so the timestamp is still saved while html is
                // null.
                Utils.printOrSendException(new CachedStringDownloadException("UnsupportedEncodingException " + ex.getMessage()));
			} catch (ClientProtocolException e) {
                Utils.printOrSendException(new CachedStringDownloadException("ClientProtocolException " + e.getMessage()));
			} catch (IOException e) {
                Utils.printOrSendException(new CachedStringDownloadException("IOException " + e.getMessage()));
			}
			// Reached only after a successful download or a logged IOException; AuthException and
			// ConnectionException leave the method earlier.
			SharedPreferences.Editor editor = impPref.edit();
			editor.putLong(url + "timestamp", now);
			editor.apply();
			try {
				// FileWriter truncates the file on opening; when html is null, the write throws a
				// NullPointerException that is logged below, and the file is left empty.
				BufferedWriter bw = new BufferedWriter(new FileWriter(file), 1024);
				try {
					bw.write(html);
				} finally {
					bw.close();
				}
			} catch (IOException e) {
                Utils.printOrSendException(new CachedStringDownloadException("IOException " + e.getMessage()));
			} catch (NullPointerException e) {
                Utils.printOrSendException(new CachedStringDownloadException("NullPointerException " + e.getMessage()));
            }
		}

		return html;
	}

	public static class OutOfMemoryException extends Exception {
		private static final long serialVersionUID = -8110454062385943442L;
	}

	/**
	 * Thrown by requestStringWithCache when the final status is 403.
	 */
	public static class AuthException extends Exception {
		private static final long serialVersionUID = 5037455558776143320L;
	}

	/**
	 * Thrown by requestStringWithCache when no non-empty body was downloaded.
	 */
	public static class ConnectionException extends Exception {
		private static final long serialVersionUID = -6799291453548476944L;
	}

}
