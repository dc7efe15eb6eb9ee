/*
 * Runs the screen where a user writes a new post, edits an existing one or reposts one, and then
 * saves it as a draft or publishes it from a background thread. onCreate binds the views, reads
 * the intent extras and any shared text or images, and ends in loadPost, which resolves the site
 * through refreshSite and pre-fills headline, body, cover and subpages from an existing post.
 * Cover images flow through handleImageCover, which shows a preview and, for local files, starts
 * UploadCoverImageTask; that task stores its result in coverImageResponse, and while it runs
 * isUploading blocks publishing. Results from the crop, annotate, image editor and advanced-option
 * screens come back through onActivityResult and update the same fields. buildPostJson reads all
 * of this shared state to build the request that saveDraft and the publish path send.
 */
package com.fennovel.android.activities.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.CommentsActivity;
import com.fennovel.android.activities.post.annotate.AnnotateToolActivity;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.image_search.GiphyImageSearchAdapter;
import com.fennovel.android.api.image_search.GiphyImageServices;
import com.fennovel.android.api.image_search.GoogleImageSearchAdapter;
import com.fennovel.android.api.image_search.GoogleImageServices;
import com.fennovel.android.api.images.AssetResponse;
import com.fennovel.android.api.images.CountingTypedFile;
import com.fennovel.android.api.images.RMUploadImageServices;
import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.api.images.UploadUrlMainImageRequest;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.api.scraper.RMScraperServices;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.async.CheckSessionAsync;
import com.fennovel.android.async.PrepareImageAsyncTask;
import com.fennovel.android.data.NewPostImage;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.ShortcodeEmbed;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.BaseDialogFragment;
import com.fennovel.android.site;
import com.fennovel.android.text.style.ExpanderUrlSpan;
import com.fennovel.android.text.style.IconExpanderSpan;
import com.fennovel.android.text.style.RmImageSpan;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.BitmapUtils;
import com.fennovel.android.util.DisplayUtils;
import com.fennovel.android.util.FileUtils;
import com.fennovel.android.util.FrescoUtils;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.RMHtml;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.OnTouchClickCustom;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.utils.FontVariants;
import com.fennovel.android.views.GifWebView;
import com.fennovel.android.views.FennoVelPostViewHolder;
import com.fennovel.android.views.RichEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the cover, stage and add-image controls, the touch
 * listener for the body so that taps on inline images open them, and the RichEditText formatting
 * listener that keeps the style toggles matched to the cursor.
 */
public class EditPostActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
    RichEditText.OnUpdateFormattingListener {
    /**
     * Intent extra keys read in onCreate; a caller using any other name gets the default for that
     * value.
     */
    public static final String ARG_REBELBLOC = "rebelbloc";
    public static final String ARG_ORIGINAL_SITE_ID = "original_site_id";
    public static final String ARG_ASSET_ID = "asset_id";
    public static final String ARG_SITE_ID = "siteid";
    public static final String ARG_IS_REPOST = "isRepost";
    public static final String ARG_IS_EDIT_AND_POST = "isEditAndPost";
    public static final String ARG_IS_DRAFT = "isDraft";
    public static final String ARG_IS_SAVED_DRAFT = "isSavedDraft";
    public static final String ARG_SHOW_COMMENTS = "show_comments";
    public static final String ARG_SUBPAGE_ID = "subpageid";
    /**
     * These fields are filled by ButterKnife.bind in onCreate from the edit_post layout and are
     * null before that call.
     */
    @Bind(R.id.coverImage)
    public SimpleDraweeView mCoverImage;
    @Bind(R.id.gif_image)
    public GifWebView mGifImage;
    @Bind(R.id.editTextHeadline)
    public EditText mHeadline;
    @Bind(R.id.editRichTextBody)
    public RichEditText mBody;
    @Bind(R.id.strikeToggle)
    public ToggleButton strikeToggle;
    @Bind(R.id.boldToggle)
    public ToggleButton boldToggle;
    @Bind(R.id.italicToggle)
    public ToggleButton italicToggle;
    @Bind(R.id.underlineToggle)
    public ToggleButton underlinedToggle;
    @Bind(R.id.progressBarCoverImage)
    public ProgressBar progressBarCoverImage;
    @Bind(R.id.addCoverImageLayout)
    public RelativeLayout mAddCoverImageLayout;
    @Bind(R.id.coverImageLayout)
    public RelativeLayout mCoverImageLayout;
    @Bind(R.id.cropCoverBtn)
    public ImageButton mCropCoverBtn;
    @Bind(R.id.editCoverBtn)
    public ImageButton mEditCoverBtn;
    @Bind(R.id.removeCoverBtn)
    public ImageButton mRemoveCoverBtn;
    @Bind(R.id.changeStage)
    public TextView mChangeStageButton;

    Paint grayPaint;
    Paint blackPaint;
    Paint mediumBlackPaint;
    String unusedText;
    String unusedLabel;
    GoogleImageServices googleImageServices;
    GiphyImageServices giphyImageServices;
    RMUploadImageServices uploadImageServices;
    private PostServices postServices;
    /**
     * The post being edited or reposted, taken from the ARG_REBELBLOC extra; null for a new post,
     * which selects the new-post branches in loadPost, buildPostJson and the options menu.
     */
    RebelBlocObject post;
    ArrayList<NewPostImage> coverImages;
    /**
     * Server-side description of the current cover. When non-null, buildPostJson sends the post as
     * type image and copies its fields; when null, the edit-cover button only logs.
     */
    UploadImageResponse coverImageResponse;
    /**
     * Local file path of the cover, set when the cover comes from a local Uri or from
     * CropCoverImageTask; when empty, the crop button first writes the displayed image to a temp
     * file.
     */
    private String coverImagePath;
    boolean isDraft;
    boolean isSavedDraft;
    boolean isRepost = false;
    private boolean isEditAndPost = false;
    Context context;
    private MenuItem scheduleMenuItem;
    MenuItem publishMenuItem;

    /**
     * Site the post goes to. onCreate falls back to the last own site when no positive id arrives,
     * and refreshSite may replace it when the site is unknown.
     */
    int siteId;
    private int originalSiteId;

    /**
     * Subpage the post came from, -1 when absent. isDuplicateRepost compares it with the chosen
     * subpages, and a repost sends it as from_subpage with -1 mapped to 0.
     */
    int subpageId = -1;
    /**
     * Subpages chosen for the post. loadPost sets it to the post's list, or to {0} for a new post,
     * and publishing refuses an empty array.
     */
    int[] subpageIds;
    /**
     * Stages loaded for the site through SubPagesCallback. When non-empty, the stage button opens
     * a picker and buildPostJson sends the selected stage or the first one.
     */
    List<SubPageVO> stages;
    private SubPageVO selectedStage;
    String[] tags = {};

    /**
     * buildPostJson sends scheduled_at only when both isScheduled is true and scheduledCalendar is
     * set.
     */
    boolean isScheduled;
    GregorianCalendar scheduledCalendar;
    int providerId = 0;
    /**
     * Kept as 1 or 0 instead of a boolean because buildPostJson sends it unchanged as
     * direct_links_out.
     */
    int directLinkOut;
    String originalUrl;
    String iframeHeight;
    String videoUrl;
    String rawShareUrl;
    private ProgressDialog progressDialog;
    /**
     * lastTouchY and hasMoved track touches on the body so that a drag is not taken as a tap on an
     * image.
     */
    private float lastTouchY = 0;
    private boolean hasMoved;
    private final TextWatcher bodyTextWatcher = new PostTextWatcher(this);
    private FennoVelPostViewHolder postViewHolder;
    /**
     * Read only in updateCoverVisibility, where true shows the gif view in place of the drawee
     * view.
     */
    Boolean isGifCover = false;
    /**
     * Cleared once the user removes a cover, so that searchCoverImage does not put an automatic
     * cover back.
     */
    boolean allowCoverSearch = true;
    boolean isCoverFromLocal;
    /**
     * Set while a cover upload runs, both by UploadCoverImageTask and by setCoverFromUrl; while it
     * is true, publish shows a wait message instead of sending.
     */
    boolean isUploading = false;
    boolean isLinkifying;
    private boolean showComments;
    /**
     * Paths of uploaded cover files that lie in the app's temp folders; deleteTempFiles removes
     * them when the screen is left or a post is sent.
     */
    private ArrayList<String> tempFiles;
    private final View.OnFocusChangeListener headlineFocusListener = new TextFieldFocusListener(this);
    private final View.OnFocusChangeListener bodyFocusListener = new FormattingToolbarFocusListener(this);
    /**
     * Read when the options menu is built; the schedule item stays hidden unless this is already
     * true at that moment.
     */
    boolean showScheduleItem = false;
    String siteName; // name of the current site

    @SuppressLint("NewApi")
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation lock comes from a boolean resource, so it can differ per device
        // configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.edit_post);
        // Must come before any use of the bound fields below, which are null until this call.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.add_post);
        }

        this.googleImageServices =
            GoogleImageSearchAdapter.getRestAdapter().create(GoogleImageServices.class);
        this.giphyImageServices =
            GiphyImageSearchAdapter.getRestAdapter().create(GiphyImageServices.class);
        this.uploadImageServices = RebelfitAdapter.getRestAdapter(false).create(RMUploadImageServices.class);
        this.postServices = RebelfitAdapter.getRestAdapter().create(PostServices.class);
        this.coverImages = new ArrayList<NewPostImage>();

        // context points at this activity; the inner tasks and the progress dialogs use it.
        this.context = this;

        // Starts a session check in the background as soon as the screen opens; the publish action
        // runs another one.
        new CheckSessionAsync((Activity) context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        this.blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.blackPaint.setColor(context.getResources().getColor(R.color.black));
        this.blackPaint.setTextSize(50.0f);

        this.mediumBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mediumBlackPaint.setColor(context.getResources().getColor(R.color.fennovel_black_medium));
        this.mediumBlackPaint.setTextSize(20.0f);

        this.grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.grayPaint.setColor(context.getResources().getColor(R.color.fennovel_gray_bright));

        ImageView addImageView = ButterKnife.findById(this, R.id.addImageButton);
        addImageView.setOnClickListener(this);
        this.mAddCoverImageLayout.setOnClickListener(this);
        mCoverImage.setOnClickListener(this);
        mCropCoverBtn.setOnClickListener(this);
        mEditCoverBtn.setOnClickListener(this);
        mRemoveCoverBtn.setOnClickListener(this);
        mChangeStageButton.setOnClickListener(this);

        // The body's touch listener is this activity, so onTouch can open tapped inline images.
        mBody.setOnTouchListener(this);

        final Button removeFormattingButton = ButterKnife.findById(this, R.id.removeFormattingButton);
        removeFormattingButton.setOnClickListener(new EditPostButtonListener());

        addImageView.setOnTouchListener(new OnTouchClickCustom(getResources(), R.color.fennovel_gray_normal));

        // The formatting callback, focus listeners and text watcher are attached before any text
        // is set below, so text pre-filled from a share or an existing post also passes through
        // the watcher.
        mBody.setOnUpdateFormattingListener(this);

        mHeadline.setOnFocusChangeListener(headlineFocusListener);
        mBody.setOnFocusChangeListener(bodyFocusListener);
        mBody.addTextChangedListener(bodyTextWatcher);

        ToggleButtonsListener toggleButtonsListener = new ToggleButtonsListener();

        boldToggle.setOnCheckedChangeListener(toggleButtonsListener);
        italicToggle.setOnCheckedChangeListener(toggleButtonsListener);
        underlinedToggle.setOnCheckedChangeListener(toggleButtonsListener);
        strikeToggle.setOnCheckedChangeListener(toggleButtonsListener);

        final TextView addCoverImageLogoTV = ButterKnife.findById(this, R.id.addCoverImageLogo);
        RMFontUtils.setFont(this, addCoverImageLogoTV, FontVariants.CONTENT_FONT);

        this.postViewHolder = new FennoVelPostViewHolder(ButterKnife.findById(this, android.R.id.content));

        // The cover buttons start disabled and are enabled once a cover exists.
        toggleCoverButtons(false);

        // Callers must start this activity with extras, because args is used without a null check.
        Bundle args = getIntent().getExtras();
        RebelUserInfo.isUserAdmin(this, new ParentSiteIdCallback(this));
        // siteId is read from the extras only when a post is passed; otherwise it stays 0 and the
        // next line picks the last own site. Example: a post extra with siteid 12 keeps 12, while
        // a new post gets getLastOwnSiteId().
        if (args.getParcelable(ARG_REBELBLOC) != null) {
            this.siteId = args.getInt(ARG_SITE_ID, RebelUserInfo.getLastOwnSiteId());
        }

        this.siteId = (siteId > 0) ? siteId : RebelUserInfo.getLastOwnSiteId();

        showComments = args.getBoolean(ARG_SHOW_COMMENTS, false);
        post = args.getParcelable(ARG_REBELBLOC);
        isRepost = args.getBoolean(ARG_IS_REPOST, false);
        isEditAndPost = args.getBoolean(ARG_IS_EDIT_AND_POST, false);
        isDraft = args.getBoolean(ARG_IS_DRAFT, false);
        isSavedDraft = args.getBoolean(ARG_IS_SAVED_DRAFT, false);
        subpageId = args.getInt(ARG_SUBPAGE_ID, -1);
        // A missing original_site_id gives 0.
        originalSiteId = getIntent().getExtras().getInt(ARG_ORIGINAL_SITE_ID);
        // A post that already has a scheduled date starts as scheduled; updateScheduleIcon does
        // nothing while the options menu does not exist yet.
        if (post != null && post.getScheduledDate(this) != null) {
            scheduledCalendar = new GregorianCalendar();
            scheduledCalendar.setTime(post.getScheduledDate(this));
            isScheduled = true;
            updateScheduleIcon();
        }

        // An asset from the image library becomes the cover directly. The preview uses the asset's
        // origin URL and the response is filled from the asset, so no upload runs.
        AssetResponse.Asset asset = getIntent().getExtras().getParcelable(ARG_ASSET_ID);
        if (asset != null) {
            NewPostImage image = new NewPostImage();
            image.setInetURL(asset.thumbnails.origin);
            handleImageCover(image);
            coverImageResponse = new UploadImageResponse();
            coverImageResponse.id = asset.id;
            coverImageResponse.width = asset.getWidth();
            coverImageResponse.height = asset.getHeight();
            coverImageResponse.image_original_url = asset.thumbnails.origin;
            // Crops are copied only when the asset has them, so the new response keeps its default
            // otherwise.
            if (asset.crops != null) {
                coverImageResponse.manual_image_crops = asset.crops;
            }
            toggleCoverButtons(true);
        }

        final String action = getIntent().getAction();
        final String type = getIntent().getType();

        // Share intents are handled here: plain text fills the body and headline and is scanned
        // for links to scrape, a single image becomes the cover, and several images go into the
        // body.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String shareText = getIntent().getStringExtra(Intent.EXTRA_TEXT).trim();
                scrapeLinksInText(shareText);
                mBody.setText(shareText);
                // Long shares get a shortened headline: text of 111 characters or more becomes its
                // first 40 characters plus "...", while text of 110 or fewer is used whole.
                if (shareText.length() > 110) {
                    mHeadline.setText(shareText.substring(0, 40) + "...");
                } else {
                    mHeadline.setText(shareText);
                }
            } else if (type.startsWith("image/")) {
                // An image share turns direct link out off.
                setmDirectLinkOut(false);
                Uri imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                NewPostImage image = new NewPostImage();
                image.setLocalUri(imageUri);
                handleImageCover(image);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                // Each shared image is handed to handleImageBody in the order the intent lists
                // them.
                ArrayList < Uri > imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                for (int index = 0; index < imageUris.size(); index++) {
                    handleImageBody(imageUris.get(index));
                }
            }
        }

        // Runs last because it relies on post, siteId and isRepost having been read from the
        // extras above.
        loadPost();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_post_action_bar, menu);
        // The publish title depends on the mode: a repost shows the repost label, editing an
        // existing post (but not edit-and-post) shows Save without an icon, and a new post keeps
        // the menu's defaults.
        publishMenuItem = menu.findItem(R.id.ic_action_publish);
        if (isRepost) {
            publishMenuItem.setTitle(R.string.repost_singular);
        } else if (post != null && !isEditAndPost) {
            publishMenuItem.setIcon(null);
            publishMenuItem.setTitle(R.string.save);
        }
        MenuItem comments = menu.findItem(R.id.action_comments);
        // Comments show only when the caller asked for them and the white label has comments
        // enabled.
        comments.setVisible(showComments && WhiteLabelHelper.commentsEnabled(this));

        MenuItem saveDraft = menu.findItem(R.id.ic_action_save);
        // The null check means a menu without the save item is accepted.
        if (saveDraft != null) {
            saveDraft.setVisible(WhiteLabelHelper.isDraftsEnabled());
        }

        scheduleMenuItem = menu.findItem(R.id.action_schedule);
        // The schedule item appears only if showScheduleItem is already true when the menu is
        // built; in that case the icon is matched to isScheduled.
        if (showScheduleItem) {
            scheduleMenuItem.setVisible(true);
            updateScheduleIcon();
        } else {
            scheduleMenuItem.setVisible(false);
        }

        return true;
    }

    /**
     * Deletes every recorded temp cover file; the result of each delete is ignored.
     */
    private void deleteTempFiles() {
        if (tempFiles != null) {
            for (String path : tempFiles) {
                File temp = new File(path);
                temp.delete();
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Going back drops the temp files without saving anything.
            case android.R.id.home:// action bar: left arrow
                deleteTempFiles();
                finish();
                break;

            case R.id.ic_action_save: // action bar: save as draft
                // The screen closes only when saveDraft sent a request; an empty post map keeps
                // the user on the screen.
                if (saveDraft()) {
                    deleteTempFiles();
                    finish();
                }
                break;

            case R.id.action_comments: // action bar: comments
                // Requires post to be set, because its id, site and URL are read without a null
                // check.
                Intent intent = new Intent(this, CommentsActivity.class);
                intent.putExtra("post_id", post.getId());
                intent.putExtra("site_id", post.getSite_id());
                intent.putExtra("post_url", post.getPost_url());
                intent.putExtra("edit_post", true);
                startActivity(intent);
                break;

            case R.id.action_schedule:
                DatePickerDialog.OnDateSetListener dateListener = new DatePickedListener(this);
                DialogInterface.OnClickListener cancel = new EditPostClickListener(this);
                // A fresh calendar set to now is used when nothing is scheduled yet. isScheduled
                // is reset so that just opening the picker does not schedule the post.
                if (scheduledCalendar == null || !isScheduled) {
                    scheduledCalendar = new GregorianCalendar();
                    isScheduled = false;
                }
                // type 0: date picker
                ScheduleDialog dialog = ScheduleDialog.getInstance(0, scheduledCalendar);
                dialog.setDateListener(dateListener);
                dialog.setClearListener(cancel);
                dialog.show(getSupportFragmentManager(), "date_dialog");
                break;

            // The publish checks run in order: connectivity, at least one subpage, a new session
            // check, a running cover upload and a duplicate repost. The post is saved on a new
            // thread only when all of them pass.
            case R.id.ic_action_publish: // action bar: send/post data
                if (!MyApp.isConnected()) {
                    RMStyle.RMSnackBar(findViewById(android.R.id.content), R.string.connection_problem,
                        RMStyle.RMSnackbarStyle.ALERT).show();
                } else if (subpageIds.length <= 0) {
                    RMStyle.RMSnackBar(findViewById(android.R.id.content),
                        R.string.you_have_to_select_at_least_one_page, RMStyle.RMSnackbarStyle.ALERT).show();
                } else {
                    new CheckSessionAsync((Activity) context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    if (isUploading) {
                        RMStyle.RMSnackBar(findViewById(android.R.id.content), R.string.uploading_image_please_wait,
                            RMStyle.RMSnackbarStyle.INFO).show();
                    } else if (isDuplicateRepost()) {
                        RMStyle.RMSnackBar(findViewById(android.R.id.content),
                            R.string.sorry_but_the_post_you_are_trying_to_repost_already_exist,
                            RMStyle.RMSnackbarStyle.ALERT).show();
                    } else {
                        // The save runs off the UI thread, and the temp files are deleted right
                        // after it starts.
                        new Thread(new PostSaveRunnable(this)).start();
                        deleteTempFiles();
                    }
                }
                break;

            case R.id.action_advanced_options: // New Post Advance Options
                // Advanced options receive the current tags, link-out flag, original URL, site and
                // subpages; onActivityResult with ADVANCE_OPTION reads the changed values back.
                Intent intentAdvanceOptionsActivity = new Intent(this, EditPostAdvanceActivity.class);
                intentAdvanceOptionsActivity.putExtra("tags", tags);
                intentAdvanceOptionsActivity.putExtra("directLinkOut", directLinkOut == 1 ? true : false);
                intentAdvanceOptionsActivity.putExtra("originalUrl", originalUrl);
                intentAdvanceOptionsActivity.putExtra("site_id", siteId);
                intentAdvanceOptionsActivity.putExtra("subpage_selected", subpageIds);
                startActivityForResult(intentAdvanceOptionsActivity, RequestCode.ADVANCE_OPTION);
                break;
            default:
                break;
        }
        // Returns the superclass result for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also shows the publish item again, which needs publishMenuItem to have been set by
     * onCreateOptionsMenu.
     */
    final void clearSchedule() {
        scheduledCalendar = null;
        isScheduled = false;
        updateScheduleIcon();
        publishMenuItem.setVisible(true);
    }

    /**
     * Shows the scheduled icon when isScheduled is true and the today icon otherwise; a call made
     * before the menu exists does nothing.
     */
    final void updateScheduleIcon() {
        if (scheduleMenuItem != null) {
            Drawable dr = ContextCompat.getDrawable(this,
                (!isScheduled) ? R.drawable.ic_action_go_to_today : R.drawable.ic_action_scheduled);
            scheduleMenuItem.setIcon(dr);
        }
    }

    /**
     * Checks that the scheduled date lies in the future; otherwise clears the schedule and shows an error.
     */
    boolean checkScheduleDate(boolean ignoreTime) {
        // With ignoreTime the comparison point is midnight today, so picking today passes the date
        // step. Example: at 15:30, a calendar for today at 15:30 is after 00:00 and is valid;
        // without ignoreTime, a time of 15:00 that day is before now, so the schedule is cleared.
        GregorianCalendar now = new GregorianCalendar();
        if (ignoreTime) {
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
        }
        // Calendar.before returns false for a null argument, so a missing calendar clears the
        // schedule and shows the error.
        boolean valid = now.before(scheduledCalendar);
        if (!valid) {
            clearSchedule();
            Toast.makeText(this, getString(R.string.schedule_error), Toast.LENGTH_LONG).show();
        }
        return valid;
    }

    /**
     * scheduledCalendar must be non-null, because the dialog reads the hour and minute from it.
     */
    void showTimeDialog() {
        TimePickerDialog.OnTimeSetListener timeListener = new TimePickedListener(this);
        // type 1: time picker
        ScheduleDialog dialog = ScheduleDialog.getInstance(1, scheduledCalendar);
        dialog.setTimeListener(timeListener);
        dialog.show(getSupportFragmentManager(), "time_dialog");
    }

    /**
     * Always returns true so callers can use it inline in a condition.
     */
    boolean markScheduled() {
        isScheduled = true;
        return true;
    }

    /**
     * Creates a draft the first time and updates it once saved. The update path needs post to be
     * set. post_was_edited is always true for drafts. Returns false and sends nothing when the
     * post could not be built.
     */
    public boolean saveDraft() {
        RebelBlocCallback callback = new RebelBlocCallback(this);
        // An empty map means buildPostJson threw a JSONException.
        Map<String, Object> data = buildPostMap();
        if (data.isEmpty()) {
            return false;
        }
        data.put("post_was_edited", true);
        // What happens after the server replies is decided in RebelBlocCallback; the return value
        // only says that a request was sent.
        if (!isSavedDraft) {
            postServices.createDraft(siteId, data, callback);
        } else {
            postServices.updateDraft(siteId, post.getId(), data, callback);
        }
        return true;
    }

    /**
     * Hands the publish intent to a wakeful service, so the work can continue after this screen is
     * closed, and then closes the screen.
     */
    void sendPostAndFinish(Intent intent) {
        WakefulIntentService.sendWakefulWork(context, intent);
        finish();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the add-cover area and tapping the cover itself both open the cover image
            // chooser.
            case R.id.addCoverImageLayout: // section: Add Cover Image
                AddImageDialogFragment addCoverImageDialogFragment =
                    AddImageDialogFragment.newInstance(AddImageDialogFragment.ImageType.COVER);
                addCoverImageDialogFragment.show(getSupportFragmentManager(), "");
                break;

            case R.id.coverImage: // section: Cover Image Background
                AddImageDialogFragment coverImageDialogFragment =
                    AddImageDialogFragment.newInstance(AddImageDialogFragment.ImageType.COVER);
                coverImageDialogFragment.show(getSupportFragmentManager(), "");
                break;

            case R.id.cropCoverBtn: // section: Crop
                // Without a local path, for example for a cover loaded from a URL,
                // CropCoverImageTask first writes the displayed image to a temp file and then
                // starts the crop tool; with a path, the crop tool starts right away.
                if (Utils.isEmpty(coverImagePath)) {
                    new CropCoverImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Intent intent = new Intent(context, CropToolActivity.class);
                    intent.putExtra("image_path", coverImagePath);
                    intent.putExtra("image", coverImageResponse);
                    startActivityForResult(intent, RequestCode.CROP_COVER);
                }
                break;

            case R.id.editCoverBtn: // section: Edit Image
                // Annotation works on image_original_url, so it needs a cover response; without
                // one the tap is only logged.
                if (coverImageResponse != null) {
                    Intent annotateIntent = new Intent(context, AnnotateToolActivity.class);
                    annotateIntent.setData(Uri.parse(coverImageResponse.image_original_url));
                    startActivityForResult(annotateIntent, RequestCode.ANNOTATE_COVER);
                } else {
                    Utils.printOrSendLog("coverImageUploaded is null - editCoverBtn click is ignored");
                }
                break;

            case R.id.removeCoverBtn: // section: Remove Cover
                removeCoverImage();
                break;

            case R.id.changeStage:
                // When stages are loaded the stage picker opens; when there are none, the tap
                // saves a draft instead.
                if (!Utils.isEmpty(stages)) {
                    StageDialogFragment.newInstance(stages).show(getSupportFragmentManager(), "");
                } else {
                    saveDraft();
                }
                break;

            case R.id.addImageButton: // section: Add Image
                AddImageDialogFragment addBodyImageDialogFragment =
                    AddImageDialogFragment.newInstance(AddImageDialogFragment.ImageType.BODY);
                addBodyImageDialogFragment.show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
    }

    /**
     * Checks whether a repost would go back into the same subpage of the post's original site.
     */
    private boolean isDuplicateRepost() {
        if (isRepost && (siteId == originalSiteId)) {
            Utils.Log("siteid == post_origsiteid?: " + siteId + " == " + originalSiteId);
            // Example: a repost from subpage 5 of site 12 back into site 12 with subpages {3, 5}
            // is a duplicate; with {3} it is not, and any target site other than the original is
            // never a duplicate.
            for (int dt : subpageIds) {
                if (dt == subpageId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the quoted-tweet block from post; loadPost calls it only for posts with provider id 2.
     */
    public void displayOriginalTweet() {
        String authorAvatar = post.getAuthor_avatar();
        if (!Utils.isEmpty(authorAvatar)) {
            postViewHolder.authorAvatarOriginal.setImageURI(Uri.parse(authorAvatar));
        }

        postViewHolder.authornametextOriginal.setText(post.getAuthor_name());
        // The screen name is shown with an @ prefix.
        postViewHolder.authorscreennametextOriginal.setText("@" + post.getAuthor_screen_name());

        // The headline row is hidden when the tweet has no headline.
        if (!Utils.isEmpty(post.getTwitterHeadline())) {
            postViewHolder.headlineOriginal.setText(post.getTwitterHeadlineClean());
            postViewHolder.headlineOriginal.setVisibility(View.VISIBLE);
        } else {
            postViewHolder.headlineOriginal.setVisibility(View.GONE);
        }

        postViewHolder.dateOriginal.setText(Utils.getTimestampPrettyFormat(post.getCreated_ts()));
        postViewHolder.tweetOriginalLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Network URLs, and any Uri that is neither in the media store nor an absolute path, are
     * downloaded first; media-store Uris and paths starting with "/" go straight into the body.
     */
    public void fetchMedia(Uri imageUri) {
        String fileName = imageUri.toString();
        if (URLUtil.isNetworkUrl(fileName)) {
            DownloadBodyMediaTask task = new DownloadBodyMediaTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUri);
        } else if (Utils.isInMediaStore(imageUri) || imageUri.toString().startsWith("/")) {
            handleImageBody(imageUri);
        } else {
            DownloadBodyMediaTask task = new DownloadBodyMediaTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUri);
        }
    }

    /**
     * The preview uses the 300x thumbnail, while the response keeps the origin URL, crops and
     * thumbnails, so no upload is needed.
     */
    public void fetchCoverMedia(AssetResponse.Asset asset) {
        if (asset != null) {
            NewPostImage image = new NewPostImage();
            image.setInetURL(asset.thumbnails.t300x);
            handleImageCover(image);
            coverImageResponse = new UploadImageResponse();
            coverImageResponse.id = asset.id;
            coverImageResponse.width = asset.getWidth();
            coverImageResponse.height = asset.getHeight();
            coverImageResponse.image_original_url = asset.thumbnails.origin;
            // Unlike the asset path in onCreate, crops and thumbnails are copied even when they
            // are null.
            coverImageResponse.manual_image_crops = asset.crops;
            coverImageResponse.thumbnails = asset.thumbnails;
            toggleCoverButtons(true);
        }
    }

    /**
     * Uses the same routing as fetchMedia, but the result ends up as the cover through
     * handleImageCover.
     */
    public void fetchCoverMedia(Uri imageUri) {
        String imagePath = imageUri.toString();
        if (URLUtil.isNetworkUrl(imagePath)) {
            DownloadCoverMediaTask task = new DownloadCoverMediaTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUri);
        } else if (Utils.isInMediaStore(imageUri) || imageUri.toString().startsWith("/")) {
            NewPostImage image = new NewPostImage();
            image.setLocalUri(imageUri);
            handleImageCover(image);
        } else {
            DownloadCoverMediaTask task = new DownloadCoverMediaTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUri);
        }
    }

    /**
     * A non-empty URL is sent to the server's URL upload while the preview loads from the same
     * URL. An empty URL skips the upload, and handleImageCover then shows nothing, because it
     * needs a local Uri or a non-empty URL.
     */
    void setCoverFromUrl(String url) {
        NewPostImage image = new NewPostImage();
        image.setInetURL(url);
        if (!Utils.isEmpty(url)) {
            isUploading = true;
            uploadImageServices.upload(new UploadUrlMainImageRequest(url, "local"), new UploadImageCallback(this));
        }
        handleImageCover(image);
    }

    /**
     * Passes the Uri to the body, which turns it into an image span.
     */
    @SuppressWarnings("deprecation") public void handleImageBody(Uri imageUri) {
        mBody.handleImageIntoSpan(imageUri);
    }

    /**
     * A local Uri takes priority over a URL. A local image is decoded with the screen width as
     * both size limits, shown and uploaded; a URL is shown through Fresco with a postprocessor
     * sized to the screen width and is not uploaded here. An image with neither leaves the cover
     * unchanged.
     */
    @SuppressWarnings("deprecation") public void handleImageCover(NewPostImage image) {
        if (image.getLocalUri() != null) {
            Uri imageUri = image.getLocalUri();
            try {
                int screenWidth = getScreenWidth();
                BitmapUtils.CustomBitmap bitmap = BitmapUtils.rotateBitmapFromStream(
                    getContentResolver().openInputStream(imageUri),
                    imageUri.toString(), screenWidth, screenWidth, true, false);
                mCoverImage.setImageBitmap(bitmap.bitmap);
                // The real file path is kept for the upload and for the crop tool.
                coverImagePath = FileUtils.getPath(this, imageUri);

                UploadCoverImageTask task = new UploadCoverImageTask(coverImagePath);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                updateCoverVisibility(true);
                isCoverFromLocal = true;
            } catch (FileNotFoundException e) {
                Utils.printOrSendException(e);
            }
        } else if (!Utils.isEmpty(image.getInetURL())) {
            int screenWidth = getScreenWidth();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image.getInetURL())).setPostprocessor(
                new FrescoUtils.HeightVariablePostprocessor(screenWidth)).build();
            PipelineDraweeController dc = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setControllerListener(FrescoUtils.getAdjustableControllerListener(mCoverImage))
                .setOldController(mCoverImage.getController())
                .build();
            mCoverImage.setController(dc);
            isCoverFromLocal = false;
            updateCoverVisibility(true);
        }
    }

    /**
     * Enabled buttons get the enabled border, the active icons and alpha 255; disabled buttons get
     * the disabled border, the default icons and alpha 180 of 255. The border background is
     * replaced only on Jelly Bean and later, while the alpha change applies on every version.
     */
    @SuppressLint("NewApi") public void toggleCoverButtons(boolean enable) {
        if (enable) {
            if (Utils.hasJellyBean()) {
                mCropCoverBtn.setBackground(
                    getResources().getDrawable(R.drawable.border_background_enable));
                mEditCoverBtn.setBackground(
                    getResources().getDrawable(R.drawable.border_background_enable));
                mRemoveCoverBtn.setBackground(
                    getResources().getDrawable(R.drawable.border_background_enable));
            }

            mCropCoverBtn.setEnabled(true);
            mCropCoverBtn.setImageDrawable(
                context.getResources().getDrawable(R.drawable.ic_crop_cover));
            mCropCoverBtn.getBackground().setAlpha(255);

            mEditCoverBtn.setEnabled(true);
            mEditCoverBtn.setImageDrawable(
                context.getResources().getDrawable(R.drawable.ic_action_edit_enabled));
            mEditCoverBtn.getBackground().setAlpha(255);

            mRemoveCoverBtn.setEnabled(true);
            mRemoveCoverBtn.setImageDrawable(
                context.getResources().getDrawable(R.drawable.ic_remove_cover));
            mRemoveCoverBtn.getBackground().setAlpha(255);
        } else {
            if (Utils.hasJellyBean()) {
                mCropCoverBtn.setBackground(
                    getResources().getDrawable(R.drawable.border_background_disable));
                mEditCoverBtn.setBackground(
                    getResources().getDrawable(R.drawable.border_background_disable));
                mRemoveCoverBtn.setBackground(
                    getResources().getDrawable(R.drawable.border_background_disable));
            }

            mCropCoverBtn.setEnabled(false);
            mCropCoverBtn.setImageDrawable(
                context.getResources().getDrawable(R.drawable.crop_default));
            mCropCoverBtn.getBackground().setAlpha(180);

            mEditCoverBtn.setEnabled(false);
            mEditCoverBtn.setImageDrawable(
                context.getResources().getDrawable(R.drawable.ic_action_edit));
            mEditCoverBtn.getBackground().setAlpha(180);

            mRemoveCoverBtn.setEnabled(false);
            mRemoveCoverBtn.setImageDrawable(
                context.getResources().getDrawable(R.drawable.cancel_default));
            mRemoveCoverBtn.getBackground().setAlpha(180);
        }
    }

    /**
     * Hides the cover and forgets its path and server response, so buildPostJson sends type page.
     * It also clears the image list and turns allowCoverSearch off so that searchCoverImage does
     * not refill the cover.
     */
    public void removeCoverImage() {
        allowCoverSearch = false;
        updateCoverVisibility(false);

        coverImagePath = null;
        coverImageResponse = null;
        coverImages.clear();
    }

    /**
     * newPost true shows the cover block and hides the add-cover block; false does the reverse.
     * Inside the cover block, isGifCover decides which one of the gif view and the drawee view is
     * visible.
     */
    private void updateCoverVisibility(boolean newPost) {
        int coverVisibility;
        int gifVisibility = View.GONE;
        if (isGifCover) {
            coverVisibility = View.GONE;
            gifVisibility = newPost ? View.VISIBLE : View.GONE;
        } else {
            coverVisibility = newPost ? View.VISIBLE : View.GONE;
        }
        mGifImage.setVisibility(gifVisibility);
        mCoverImage.setVisibility(coverVisibility);
        mCoverImageLayout.setVisibility(newPost ? View.VISIBLE : View.GONE);
        mAddCoverImageLayout.setVisibility(newPost ? View.GONE : View.VISIBLE);
    }

    /**
     * Width of the default display in pixels, used as the size limit for cover images.
     */
    private int getScreenWidth() {
        Display newPostDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        newPostDisplay.getSize(size);
        return size.x;
    }

    /**
     * Request codes for startActivityForResult; each one must stay distinct so that
     * onActivityResult can route the results.
     */
    public class RequestCode {
        public static final int REQUESTCODE_EDITOR = 2234;
        public static final int REQUESTCODE_EDITOR_COVERIMAGE = 2235;
        public static final int CROP_COVER = 2236;
        public static final int ANNOTATE_COVER = 2237;
        public static final int ADVANCE_OPTION = 204;
    }

    public void setSelectedSubpages(int[] subpages) {
        this.subpageIds = subpages;
    }

    public void setTags(String[] newTags) {
        this.tags = newTags;
    }

    /**
     * Maps the flag to the 1 or 0 form that buildPostJson sends.
     */
    public void setmDirectLinkOut(boolean isOnClick) {
        this.directLinkOut = isOnClick ? 1 : 0;
    }

    /**
     * Null becomes an empty string; any other value is stored as given.
     */
    public void setmOriginalUrl(String originalUrl) {
        this.originalUrl = Utils.isEmpty(originalUrl) ? "" : originalUrl;
    }

    /**
     * Falls back when the site id is unknown: white-label builds use the user's site, other builds
     * the last own site. A known site loads its stages asynchronously and stores its name for
     * reposts. If even the fallback is unknown, the error is logged, siteName becomes empty and no
     * stages are loaded.
     */
    public void refreshSite(int newSiteId) {
        Utils.printOrSendLog("refreshSite original siteId:" + newSiteId);
        this.siteId = newSiteId;
        site siteInfo = RebelUserInfo.getSite(siteId);
        if (siteInfo == null) {
            if (WhiteLabelHelper.isWhiteLabel()) {
                siteId = RebelUserInfo.getUserSiteId();
            } else {
                siteId = RebelUserInfo.getLastOwnSiteId();
            }
            siteInfo = RebelUserInfo.getSite(siteId);
        }

        if (siteInfo == null) {
            Utils.printOrSendLog("list of sites:" + RebelUserInfo.getUserRebelSitesIds());
            Utils.printOrSendException(new NullPointerException("null site on EditPostActivity: " + siteId));
            siteName = "";
        } else {
            RebelUserInfo.getStages(this, siteId, new SubPagesCallback(this));
            siteName = siteInfo.getName();
        }
    }

    /**
     * A touch on the body counts as a tap when no two successive events are more than 2 dp apart.
     * A tap that lands on an image span opens it through PrepareImageAsyncTask and consumes the
     * event; anything else returns false so normal editing keeps working.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        float newY;
        switch (v.getId()) {
            case R.id.editRichTextBody:
                newY = event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchY = newY;
                }
                // Action codes above ACTION_UP, such as ACTION_MOVE, are checked for movement.
                // Example: where 2 dp is 4 px, a move from y 100 to 105 sets hasMoved, while a
                // move from 100 to 103 does not.
                if (event.getAction() > MotionEvent.ACTION_UP) {
                    int threshold = DisplayUtils.dpToPx(this, 2);
                    if (lastTouchY - newY > threshold || newY - lastTouchY > threshold) {
                        hasMoved = true;
                    }
                }
                // lastTouchY is updated on every event, so the threshold applies between
                // successive events, not from the down position.
                lastTouchY = newY;
                if (event.getAction() == MotionEvent.ACTION_UP && !hasMoved) {
                    TextView widget = (TextView) v;
                    Layout layout = widget.getLayout();
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Adding the scroll offsets converts the touch point into the text layout's
                    // coordinates.
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    if (layout != null) {
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        Spannable body = mBody.getText();
                        if (body == null) return false;

                        // A zero-width range at the offset returns the image spans that touch that
                        // character position.
                        RmImageSpan[] imgSpans = body.getSpans(off, off, RmImageSpan.class);
                        if (imgSpans.length == 0) return false;

                        RmImageSpan imgSpan = imgSpans[0];
                        int imageDataPosition = body.getSpanStart(imgSpan);

                        // Every span found at the point is passed on, together with the start of
                        // the first one.
                        new PrepareImageAsyncTask(imgSpans, imageDataPosition, this).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                        hasMoved = false;
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hasMoved = false;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Mirrors the body's active style into the matching toggle. When setChecked changes the state,
     * it fires ToggleButtonsListener, which calls toggleEffect on the body with the same value.
     */
    @Override public void updateToggle(RichEditText.RmSpan spanType, boolean activeSpan) {
        if (spanType == RichEditText.RmSpan.BOLD && this.boldToggle != null) {
            this.boldToggle.setChecked(activeSpan);
        }

        if (spanType == RichEditText.RmSpan.ITALIC && this.italicToggle != null) {
            this.italicToggle.setChecked(activeSpan);
        }

        if (spanType == RichEditText.RmSpan.UNDERLINE && this.underlinedToggle != null) {
            this.underlinedToggle.setChecked(activeSpan);
        }

        if (spanType == RichEditText.RmSpan.STRIKETHROUGH && this.strikeToggle != null) {
            this.strikeToggle.setChecked(activeSpan);
        }
    }

    @SuppressWarnings("deprecation") @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are handled only with RESULT_OK; a cancelled screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.REQUESTCODE_EDITOR:

                    String result = data.getStringExtra("image_path");

                    // The edited image replaces the span at char_position only if an image span
                    // still touches that position; otherwise nothing changes.
                    int selectionStart = data.getIntExtra("char_position", -1);

                    Spannable body = mBody.getText();
                    if (body == null) break;
                    RmImageSpan[] imgSpans = body.getSpans(selectionStart, selectionStart, RmImageSpan.class);
                    if (imgSpans.length == 0) break;

                    Uri uri = Uri.fromFile(new File(result));
                    mBody.handleImageIntoSpan(uri, selectionStart, selectionStart, true);
                    break;
                case RequestCode.REQUESTCODE_EDITOR_COVERIMAGE:
                    // An edited cover comes back as a file path and goes through the local-cover
                    // path, which uploads it again.
                    String path = data.getStringExtra("image_path");
                    Uri imageUri = Uri.fromFile(new File(path));
                    NewPostImage image = new NewPostImage();
                    image.setLocalUri(imageUri);
                    handleImageCover(image);
                    break;
                case RequestCode.ANNOTATE_COVER:
                    NewPostImage newPostImage = new NewPostImage();
                    // The annotate tool returns its image as the result Uri, and that image is
                    // also uploaded as a new cover.
                    newPostImage.setLocalUri(data.getData());
                    handleImageCover(newPostImage);
                    break;
                case RequestCode.CROP_COVER:
                    // The crop tool returns an updated response with the new crops; the preview is
                    // not reloaded here.
                    coverImageResponse = data.getParcelableExtra("uploadImageResponse");
                    break;
                case RequestCode.ADVANCE_OPTION:
                    // Tags and subpages are replaced only when the result contains them, while the
                    // link-out flag defaults to false and the URL to an empty string when missing.
                    if (data.hasExtra("tags")) {
                        setTags(data.getStringArrayExtra("tags"));
                    }
                    setmDirectLinkOut(data.getBooleanExtra("directLinkOut", false));
                    setmOriginalUrl(data.getStringExtra("originalUrl"));
                    if (data.hasExtra("subpage_selected")) {
                        setSelectedSubpages(data.getIntArrayExtra("subpage_selected"));
                    }

                    // refreshSite runs last, so a changed site reloads its stages and name.
                    refreshSite(data.getIntExtra("site_id", siteId));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns plain links in the body into expander spans and appends an expander icon after each one.
     */
    void linkifyBody() {
        // guards against re-entry while the icon placeholder is inserted
        if (!isLinkifying) {
            // Linkify adds a URLSpan for each web URL, and the loop then walks them from left to
            // right, replacing each one with an ExpanderUrlSpan over the same range.
            Linkify.addLinks(mBody, Linkify.WEB_URLS);
            URLSpan[] urlSpans = mBody.getText().getSpans(0, mBody.length(), URLSpan.class);
            if (urlSpans.length > 0) {
                URLSpan urlSpan = urlSpans[0];
                while (urlSpan != null) {
                    int spanStart = mBody.getText().getSpanStart(urlSpan);
                    int spanEnd = mBody.getText().getSpanEnd(urlSpan);
                    // A span that is no longer in the text reports -1, which ends the whole pass.
                    if (spanStart < 0 || spanEnd < 0) {
                        return;
                    }
                    mBody.getText().removeSpan(urlSpan);
                    ExpanderUrlSpan expanderSpan = new ExpanderUrlSpan(this, urlSpan.getURL());
                    mBody.getText().setSpan(expanderSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // An icon is added only when none already sits right after the link, so
                    // running the pass again on the same text does not add a second icon.
                    if (mBody.getText().getSpans(spanEnd, spanEnd + 1, IconExpanderSpan.class).length == 0) {
                        isLinkifying = true;
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.embedeable);
                        mBody.getText().insert(spanEnd, " ");
                        mBody.getText().setSpan(new IconExpanderSpan(this, expanderSpan, icon, urlSpan.getURL()),
                            spanEnd, spanEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        isLinkifying = false;
                    }
                    // Inserting the space shifts later text by one character, so the search
                    // continues from spanEnd + 1. Example: with links at 0-10 and 20-30, the first
                    // gets an icon at 10, the second moves to 21-31, and the search from 11 finds
                    // it.
                    URLSpan[] nextSpans = mBody.getText().getSpans(spanEnd + 1, mBody.length(), URLSpan.class);
                    if (nextSpans.length > 0) {
                        urlSpan = nextSpans[0];
                        continue;
                    }
                    urlSpan = null;
                }
            }
        }
    }

    /**
     * Splits the text on single whitespace characters and tries each word as a java.net.URL; every
     * word that parses starts a scrape request. Returns true when at least one request was sent.
     * Example: "see the page" sends nothing, because none of its words has a protocol.
     */
    @SuppressWarnings("deprecation") boolean scrapeLinksInText(String text) {
        boolean scrapeAvailable = false;
        String[] words = text.split("\\s");
        for (String word : words) {
            try {
                new URL(word);
                scrapeAvailable = true;
                RMScraperServices.RMScraperService scraperService =
                    RebelfitAdapter.getRestAdapter().create(RMScraperServices.RMScraperService.class);
                scraperService.scrap(word, new ScraperLinkCallback(this));
                scrapeAvailable = true;
            } catch (MalformedURLException e) {
                // It wasn't a valid url
            }
        }
        return scrapeAvailable;
    }

    /**
     * Whether text is the link whose scrape set the original URL, so it needs no second scrape.
     */
    boolean isScrapedLink(String text) {
        // text must be non-null; a null originalUrl simply gives false.
        return text.equals(originalUrl);
    }

    /**
     * Looks up a cover image for the given query with the configured image search engine.
     */
    void searchCoverImage(String query) {
        // Searches only when there is a query, no cover is visible, the user has not removed a
        // cover and the white label has image search enabled. The engine name comes from shared
        // preferences with a default from resources, and a value matching neither Google nor Giphy
        // does nothing.
        if (!Utils.isEmpty(query) && mCoverImage.getVisibility() != View.VISIBLE && allowCoverSearch
            && WhiteLabelHelper.isGCSEnabled()) {
            String engine = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.image_search_engine), getString(R.string.search_engine_default));
            if (engine.equals(getString(R.string.google))) {
                googleImageServices.getImage(WhiteLabelHelper.getGoogleCustomSearchApiKey(),
                    WhiteLabelHelper.getGoogleCustomSearchEngineId(), "image", "medium",
                    "cc_publicdomain, cc_attribute, cc_sharealike", "large", query,
                    new GoogleImageSearchCallback(this));
            } else if (engine.equals(getString(R.string.giphy))) {
                giphyImageServices.getImage(WhiteLabelHelper.getGiphyKey(), query, new GiphyCallback(this));
            }
        }
    }

    public RebelBlocObject getEditedPost() {
        return post;
    }

    /**
     * Each call creates a new indeterminate dialog and keeps only the latest one in
     * progressDialog, which is the one dismissDialog closes.
     */
    public void showDialog(String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * buildPostJson sends the stage chosen here instead of the first loaded stage.
     */
    public void setStage(SubPageVO stage) {
        mChangeStageButton.setText(stage.getTitle());
        selectedStage = stage;
    }

    /**
     * Converts the post JSON into a map through Gson for the service calls. A JSONException gives
     * an empty map, which saveDraft treats as failure.
     */
    @SuppressWarnings("unchecked") private Map<String, Object> buildPostMap() {
        Map<String, Object> result;
        try {

            result = new HashMap<>();
            JSONObject jsonObject = buildPostJson();
            result =
                Utils.getGson().fromJson(jsonObject.toString(), result.getClass());
            // stage is put back as an int because Gson reads JSON numbers into a map as doubles,
            // so a stage of 3 would otherwise be sent as 3.0.
            if (jsonObject.has("stage")) {
                result.put("stage", jsonObject.getInt("stage"));
            }
        } catch (JSONException e) {
            result = new HashMap<>();
        }
        return result;
    }

    /**
     * A repost starts from the original post's JSON and adds routing to the target site; new and
     * edited posts start from an empty object with id -1. The editor's values then overwrite this
     * base: headline, body, subpages, tags and the cover fields, plus video, schedule and stage
     * when they are set.
     */
    private JSONObject buildPostJson() throws JSONException {
        JSONObject postObject;
        // Seconds since the epoch, used as since_id and, for new posts, as created_ts.
        long time = System.currentTimeMillis() / 1000L;
        if (isRepost) {
            postObject = post.getOrigJsonObject();
            postObject.put("check_duplicates", false);
            // Site routing is added only when siteId is positive and refreshSite has set a name.
            if (siteId > 0 && siteName != null) {
                postObject.put("stick_to_site_id", siteId);
                postObject.put("stick_to_site_name", siteName);
                // A missing subpage of -1 is sent as 0.
                int fromSubpage = subpageId < 0 ? 0 : subpageId;
                if (fromSubpage >= 0) postObject.put("from_subpage", fromSubpage);
            }
        } else {
            postObject = new JSONObject();
            postObject.put("id", -1L);
        }

        // site_id comes from the existing post whenever there is one, so an edit stays on its own
        // site and a repost keeps the original site_id, with the target in stick_to_site_id.
        if (!isRepost && post == null) {
            postObject.put("site_id", siteId);
        } else {
            postObject.put("site_id", post.getSite_id());
        }
        postObject.put("user_id", RebelUserInfo.getUserId());
        postObject.put("provider_id", providerId);
        postObject.put("is_user_site_owner", true);
        postObject.put("is_manually_edited", true);
        postObject.put("headline", mHeadline.getText().toString());
        postObject.put("since_id", time);
        postObject.put("direct_links_out", directLinkOut);
        postObject.put("body", mBody.toHtml());

        JSONArray subpages = new JSONArray();
        for (int subpage : subpageIds) {
            subpages.put(subpage);
        }
        postObject.put("subpages", subpages);

        if (!Utils.isEmpty(originalUrl)) {
            postObject.put("original_url", originalUrl);
        }

        if (!Utils.isEmpty(rawShareUrl)) {
            postObject.put("raw_share_url", rawShareUrl);
        }

        JSONArray tagsArray = new JSONArray();
        // Null and empty tags are dropped.
        if (tags != null) {
            for (String tag : tags) {
                if (!Utils.isEmpty(tag)) {
                    tagsArray.put(tag);
                }
            }
        }
        postObject.put("tags", tagsArray);

        JSONObject imageObject;
        // A cover response makes this an image post. The response is serialized through Gson; id,
        // width, height and origin URL become image_id, image_size and image, and every other
        // field is copied to the top level unchanged. Example: width 800 and height 600 give
        // image_size 800x600.
        if (coverImageResponse != null) {
            postObject.put("type", "image");
            imageObject = new JSONObject(MyApp.GSON().toJson(coverImageResponse));

            long imageId = imageObject.getLong("id");
            long width = imageObject.getLong("width");
            long height = imageObject.getLong("height");
            String imageOrig = imageObject.getString("image_original_url");
            imageObject.remove("id");
            imageObject.remove("width");
            imageObject.remove("height");
            imageObject.remove("image_original_url");

            postObject.put("image", imageOrig);
            postObject.put("image_id", imageId);
            postObject.put("image_size", width + "x" + height);
            String key;
            for (Iterator it = imageObject.keys(); it.hasNext();) {
                key = (String) it.next();
                postObject.put(key, imageObject.get(key));
            }
            // Known thumbnail sizes are also copied to flat keys, such as the 300x entry to
            // image300x; sizes that are missing are skipped.
            if (postObject.has("thumbnails")) {
                JSONObject thumbnailsObject = postObject.getJSONObject("thumbnails");
                if (thumbnailsObject.has("210x")) {
                    postObject.put("image210x", postObject.getJSONObject("thumbnails").getString("210x"));
                }
                if (thumbnailsObject.has("300x")) {
                    postObject.put("image300x", postObject.getJSONObject("thumbnails").getString("300x"));
                }
                if (thumbnailsObject.has("600x")) {
                    postObject.put("image600x", postObject.getJSONObject("thumbnails").getString("600x"));
                }
                if (thumbnailsObject.has("980x")) {
                    postObject.put("image980x", postObject.getJSONObject("thumbnails").getString("980x"));
                }
            }
        } else {
            postObject.put("type", "page");
        }

        // A video overrides the type set above, even for an image post.
        if (videoUrl != null) {
            postObject.put("video", videoUrl);
            postObject.put("type", "video");
            if (iframeHeight != null) {
                postObject.put("iframe_height", iframeHeight);
            }
        }
        // A post with a positive id is an edit: it is flagged as edited and keeps its provider
        // ids. Otherwise the creation time is set.
        long postId = (this.post != null) ? this.post.getId() : -1;
        if (postId <= 0) {
            postObject.put("created_ts", time);
        } else {
            postObject.put("post_was_edited", true);
            if (this.post.getProvider_id() > 0) { // posts imported from a provider
                postObject.put("provider_id", this.providerId);
                postObject.put("provider_post_id", this.post.getProvider_post_id());
            }
        }
        if (isScheduled && scheduledCalendar != null) {
            GregorianCalendar toSend = scheduledCalendar;
            // The date is formatted with a pattern from resources in Locale.US, so digits and
            // month names do not depend on the device locale.
            SimpleDateFormat fmt = new SimpleDateFormat(getString(R.string.schedule_date_pattern), Locale.US);
            fmt.setCalendar(toSend);
            String dateS = fmt.format(toSend.getTime());
            postObject.put("scheduled_at", dateS);
        }

        if (!Utils.isEmpty(stages)) {
            // Without a chosen stage, the first loaded stage is sent.
            int stage = selectedStage != null ? (int) selectedStage.getId() : (int) stages.get(0).getId();
            postObject.put("stage", stage);
        }
        return postObject;
    }

    @SuppressWarnings("deprecation") private void loadPost() {
        // refreshSite runs first so the site name and stages are known. With a post the screen is
        // pre-filled; without one the subpages default to {0} and direct link out is off.
        refreshSite(siteId);

        if (post != null) {
            // Edit post or repost information, pre filled
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(isRepost ? R.string.re_post: R.string.edit_post_title);
            }

            providerId = post.getProvider_id();

            // Provider 2 posts keep the raw headline, get a hint inviting an own headline, and
            // show the original tweet block.
            if (post.getProvider_id() == 2) { //twitter
                mHeadline.setText(post.getHeadline());
                mHeadline.setHint(R.string.write_your_own_headline_or_just_post);
                displayOriginalTweet();
            } else {
                // This is for editing regular post or repost non twitter
                mHeadline.setText(post.getVisibleHeadline());
            }

            String bodyText = post.getBody();
            String shortcodeText;
            // Shortcodes in the body are swapped for tags that EmbedTagHandler reads.
            // getShortcodesIds maps a location to a shortcode id, and that id in the body is
            // replaced by the stored shortcode text or by a rebuilt tag.
            if (post.isHasShortcode()) {
                Enumeration<String> keys = post.getShortcodesIds().keys();

                while (keys.hasMoreElements()) {
                    String location = keys.nextElement();
                    String shortcodeId = post.getShortcodesIds().get(location);
                    shortcodeText = post.getShortcodes().get(shortcodeId);
                    // Twitter embeds are rebuilt from the matching ShortcodeEmbed's name, screen
                    // name and text, with missing values as empty strings; the id is URL-encoded
                    // into data-shortcode.
                    if (shortcodeId.contains("twitter_embed")) {
                        Iterator iterator = post.getShortcodeEmbeds().values().iterator();
                        while (iterator.hasNext()) {
                            ShortcodeEmbed shortcodeEmbed = (ShortcodeEmbed) iterator.next();
                            // Only the embed whose uniqueId equals this location is used; when
                            // none matches, the stored shortcode text is kept.
                            if (!Utils.isEmpty(shortcodeEmbed.uniqueId) && shortcodeEmbed.uniqueId.equals(
                                location)) {
                                Map<String, String> params = shortcodeEmbed.params;
                                try {
                                    String authorName = params.get("name");
                                    String authorScreenName = params.get("screen_name");
                                    String tweetText = params.get("text");

                                    authorName = Utils.isEmpty(authorName) ? "" : authorName;
                                    authorScreenName = Utils.isEmpty(authorScreenName) ? "" : authorScreenName;
                                    tweetText = Utils.isEmpty(tweetText) ? "" : tweetText;

                                    shortcodeText = "<twitter_embed " +
                                        "data-author_name" +
                                        "=\"" +
                                        authorName +
                                        "\" " +
                                        "data-screen_name" +
                                        "=\"" +
                                        authorScreenName +
                                        "\" " +
                                        "data-tweet_text" +
                                        "=\"" +
                                        tweetText +
                                        "\" " +
                                        "data-shortcode" +
                                        "=\"" +
                                        URLEncoder.encode(shortcodeId, "utf-8") +
                                        "\" " +
                                        "/>";
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (shortcodeId.contains("proxy-video")) {
                        try {
                            // The id is split on spaces and its second word is taken as the URL;
                            // an id with no space gives an empty URL. The vine and youtube
                            // branches below do the same.
                            String[] segments = shortcodeId.split(" ");
                            String url = "";
                            if (segments.length > 1) {
                                url = segments[1];
                            }
                            shortcodeText = "<proxy-video " +
                                "data-text" +
                                "=\"Video Embed\" " +
                                "data-url" +
                                "=\"" +
                                url +
                                "\" " +
                                "data-shortcode" +
                                "=\"" +
                                URLEncoder.encode(shortcodeId, "utf-8") +
                                "\" " +
                                "/>";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (shortcodeId.contains("vine")) {
                        try {
                            String[] segments = shortcodeId.split(" ");
                            String url = "";
                            if (segments.length > 1) {
                                url = segments[1];
                            }
                            shortcodeText = "<vine " +
                                "data-text" +
                                "=\"Vine Embed\" " +
                                "data-url" +
                                "=\"" +
                                url +
                                "\" " +
                                "data-shortcode" +
                                "=\"" +
                                URLEncoder.encode(shortcodeId, "utf-8") +
                                "\" " +
                                "/>";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (shortcodeId.contains("youtube")) {
                        try {
                            String[] youtubeSegments = shortcodeId.split(" ");
                            String youtubeUrl = "";
                            if (youtubeSegments.length > 1) {
                                youtubeUrl = youtubeSegments[1];
                            }
                            shortcodeText = "<youtube " +
                                "data-text" +
                                "=\"Youtube Embed\" " +
                                "data-url" +
                                "=\"" +
                                youtubeUrl +
                                "\" " +
                                "data-shortcode" +
                                "=\"" +
                                URLEncoder.encode(shortcodeId, "utf-8") +
                                "\" " +
                                "/>";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // Every occurrence of the id in the body is replaced.
                    bodyText = bodyText.replace(shortcodeId, shortcodeText);
                }
            }
            // The body's isToggleEnabled flag is off only while the converted HTML is being set.
            mBody.isToggleEnabled = false;
            CharSequence toSetSpanned =
                RMHtml.fromHtml(bodyText, null, new EmbedTagHandler(this), context);
            mBody.setText(toSetSpanned);
            mBody.isToggleEnabled = true;

            videoUrl = post.getVideo();

            // The check uses the 300x thumbnail, but the full image is shown. buildPostJson reads
            // an id from this response, so the post's own image id is set.
            if (!Utils.isEmpty(post.getImage300x())) {
                NewPostImage image = new NewPostImage();
                image.setInetURL(post.getImage());
                handleImageCover(image);
                coverImageResponse = new UploadImageResponse();

                coverImageResponse.id = post.getImageId();
                coverImageResponse.height = post.getHeight();
                coverImageResponse.width = post.getWidth();
                coverImageResponse.image_original_url = post.getImage();
                coverImageResponse.manual_image_crops = post.getManualImageCrops();

                toggleCoverButtons(true);
            }

            // The existing subpages, URLs, tags and link-out flag are copied, so a save with no
            // changes sends them back as they were.
            subpageIds = post.getSubpages();

            if (!Utils.isEmpty(post.getOriginal_url())) {
                originalUrl = post.getOriginal_url();
            }

            if (!Utils.isEmpty(post.getRawShareUrl())) {
                rawShareUrl = post.getRawShareUrl();
            }

            tags = post.getTags();
            directLinkOut = post.getDirectLinksOut() ? 1 : 0;
        } else {
            subpageIds = new int[] { 0 };

            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.add_post);
            }

            setmDirectLinkOut(false);
        }
    }

    /**
     * Uploads the cover in the background. A URL path goes through the URL upload; a file is sent
     * in a counting wrapper that reports progress through UploadProgressListener. Files from the
     * app's temp folders are recorded for later deletion. The result replaces coverImageResponse
     * only when non-null, so a failed upload keeps the previous response.
     */
    final class UploadCoverImageTask extends AsyncTask<String, Integer, UploadImageResponse> {

        private String coverPath;

        private UploadCoverImageTask(String coverPath) {
            this.coverPath = coverPath;
        }

        @Override protected void onPreExecute() {
            if (progressBarCoverImage != null) {
                progressBarCoverImage.setVisibility(View.VISIBLE);
            }
            // isUploading is set before the background work starts, and it blocks publishing until
            // onPostExecute runs.
            isUploading = true;
        }

        @Override protected UploadImageResponse doInBackground(String... params) {
            UploadImageResponse imageResponse = null;

            if (coverPath != null) {
                if (coverPath.startsWith("http://") || coverPath.startsWith("https://")) {
                    progressBarCoverImage.setProgress(50);
                    UploadUrlMainImageRequest request = new UploadUrlMainImageRequest(coverPath, "local");
                    imageResponse = uploadImageServices.upload(request);
                    progressBarCoverImage.setProgress(100);
                } else {
                    File imageFile = new File(coverPath);
                    long totalSize = imageFile.length();

                    UploadProgressListener listener = new UploadProgressListener(this, totalSize);
                    CountingTypedFile file = new CountingTypedFile("image/*", imageFile, listener);
                    imageResponse = uploadImageServices.upload(file);

                    String publicAlbum = Environment.getExternalStorageDirectory() + "/" +
                        getApplicationContext().getString(R.string.tmp_directory_name) + "/tmp-";
                    String privateAlbum = Environment.getExternalStorageDirectory() + "/.fennovelTemp/";

                    // Only files under the public temp folder with the tmp- prefix, or under the
                    // hidden temp folder, count as temporary.
                    if (coverPath.startsWith(publicAlbum) || coverPath.startsWith(privateAlbum)) {
                        if (tempFiles == null) tempFiles = new ArrayList<>();
                        tempFiles.add(coverPath);
                    }
                }
            }

            return imageResponse;
        }

        @Override protected void onProgressUpdate(Integer... progress) {
            int i = progress[0];
            if (progressBarCoverImage != null) {
                progressBarCoverImage.setProgress(i);
            }
        }

        @Override protected void onPostExecute(UploadImageResponse imageResponse) {
            // isUploading is cleared whether or not the upload succeeded, and the cover buttons
            // are enabled even after a failure as long as the progress bar exists.
            isUploading = false;
            if (imageResponse != null) {
                coverImageResponse = imageResponse;
            }

            if (progressBarCoverImage != null) {
                progressBarCoverImage.setProgress(100);
                progressBarCoverImage.setVisibility(View.GONE);
                toggleCoverButtons(true);
            }
        }
    }

    /**
     * Downloads a Uri to a local copy in the background, then sends it through the local cover
     * path, which uploads it; a null result is only logged.
     */
    private final class DownloadCoverMediaTask extends AsyncTask<Uri, Void, Uri> {

        @Override protected void onPreExecute() {
            Utils.Log("Downloading...");
        }

        @Override protected Uri doInBackground(Uri... params) {
            return BitmapUtils.downloadExternalMedia(EditPostActivity.this, params[0]);
        }

        @Override protected void onPostExecute(Uri bitmapUri) {
            if (bitmapUri != null) {
                NewPostImage image = new NewPostImage();
                image.setLocalUri(bitmapUri);
                handleImageCover(image);
            } else {
                Utils.Log("Error downloading...");
            }
        }
    }

    /**
     * Downloads a Uri to a local copy in the background and inserts it into the body; a null
     * result is only logged.
     */
    private final class DownloadBodyMediaTask extends AsyncTask<Uri, Void, Uri> {

        @Override protected void onPreExecute() {
            Utils.Log("Downloading...");
        }

        @Override protected Uri doInBackground(Uri... params) {
            return BitmapUtils.downloadExternalMedia(EditPostActivity.this, params[0]);
        }

        @Override protected void onPostExecute(Uri bitmapUri) {
            if (bitmapUri != null) {
                handleImageBody(bitmapUri);
            } else {
                Utils.Log("Error downloading...");
            }
        }
    }

    /**
     * Writes the displayed cover drawable to a temp file, storing the path in coverImagePath, then
     * opens the crop tool on that file with the current response. The progress dialog is closed
     * before the crop tool starts.
     */
    private final class CropCoverImageTask extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Preparing image...");
            progressDialog.show();
        }

        @Override protected String doInBackground(String... params) {
            Bitmap coverBitmap = Utils.drawableToBitmap(mCoverImage.getDrawable());
            coverImagePath = Utils.getTemporalBitmapFilePath(coverBitmap);
            return null;
        }

        @Override protected void onPostExecute(String result) {
            Intent intent = new Intent(context, CropToolActivity.class);
            intent.putExtra("image_path", coverImagePath);
            intent.putExtra("image", coverImageResponse);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            startActivityForResult(intent, RequestCode.CROP_COVER);
        }
    }

    /**
     * Date or time picker for scheduling: type 0 shows a date picker, any other type a time
     * picker. Type and calendar travel in the arguments. The listeners are plain fields set before
     * show; a dialog recreated after a rotation or restore makes them again for its activity and
     * hands the calendar back to it.
     */
    public static class ScheduleDialog extends BaseDialogFragment {

        private int dialogType;
        private GregorianCalendar scheduleCalendar;

        private DatePickerDialog.OnDateSetListener dateListener;
        private TimePickerDialog.OnTimeSetListener timeListener;
        private DialogInterface.OnClickListener clearListener;

        /**
         * dialogKeyApi11 is the dialog type, 0 for the date picker and anything else for the time
         * picker; it and the calendar are stored in the arguments so a recreated dialog can read
         * them again.
         */
        public static ScheduleDialog getInstance(int dialogKeyApi11, GregorianCalendar scheduledDate) {
            ScheduleDialog dialog = new ScheduleDialog();
            Bundle args = new Bundle();
            args.putInt("type", dialogKeyApi11);
            args.putSerializable("date", scheduledDate);
            dialog.setArguments(args);
            return dialog;
        }

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            dialogType = getArguments().getInt("type");
            scheduleCalendar = (GregorianCalendar) getArguments().getSerializable("date");
        }

        @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (dateListener == null && timeListener == null) {
                EditPostActivity activity = (EditPostActivity) getActivity();
                activity.scheduledCalendar = scheduleCalendar;
                dateListener = new DatePickedListener(activity);
                timeListener = new TimePickedListener(activity);
                clearListener = new EditPostClickListener(activity);
            }
            Dialog d;
            // type 0: date picker, otherwise time picker
            if (dialogType == 0) {
                // A date dialog without a date or clear listener fails at once with a
                // NullPointerException.
                if (dateListener == null || clearListener == null) {
                    throw new NullPointerException("Date or clear callback can't be null");
                }

                // The month is passed as Calendar.MONTH, which is zero-based like the picker's
                // month.
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(),
                    dateListener,
                    scheduleCalendar.get(Calendar.YEAR),
                    scheduleCalendar.get(Calendar.MONTH),
                    scheduleCalendar.get(Calendar.DAY_OF_MONTH));
                d = dateDialog;
                // The neutral button clears the schedule through clearListener.
                dateDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                    getActivity().getString(R.string.schedule_clear),
                    clearListener);
            } else {
                if (timeListener == null) {
                    throw new NullPointerException("Time callback can't be null");
                }

                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                    timeListener,
                    scheduleCalendar.get(Calendar.HOUR_OF_DAY),
                    scheduleCalendar.get(Calendar.MINUTE),
                    true);
                d = timePickerDialog;
            }
            return d;
        }

        public void setDateListener(DatePickerDialog.OnDateSetListener dateListener) {
            this.dateListener = dateListener;
        }

        public void setTimeListener(TimePickerDialog.OnTimeSetListener timeListener) {
            this.timeListener = timeListener;
        }

        public void setClearListener(final DialogInterface.OnClickListener cancelListener) {
            this.clearListener = cancelListener;
        }
    }

    /**
     * Applies or removes the style for the toggle that changed; it also fires when updateToggle
     * sets a toggle to match the cursor.
     */
    public class ToggleButtonsListener implements CompoundButton.OnCheckedChangeListener {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.boldToggle:
                    mBody.toggleEffect(RichEditText.RmSpan.BOLD, isChecked);
                    break;
                case R.id.italicToggle:
                    mBody.toggleEffect(RichEditText.RmSpan.ITALIC, isChecked);
                    break;
                case R.id.underlineToggle:
                    mBody.toggleEffect(RichEditText.RmSpan.UNDERLINE, isChecked);
                    break;
                case R.id.strikeToggle:
                    mBody.toggleEffect(RichEditText.RmSpan.STRIKETHROUGH, isChecked);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles only the remove-formatting button, which asks the body to clear its selected span.
     */
    public class EditPostButtonListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.removeFormattingButton:
                    mBody.clearSelectedSpan();
                    break;
                default:
                    break;
            }
        }
    }
}
