/*
 * Supplies the pager's tabs for one site: tab 0 is the site's home and each later tab maps to
 * subpages[position - 1]. refreshData picks the site id, loads the site and its subpages, and
 * tells the listener; getCount, getItem and getPageTitle then read that shared state. Tabs that
 * point elsewhere become fragments that fire an intent when visible, and getCount also tells the
 * listener whether tabs should show.
 */
package com.fennovel.android.fragments.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.BootstrapTabFragment;
import com.fennovel.android.fragments.IntentWhenVisibleFragment;
import com.fennovel.android.fragments.interfaces.OnAdapterActionListener;
import com.fennovel.android.site;
import com.fennovel.android.sub_page;
import com.fennovel.android.util.CachedStringDownload;
import com.fennovel.android.util.SiteUtils;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**

  Fragment adapter that initialises the sections of a site
  depending on the sections it has.
 */
public class SubPagesAdapter extends FragmentStatePagerAdapter {

	private final Context context;
	private int siteId;
	private site site;
	private List<sub_page> subpages;
	private OnAdapterActionListener listener;
	private boolean isUserSite;

	/**
	 * Public constructor
	 * @param siteId - id of site you want to have adapter loaded
	 * @param fm - fragment manager of the holder activity
	 * @param listener - onActionListener that will be notified when subpages are updated, tabs are shown or hidden and external sources are shown
	 * @param appCtx - context used for intent construction
	 */
	public SubPagesAdapter(int siteId, FragmentManager fm, OnAdapterActionListener listener, Context appCtx) {
		super(fm);
		// Seeded before refreshData, which may return early without setting them, so getCount
		// still has a list to read.
		this.siteId = -1;
		this.subpages = new ArrayList<sub_page>();
		this.context = appCtx;
		this.listener = listener;
		refreshData(siteId);
	}
	//POSITION_NONE makes the pager recreate its pages whenever the data changes
	@Override
	public int getItemPosition(Object object){
		return POSITION_NONE;
	}

	/**
	 * Loads the site and its subpages
	 * @param mainSiteId - id of site you want your adapter to contain, -1 for the last own or main site
	 */
	public void refreshData(int mainSiteId) {
		siteId = mainSiteId;
		// Fallback order is the given id, then the last own site, then the main site; if all are
		// -1 nothing loads and the listener is not told.
		if (siteId == -1)
			siteId = RebelUserInfo.getLastOwnSiteId();
		if (siteId == -1)
			siteId = RebelUserInfo.getMainSiteId();
		if (siteId == -1)
			return;
		isUserSite = RebelUserInfo.getUserRebelSitesIds().contains(siteId);
		site = RebelUserInfo.getSite(siteId);
		// A site not held in user info is fetched through SiteUtils. The user's own sites keep all
		// subpages, other sites only public ones. On a JSON or connection error the error is
		// logged and subpages stays empty.
		if (site == null) {
			subpages = new ArrayList<sub_page>();

			if (siteId != -1)
				try {
					site = SiteUtils.getSite(siteId);
					if (isUserSite) {
						subpages = RebelUserInfo.getSiteSubPages(siteId);
					} else {
						ArrayList<sub_page> pages = SiteUtils.getSubpages(siteId);
						subpages = new ArrayList<sub_page>();
						for (sub_page item : pages) {
							if (item.getIspublic()) {
								subpages.add(item);
							}
						}
						pages.clear();
					}
				} catch (JSONException e) {
					Utils.printOrSendException(e);
				} catch (CachedStringDownload.ConnectionException e) {
					Utils.printOrSendException(e);
				}
		} else {
            subpages = RebelUserInfo.getSiteSubPages(siteId);
        }
		// Sent on every refresh that found a site id, even when loading failed.
		listener.onSubpagesUpdated(System.currentTimeMillis());
	}

	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public Fragment getItem(int position) {
		// Position 0 is home only while a site is loaded; without a site every page is an empty
		// Fragment.
		if (position == 0 && site != null) {
			return BootstrapTabFragment.newInstance(-234254, siteId, -1, null, false);
		} else {
			if (site == null) {
				return new Fragment();
			} else {
				Integer tabType = subpages.get(position - 1).getType();
				String tabUrl = subpages.get(position - 1).getUrl();
				// Type 2 tabs open their URL with ACTION_VIEW, passing a referrer of the base host
				// plus "/" and the site name; a null URL gives an empty page.
				if (tabType != null && tabType == 2) {
					Intent linkIntent = new Intent(Intent.ACTION_VIEW);
					if (tabUrl != null) {
						linkIntent.setData(Uri.parse(tabUrl));
						String referrerString = Constants.basehost + ((site.getName() != null)?("/" + site.getName()):"");
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
							linkIntent.putExtra(Intent.EXTRA_REFERRER, referrerString);
							linkIntent.putExtra(Intent.EXTRA_ORIGINATING_URI, referrerString);
						}
						listener.onExternalSourceShown();
						return new IntentWhenVisibleFragment(linkIntent);
					} else {
						return new Fragment();
					}
				} else {
					// Type 1 tabs read site_info from the subpage's raw JSON and open that site;
					// missing keys or bad JSON fall through to an empty Fragment.
					if (tabType != null && tabType == 1) {
						try {
							String origJSON = subpages.get(position - 1).getOrigjson();
							JSONObject siteObject = new JSONObject(origJSON);
							if (siteObject.has("site_info")) {
								JSONObject siteInfoObject = siteObject.getJSONObject("site_info");
								int secondarySiteId = siteInfoObject.getInt("id");
								String secondarySiteName = siteInfoObject.getString("title");
								String secondarySiteLogoUrl = siteInfoObject.getString("logo");
								Intent siteIntent = new Intent(context, RebelSite.class);
								siteIntent.putExtra("sitetitle", secondarySiteName);
								siteIntent.putExtra("sitelogo", secondarySiteLogoUrl);
								siteIntent.putExtra("siteid", secondarySiteId);
								return new IntentWhenVisibleFragment(siteIntent);
							}
						} catch (JSONException e) {
							Utils.printOrSendLog(e.getMessage());
						} catch (NullPointerException e) {
							Utils.printOrSendLog(e.getMessage());
						}
						return new Fragment();
					}
				}
				// Any other type, including null, shows the subpage URL in a normal tab.
				return BootstrapTabFragment.newInstance(-9243556, siteId, position, subpages.get(position - 1).getUrl(), false);
			}
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (position == 0) ? "Home" : subpages.get(position - 1).getTitle();
	}

	@Override
	public int getCount() {
		// Runs whenever the pager counts pages, so tab visibility follows the current subpage
		// list.
		if (subpages.size() == 0)
			listener.onShowTabs(false);
		else
			listener.onShowTabs(true);
		// The extra page is home; a missing site shows no pages even if subpages were loaded.
		return (site != null) ? (subpages.size() + 1) : 0;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A fragment never added to the manager is destroyed directly rather than through the
		// manager.
		if (object != null && !((Fragment) object).isAdded())
			try {
				((Fragment) object).onDestroy();
			} catch (NullPointerException error) {
			}
		else
			super.destroyItem(container, position, object);
	}

	public int getTabIconDrawable(int position) {
		// Only a non-public subpage of the user's own site gets the lock icon; every other tab,
		// home included, gets the empty drawable.
		return position == 0 ? R.drawable.empty : (!subpages.get(position - 1).getIspublic() ? (!isUserSite ? R.drawable.empty : R.drawable.lock) : R.drawable.empty);
	}
}
