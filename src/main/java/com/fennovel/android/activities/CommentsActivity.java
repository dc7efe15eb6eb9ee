/*
 * Hosts the comments for one post, plus the author profiles and articles the user opens from
 * there. onCreate reads the post and site ids from the intent and shows a comments pager. Fragment
 * callbacks swap profile or article pagers into the same container, usually adding to the back
 * stack so up navigation can return. The menu offers logout or login depending on the session.
 */
package com.fennovel.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.ArticlePagerFragment;
import com.fennovel.android.fragments.CommentsFragment;
import com.fennovel.android.fragments.CommentsPagerFragment;
import com.fennovel.android.fragments.LogoutDialogFragment;
import com.fennovel.android.fragments.PermalinkFragment;
import com.fennovel.android.fragments.ProfilePagerFragment;
import com.fennovel.android.fragments.RebelFragmentAbstract;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;

public class CommentsActivity extends AppCompatActivity implements CommentsFragment.OnCommentsInteractionListener,
        PermalinkFragment.OnShowAuthorPageListener, RebelFragmentAbstract.OnMoveAction,
        RebelFragmentAbstract.OnShowPostListener {

    /**
     * Intent extra keys that onCreate reads.
     */
    public static final String ARG_SHOW_PRIVATE = "show_private";
    public static final String ARG_FROM_RIVER = "from_river";
    public static final String RESULT_POST_ID = "result_post_id";
    public static final String RESULT_SITE_ID = "result_site_id";

    private int siteId;
    private long postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_comments);
        setSupportActionBar((Toolbar) ButterKnife.findById(this, R.id.toolbar));

        postId = getIntent().getLongExtra("post_id", -1);
        siteId = getIntent().getIntExtra("site_id", -1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The problem is reported and the activity finished only when both ids are missing; either
        // id alone is enough to go on.
        if(postId == -1 && siteId == -1){
            Utils.printOrSendException(new NullPointerException("No post details for loading comments"));
            finish();
        }
        boolean fromRiver = getIntent().getBooleanExtra("from_river", false);
        String postUrl = getIntent().getStringExtra("post_url");
        boolean showPrivate = getIntent().getBooleanExtra(ARG_SHOW_PRIVATE, false);

        // On recreation the fragment manager restores the existing fragments, so a pager is added
        // only on first creation. It is not put on the back stack, so up with an empty stack
        // finishes the activity.
        if (savedInstanceState == null) {
            CommentsPagerFragment commentsFragment = CommentsPagerFragment.newInstance(postId, siteId, postUrl, showPrivate, fromRiver);
            showFragment(commentsFragment, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.comments_activity, menu);

        MenuItem item = menu.findItem(R.id.action_logout);
        // Logged-out users get a visible login item and a hidden logout item.
        if (!RebelUserInfo.isUserLogged()) {
            item.setVisible(false);
            menu.findItem(R.id.action_login).setVisible(true);

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up walks back through fragments on the back stack before it leaves the activity.
                if(getSupportFragmentManager().getBackStackEntryCount() > 0){
                    getSupportFragmentManager().popBackStack();
                }else{
                    finish();
                }
                break;
            case R.id.action_logout:
                LogoutDialogFragment dFragment = new LogoutDialogFragment();
                dFragment.show(getSupportFragmentManager(), "");
                break;
            case R.id.action_login:
                Intent loginIntent = new Intent(CommentsActivity.this, Login.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(loginIntent);
                overridePendingTransition(0, 0);
                // After opening login, the activity closes unless white-label mode is on, in which
                // case it stays below the login screen.
                if (!WhiteLabelHelper.isWhiteLabel()) {
                    finish();
                }

                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCommentsLoaded(int commentsCount) {

    }

    @Override
    public void onCommentsClicked() {

    }

    @Override
    public void onAuthorClicked(int authorId) {
        // Profiles open on the back stack, so up returns to the comments.
        showFragment(ProfilePagerFragment.newInstance(authorId), true);
    }


    @Override
    public void OnMoveActivated(int position, int what, int siteIdBeforeMoved, ArrayList<RebelBlocObject> rebelblocs) {

    }

    @Override
    public void onShowPost(int siteId, long postId) {
        showFragmentWithAnimation(ArticlePagerFragment.newInstance(siteId, postId), true, R.anim.long_fade_in, R.anim.long_fade_out);
    }

    @Override
    public void onShowPost(int siteId, long postId, String postUrl, String analyticsSection) {
        showFragmentWithAnimation(ArticlePagerFragment.newInstance(siteId, postId, postUrl, analyticsSection), true, R.anim.long_fade_in, R.anim.long_fade_out);
    }

    @Override
    public void onShowPost(int position, ArrayList<RebelBlocObject> blocs, boolean addToBackStack, boolean fromRiver, String postUrl, String analyticsSection) {
        // The site id is taken from the first bloc, so the list must not be empty.
        showFragment(ArticlePagerFragment.newInstance(blocs.get(0).getSite_id(), blocs, position, fromRiver, postUrl, analyticsSection), addToBackStack);
    }

    @Override
    public void onShowPostAnimated(int position, ArrayList<RebelBlocObject> blocs, boolean addToBackStack, boolean swipLeft, boolean fromRiver) {
        // With swipLeft the new page slides in from the left and the old one out to the right;
        // otherwise both directions flip.
        showFragmentWithAnimation(ArticlePagerFragment.newInstance(blocs.get(0).getSite_id(), blocs, position, fromRiver), addToBackStack,
                swipLeft ? R.anim.slide_in_left : R.anim.slide_in_right,
                swipLeft ? R.anim.slide_out_right : R.anim.slide_out_left);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        // An open soft keyboard is closed before the swap so it does not stay over the new
        // fragment.
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        showFragmentWithAnimation(fragment, addToBackStack, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void showFragmentWithAnimation(Fragment fragment, boolean addToBackStack, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        // Replace removes whatever fragment sits in content_layout; when the transaction is on the
        // back stack, popping it brings that fragment back.
        transaction.replace(R.id.content_layout, fragment);
        if(addToBackStack){
            transaction.addToBackStack("");
        }
        // commitAllowingStateLoss lets the swap happen even after the activity state was saved,
        // but such a change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onShowAuthorPage(int authorId) {
        showFragment(ProfilePagerFragment.newInstance(authorId), true);
    }
}
