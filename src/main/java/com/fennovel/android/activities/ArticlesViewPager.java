/*
 * Shows articles passed in the intent as parcelables under rebelblocs as swipeable pages, each
 * loading one article's URL in a web view fragment, and opens at the given position. Tracker start
 * and stop calls follow onStart and onStop.
 */
package com.fennovel.android.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.fragments.WebViewArticleFragment;
import com.fennovel.android.util.RMTracker;

import java.util.ArrayList;

public class ArticlesViewPager extends AppCompatActivity{

    private ArrayList<RebelBlocObject> articles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if (this.getResources().getBoolean(R.bool.portrait_only)) {
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}
        setContentView(R.layout.viewpager);
        
        articles = getIntent().getExtras().getParcelableArrayList("rebelblocs");
        ViewPager mPager = ButterKnife.findById(this, R.id.viewpager);
        // Keeps one page on each side of the current page built in advance.
        mPager.setOffscreenPageLimit(1);
        PagerAdapter pagerAdapter =
                new ArticlesPageAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        
        int pos = getIntent().getExtras().getInt("position");
        // A missing position extra reads as 0, the first article.
        mPager.setCurrentItem(pos);
    }
    
    /**
     * Builds a fresh fragment for a position from that article's URL; the page count follows the
     * size of the articles list.
     */
    public class ArticlesPageAdapter extends FragmentPagerAdapter {

	    public ArticlesPageAdapter(FragmentManager fm) {
	        super(fm);
	    }
	
	    @Override
	    public int getCount() {
	        return articles.size();
	    }
	
	    @Override
	    public Fragment getItem(int position) {
	    	return WebViewArticleFragment.newInstance(articles.get(position).getUrl());
	    }
	}

	@Override
	protected void onStart() {
		super.onStart();
		RMTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		RMTracker.getInstance().activityStop(this);
	}

}
