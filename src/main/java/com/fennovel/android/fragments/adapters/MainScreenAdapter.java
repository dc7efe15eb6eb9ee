/*
 * Pages a three-step start screen: a splash, a country selection and an institutional investor
 * page, each created fresh for positions 0 to 2. The first two pages receive this adapter as their
 * callback. next and superSectionSelection are passed on to pageCallback, or dropped while none is
 * set.
 */
package com.fennovel.android.fragments.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fennovel.android.data.river.NextPageAdapterCallback;
import com.fennovel.android.fragments.BaseFragment;
import com.fennovel.android.fragments.InitialSplashFragment;
import com.fennovel.android.fragments.InstitutionalInvestorFragment;
import com.fennovel.android.fragments.SelectCountryFragment;

public class MainScreenAdapter extends FragmentPagerAdapter implements NextPageAdapterCallback {

    /**
     * Must match the cases in getItem; any other position yields a null fragment.
     */
    private static int pageCount = 3;

    /**
     * Set by the host through setPageCallback and may stay null, in which case page callbacks are
     * ignored.
     */
    private NextPageAdapterCallback pageCallback;


    public NextPageAdapterCallback getPageCallback() {
        return pageCallback;
    }

    public void setPageCallback(NextPageAdapterCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public MainScreenAdapter(FragmentManager fm) {
        super(fm);

    }


    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position){
            case 0:
                fragment = new InitialSplashFragment();
                ((InitialSplashFragment) fragment).setAdapterCallback(this);
                break;
            case 1:
                fragment = new SelectCountryFragment();
                ((SelectCountryFragment) fragment).setAdapterCallback(this);
                break;
            case 2:
                fragment = new InstitutionalInvestorFragment();
                break;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void next(int currenpage) {
        if(pageCallback != null){
            pageCallback.next(currenpage);
        }
    }

    @Override
    public void superSectionSelection() {
        if(pageCallback != null){
            pageCallback.superSectionSelection();
        }
    }
}
