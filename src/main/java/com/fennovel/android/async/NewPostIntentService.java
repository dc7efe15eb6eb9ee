/*
 * Sends one new, edited, draft or reposted post to the server on a wakeful background thread, and
 * shows progress and outcome in a system notification. doWakefulWork copies the intent extras into
 * fields and counts the images still to upload. It then shows an indeterminate progress
 * notification and calls sendPost up to four times, pausing between tries and waiting while
 * offline. sendPost builds a JSON request from those fields, rewrites the HTML body through
 * cleanBody (which uploads local images via uploadImage and swaps them for shortcodes), and picks
 * the create, draft, repost or update call. updateNotification reads the fields that sendPost sets
 * (postId, postUrl, previewBitmap, errorCode) for the final notification, and the temp files that
 * uploadImage recorded are deleted at the end.
 */
package com.fennovel.android.async;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.crashlytics.android.Crashlytics;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.images.RMUploadImageServices;
import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.api.posts.PostRestError;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.data.NewPostImage;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.TypedJsonString;
import com.fennovel.android.events.NewPostUploaded;
import com.fennovel.android.exceptions.SendPostException;
import com.fennovel.android.util.FileUtils;
import com.fennovel.android.util.SocialUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.ShortcodeHelper;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class NewPostIntentService extends WakefulIntentService {

    /**
     * Extra set to true on the intent that opens the post from the final notification.
     */
    public final static String EXTRA_POST_POSTED = "post_posted";

    /**
     * Flags read from the intent in doWakefulWork. Together with postIdToEdit they choose the
     * server call in sendPost and the wording in updateNotification.
     */
    private boolean isDraft;
    private boolean isSavedDraft;
    private boolean isRepost;
    private boolean checkDuplicates;
    private boolean isUserSiteOwner;
    private boolean isManuallyEdited;

    private String headline;
    private String body;
    /**
     * Stays null unless the intent carries the extra; sendPost leaves the key out when it is
     * empty.
     */
    private String originalUrl = null;
    private String editPostUrl = null;
    private String rawShareUrl;
    private String visibleHeadline;
    private String imageUrl;
    private String providerPostId;
    private String postUrl;
    private String stickToSiteName;
    /**
     * Sent only together with a video URL.
     */
    private String iframeHeight = null;

    private long createdTs;
    private int providerId;

    private int siteId;
    private int userId;
    private int stickToSiteId;
    private int fromSubpage;
    private long postId;
    private long sinceId;
    /**
     * A value of zero or below means a new post is created. A positive id means an existing post
     * is updated, reposted or published from a draft, and the request starts from the serialized
     * rebelBloc.
     */
    private long postIdToEdit = -1;
    private String[] tags;
    private int directLinksOut;
    private RebelBlocObject rebelBloc;
    private int[] subpageIds;
    private String videoUrl;
    private ArrayList<NewPostImage> images;
    /**
     * Upload sources under the app's temp directory, deleted at the end of doWakefulWork. It is
     * created in doWakefulWork when the body is non-empty, and otherwise on first use by
     * uploadImage.
     */
    private ArrayList<String> tempImagePaths;
    private UploadImageResponse coverImageResponse;
    /**
     * Once loaded, getPreviewBitmap returns this instead of loading again on a later attempt.
     */
    private Bitmap previewBitmap;

    private PostServices postServices;
    private RMUploadImageServices uploadImageServices;

    private NotificationManager notificationManager;
    private android.app.Notification.Builder notificationBuilder;
    private Notification notification;
    /**
     * handleRetrofitError sets 3 together with errorMessage; updateNotification has separate
     * wording for 2 and 3.
     */
    private int errorCode = 0;
    private String errorMessage = "";

    /**
     * Replaced per job by the time in seconds. The progress and final notifications share it, so
     * the final one replaces the progress one, and it also serves as the PendingIntent request
     * code.
     */
    private int notificationId = 1;
    /**
     * Shown as the progress notification text, e.g. 3 gives "3 images".
     */
    private int imageCount = 0;

    /**
     * Outcome of one sendPost attempt: result is true on success, and tryAgain tells the retry
     * loop whether another attempt may help. The setters return this so a return statement can
     * chain them.
     */
    public class ResultValue {
        public boolean result = false;
        public boolean tryAgain = true;

        public ResultValue(boolean result, boolean tryAgain) {
            this.result = result;
            this.tryAgain = tryAgain;
        }

        public ResultValue result(boolean result) {
            this.result = result;
            return this;
        }

        public ResultValue tryAgain(boolean tryAgain) {
            this.tryAgain = tryAgain;
            return this;
        }
    }

    public NewPostIntentService() {
        super("NewPostIntentService");
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        Fabric.with(this, new Crashlytics());

        // Retrofit service proxies are created from the shared adapter for each job, before
        // sendPost or uploadImage can use them.
        uploadImageServices = RebelfitAdapter.getRestAdapter().create(RMUploadImageServices.class);
        postServices = RebelfitAdapter.getRestAdapter().create(PostServices.class);

        // A cover image the caller has already uploaded; when present, sendPost uses it ahead of
        // the attached images.
        coverImageResponse = intent.getParcelableExtra("coverImageUploaded");
        images = intent.getParcelableArrayListExtra("images");
        providerId = intent.getIntExtra("provider_id", 0);
        providerPostId = intent.getStringExtra("provider_post_id");
        // Both of these default to true when the extra is missing.
        isUserSiteOwner = intent.getBooleanExtra("is_user_site_owner", true);
        isManuallyEdited = intent.getBooleanExtra("is_manually_edited", true);
        isDraft = intent.getBooleanExtra("isDraft", false);
        isSavedDraft = intent.getBooleanExtra("isSavedDraft", false);
        createdTs = intent.getLongExtra("created_ts", -1);
        headline = intent.getStringExtra("headline");
        body = intent.getStringExtra("body");
        // An empty body keeps the later Jsoup parsing and equals checks away from null.
        body = body == null ? "" : body;
        siteId = intent.getIntExtra("site_id", -1);
        userId = intent.getIntExtra("user_id", -1);
        postId = intent.getLongExtra("post_id", -1);
        sinceId = intent.getLongExtra("since_id", -1);
        postIdToEdit = intent.getLongExtra("postIdToEdit", -1);
        if (intent.hasExtra("original_url")) {
            originalUrl = intent.getStringExtra("original_url");
        }
        if (intent.hasExtra("raw_share_url")) {
            rawShareUrl = intent.getStringExtra("raw_share_url");
        }
        if (intent.hasExtra("post_url")) {
            editPostUrl = intent.getStringExtra("post_url");
        }
        // A missing tags extra becomes an empty array, so the tag loop in sendPost needs no null
        // check.
        tags = intent.getStringArrayExtra("tags") != null ? intent.getStringArrayExtra("tags") : new String[0];
        directLinksOut = intent.getIntExtra("direct_links_out", 1);
        subpageIds = intent.getIntArrayExtra("subpages");
        videoUrl = intent.getStringExtra("video");
        checkDuplicates = intent.getBooleanExtra("check_duplicates", false);
        stickToSiteName = intent.getStringExtra("stick_to_site_name");
        stickToSiteId = intent.getIntExtra("stick_to_site_id", -1);
        fromSubpage = intent.getIntExtra("from_subpage", -1);
        isRepost = intent.getBooleanExtra("isRepost", false);
        // getExtras() returns null for an intent with no extras, so the intent must carry at least
        // one. This object is the base of every edit request.
        rebelBloc = intent.getExtras().getParcelable("rebelbloc");
        if (intent.hasExtra("iframe_height")) {
            iframeHeight = intent.getStringExtra("iframe_height");
        }


        imageCount = images != null ? images.size() : 0;
        String bodyText = body;

        if (!Utils.isEmpty(bodyText)) {
            Document doc = Jsoup.parse(bodyText);
            Elements images = doc.select("img");

            // count local images in the body that still have to be uploaded
            for (Element image : images) {
                // Only images with a device source and no web copy yet count, the same ones
                // cleanBody will upload.
                if (image.hasAttr("android-src") && !Utils.isEmpty(image.attr("android-src")) && Utils.isEmpty(image.attr("web-src"))) {
                    String src = image.attr("src");
                    // A src that is the literal string "null" is not counted, because cleanBody
                    // drops such images instead of uploading them.
                    if (!src.equals("null") && (src.startsWith("content://") || src.startsWith("file://"))) {
                        imageCount++;
                    }
                }
            }

            tempImagePaths = new ArrayList<String>(imageCount);
        }

        // Seconds since the epoch, cast to int, so jobs started in different seconds get separate
        // notifications.
        notificationId = (int) (System.currentTimeMillis() / 1000L);
        updateNotification(false, false);

        // Up to four attempts; the loop ends early on success or when an attempt sets tryAgain to
        // false. Example: a NullPointerException keeps tryAgain true and retries, while a server
        // error message stops after the first attempt.
        ResultValue result = new ResultValue(false, true);
        int counter = 0;
        while (!result.result && result.tryAgain && counter < 4) {
            counter++;
            Utils.printOrSendLog("sendpost retry: " + Integer.toString(counter));
            result = sendPost(result);
            // While offline the loop polls connectivity every 15 seconds with no upper limit;
            // while online it waits 5 seconds. An interrupted sleep is logged and the next attempt
            // still runs.
            if (!result.result && result.tryAgain) {
                try {
                    if (!MyApp.isConnected()) {
                        while (!MyApp.isConnected()) {
                            Utils.Log("sendpost waiting for connection retry: " + Integer.toString(counter));
                            Thread.sleep(15000);
                        }
                    } else {
                        Thread.sleep(5000);
                    }
                } catch (InterruptedException ex) {
                    Utils.printOrSendException(ex);
                }
            }
        }

        // The final notification reads the fields that the last sendPost attempt set.
        updateNotification(true, result.result);

        if (result.result) {
            // Posted sticky, so a subscriber that registers later still receives the event with
            // the site id.
            EventBus.getDefault().postSticky(new NewPostUploaded(siteId, System.currentTimeMillis()));
            Utils.printOrSendLog("8: post result");
        }

        // Temp sources are deleted whether or not the post went through.
        if (tempImagePaths != null) {
            for (String path : tempImagePaths) {
                File imageFile = new File(path);
                imageFile.delete();
            }
        }

        Utils.printOrSendLog("9: at the end of doWakefulWork");
    }

    private String cleanBody(String body) {
        Document doc = Jsoup.parse(body == null ? "" : body);
        Elements images = doc.select("img");
        for (Element image : images) {
            if (image.hasAttr("android-src") && !Utils.isEmpty(image.attr("android-src"))) {
                String src = image.attr("src");
                String webSrc = image.attr("web-src");
                if (!Utils.isEmpty(webSrc)) {
                    image.attr("src", webSrc);
                    image.removeAttr("android-src");
                    image.removeAttr("web-src");

                    int imageId = ShortcodeHelper.getRMImageId(getApplicationContext(), webSrc);
                    String shortcodeToReplace = ShortcodeHelper.getFennovelImageShortcode(imageId);
                    if (!Utils.isEmpty(shortcodeToReplace)) {
                        // The shortcode goes in after the image before the image is removed, so it
                        // takes the image's place. With an empty shortcode the img stays, now
                        // pointing at the web URL.
                        image.after(shortcodeToReplace);
                        image.remove();
                    }
                }
                else if (src.startsWith("content://") || src.startsWith("file://")) {
                    Utils.Log("new_post_intent", "src = " + src);
                    Utils.Log("new_post_intent", "getPath = " + FileUtils.getPath(getApplicationContext(), Uri.parse(src)));

                    UploadImageResponse data = uploadImage(src);
                    if (data != null) {
                        // The origin thumbnail becomes the src; when it is empty, the local src is
                        // kept.
                        String newSrc = data.thumbnails.origin;

                        if (!Utils.isEmpty(newSrc)) {
                            image.attr("src", newSrc);
                        }
                        image.removeAttr("android-src");
                        if (image.hasAttr("web-src")) {
                            image.removeAttr("web-src");
                        }

                        String shortcodeToReplace = ShortcodeHelper.getFennovelImageShortcode((int) data.id);
                        if (!Utils.isEmpty(shortcodeToReplace)) {
                            image.after(shortcodeToReplace);
                            image.remove();
                        }
                    } else {
                        // After a failed upload the img keeps its local src and markers, and the
                        // post is still sent.
                        Utils.Log("Upload failed for image with src: " + src);
                    }
                } else if (src.equals("null")) {
                    image.remove();
                }
                else {
                    image.removeAttr("web-src");
                    image.removeAttr("android-src");
                    if (image.hasAttr("web-src")) image.removeAttr("web-src");
                }
            }
        }
        // Jsoup.parse wraps fragments in html/head/body, so the body's content is the fragment.
        return doc.body().html();
    }

    /**
     * Serializes the upload response with Gson and moves four fields into request keys:
     * image_original_url to image, id to image_id, and width and height to image_size (800 and 600
     * give "800x600"). Every remaining field is copied as it is and overwrites any request key of
     * the same name. It throws JSONException if any of the four fields is missing.
     */
    private static void putImageData(UploadImageResponse data, JSONObject json_request) throws JSONException {
        JSONObject response = new JSONObject(Utils.getGson().toJson(data));
        long id = response.getLong("id");
        long width = response.getLong("width");
        long height = response.getLong("height");
        String imageOriginalUrl = response.getString("image_original_url");
        response.remove("id");
        response.remove("width");
        response.remove("height");
        response.remove("image_original_url");
        json_request.put("image", imageOriginalUrl);
        json_request.put("image_id", id);
        json_request.put("image_size", width + "x" + height);
        Iterator<String> keys = response.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            json_request.put(key, response.get(key));
        }
    }

    /**
     * Marks the attempt failed. Retrying stops only when there is an HTTP response whose body
     * parses as PostRestError with a non-empty message, which is kept as errorCode 3 for the
     * notification. Network errors and unparsable bodies keep the caller's tryAgain, so the loop
     * tries again.
     */
    private ResultValue handleRetrofitError(ResultValue result, RetrofitError ex) {
        result.result = false;

        if (ex.getResponse() != null) {
            PostRestError error = null;
            try {
                error = (PostRestError) ex.getBodyAs(PostRestError.class);
            } catch (RuntimeException e) {
                // body is not JSON; no message to show
            }
            if (error != null && !Utils.isEmpty(error.error)) {
                result.tryAgain = false;
                errorCode = 3;
                errorMessage = error.error;
                Utils.printOrSendLog(error.error);
            }
        }
        Utils.printOrSendException(ex);

        return result;
    }

    private ResultValue sendPost(ResultValue result) {
        JSONObject request = null;
        try {
            UploadImageResponse data;
            request = new JSONObject();
            // An edit starts from the full serialized post object, so fields the form does not set
            // are sent back as they were; a new post starts from an empty object.
            if (postIdToEdit > 0) {
                request = new JSONObject(Utils.getGson().toJson(rebelBloc));
                Utils.Log("json: " + request);
            }

            if (isRepost) {
                request.put("check_duplicates", checkDuplicates);

                if (stickToSiteId > 0 && stickToSiteName != null) {
                    request.put("stick_to_site_id", stickToSiteId);
                    request.put("stick_to_site_name", stickToSiteName);
                    // The default of -1 means no subpage, while 0 is sent.
                    if (fromSubpage >= 0) {
                        request.put("from_subpage", fromSubpage);
                    }
                }
            }

            if (userId > 0) {
                request.put("user_id", userId);
            }

            request.put("provider_id", providerId);
            request.put("is_user_site_owner", isUserSiteOwner);
            request.put("is_manually_edited", isManuallyEdited);
            request.put("headline", headline);
            request.put("site_id", siteId);
            request.put("since_id", sinceId);
            request.put("direct_links_out", directLinksOut);
            // cleanBody may upload images here, before the request is sent.
            request.put("body", cleanBody(body));
            Utils.Log("CLEANED BODY: " + (request.has("body") ? request.getString("body") : "NOTHING"));

            JSONArray subpages = new JSONArray();
            if (subpageIds != null) {
                for (int i = 0; i < subpageIds.length; i++) {
                    subpages.put(subpageIds[i]);
                }
            }
            request.put("subpages", subpages);

            if (!Utils.isEmpty(originalUrl)) {
                request.put("original_url", originalUrl);
            }

            if (!Utils.isEmpty(rawShareUrl)) {
                request.put("raw_share_url", rawShareUrl);
            }

            JSONArray json_tags = new JSONArray();
            for (int j = 0; j < tags.length; j++) {
                if (!Utils.isEmpty(tags[j])) {
                    json_tags.put(tags[j]);
                }
            }
            request.put("tags", json_tags);

            // The type is "image" for a cover image or for exactly one attached image that
            // uploads, and "page" otherwise; a video URL below overrides it with "video". Example:
            // two attached images and no cover give "page".
            if (coverImageResponse != null) {
                request.put("type", "image");
                putImageData(coverImageResponse, request);
            } else if (images != null && images.size() == 1 &&
                    (data = uploadImage(images.get(0).getLocalUri().toString())) != null) {
                request.put("type", "image");
                putImageData(data, request);
            } else {
                request.put("type", "page");
            }

            if (videoUrl != null) {
                request.put("video", videoUrl);
                request.put("type", "video");
                if (iframeHeight != null) {
                    request.put("iframe_height", iframeHeight);
                }
            }

            // New post: created_ts is sent only here, and the returned post supplies the id, URL
            // and preview used by the notification.
            if (postIdToEdit <= 0) {
                request.put("created_ts", createdTs);
                TypedJsonString json_request = new TypedJsonString(request.toString());
                RebelBlocObject post;
                try {
                    post = postServices.createPost(siteId, json_request);
                } catch (RetrofitError ex) {
                    return handleRetrofitError(result, ex);
                }
                // postId changes only when the server returns a positive id.
                if (post.getId() > 0) {
                    postId = post.getId();
                }
                visibleHeadline = post.getVisibleHeadline();
                imageUrl = post.getImage();
                if (!Utils.isEmpty(post.getPost_url())) {
                    postUrl = post.getPost_url();
                }
                previewBitmap = getPreviewBitmap(post);
                // A post returned for another site counts as a final failure with no retry.
                if (post.getSite_id() != siteId) {
                    Utils.printOrSendLog("Current Site Id:" + siteId);
                    Utils.printOrSendLog("Post Edited Site Id: " + post.getSite_id());
                    Utils.printOrSendException(new SendPostException("Error posting: Site id mismatch"));
                    return result.result(false).tryAgain(false);
                }
            } else {
                // Edit path: the post id and the provider fields go on top of the serialized post.
                request.put("post_was_edited", true);
                if (providerId > 0) {
                    request.put("provider_id", providerId);
                }
                if (!Utils.isEmpty(providerPostId)) {
                    request.put("provider_post_id", providerPostId);
                }

                // A saved draft is published after the edit. A repost adds id and post_url only
                // when the serialized post lacks them.
                if (isSavedDraft) {
                    request.put("id", postIdToEdit);
                    request.put("publish_after_edit", true);
                } else if (isRepost) {
                    if (!request.has("id")) {
                        request.put("id", postIdToEdit);
                    }
                    if (!request.has("post_url")) {
                        request.put("post_url", editPostUrl);
                    }
                }

                RebelBlocObject post;
                try {
                    TypedJsonString json_request = new TypedJsonString(request.toString());
                    // The first match decides: saved draft, default draft, repost to
                    // stickToSiteId, and otherwise a plain update.
                    if (isSavedDraft) {
                        post = postServices.updateDraft(siteId, postIdToEdit, json_request);
                    } else if (isDraft) {
                        post = postServices.updateDefaultDraft(siteId, postIdToEdit, json_request);
                    } else if (isRepost) {
                        post = postServices.repost(stickToSiteId, postIdToEdit, json_request);
                    } else {
                        post = postServices.updatePost(siteId, postIdToEdit, json_request);
                    }
                } catch (RetrofitError ex) {
                    return handleRetrofitError(result, ex);
                }

                postId = postIdToEdit;
                visibleHeadline = post.getVisibleHeadline();
                imageUrl = post.getImage();
                if (!Utils.isEmpty(post.getPost_url())) {
                    postUrl = post.getPost_url();
                }
                previewBitmap = getPreviewBitmap(post);
                // A repost may come back on another site, so only other edits treat a site
                // mismatch as failure.
                if (post.getSite_id() != siteId && !isRepost) {
                    Utils.printOrSendLog("Current Site Id:" + siteId);
                    Utils.printOrSendLog("Post Edited Site Id: " + post.getSite_id());
                    Utils.printOrSendException(new SendPostException("Error posting: Site id mismatch"));
                    return result.result(false).tryAgain(false);
                }
            }
            return result.result(true).tryAgain(false);
        } catch (ParseException | JSONException ex) {
            Utils.printOrSendLog("Error posting: json: " + (request != null ? request.toString() : "Null"));
            Utils.printOrSendException(ex);
            return result.result(false).tryAgain(false);
        } catch (NullPointerException ex) {
            Utils.printOrSendLog("Error posting: json: " + (request != null ? request.toString() : "Null"));
            Utils.printOrSendException(ex);
            return result.result(false).tryAgain(true);
        }
    }

    /**
     * Returns the bitmap cached from an earlier attempt first, then loads the post's 300x image
     * URL, and returns null when there is neither.
     */
    private Bitmap getPreviewBitmap(RebelBlocObject post) {
        if (previewBitmap != null) {
            return previewBitmap;
        }

        if (!Utils.isEmpty(post.getImage300x())) {
            return Utils.loadBitmap(post.getImage300x());
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateNotification(boolean post, boolean result) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String contentTitle = getString(R.string.uploading_post);
        String contentText = getString(R.string.sending_post);

        // In the progress call with errorCode 0, no branch here applies, so the default uploading
        // and sending strings stay.
        if (!post || !result) {
            if (errorCode == 2) {
                if (postIdToEdit <= 0) {
                    contentText = getString(R.string.unexpected_error_uploading_post);
                } else if (isRepost) {
                    contentText = getString(R.string.sorry_you_already_reposted_this);
                } else {
                    contentText = getString(R.string.unexpected_error_editing_post);
                }
                // Draft wording overrides the choice made just above.
                if (isDraft) {
                    contentText = getString(R.string.unexpected_error_publishing_draft);
                }
                contentTitle = contentText;
            } else if (errorCode == 3) {
                contentText = errorMessage;
                contentTitle = contentText;
            } else if (post) {
                if (postIdToEdit <= 0) {
                    contentText = getString(R.string.unexpected_error_uploading_post);
                } else if (isRepost) {
                    contentText = getString(R.string.unexpected_error_reposting);
                } else {
                    contentText = getString(R.string.unexpected_error_editing_post);
                }
                if (isDraft) {
                    contentText = getString(R.string.unexpected_error_publishing_draft);
                }
                contentTitle = contentText;
            }
        } else {
            if (postIdToEdit <= 0) {
                contentText = getString(R.string.new_post_uploaded);
            } else if (isRepost) {
                contentText = getString(R.string.reposted_succesful);
            } else {
                contentText = getString(R.string.post_edited);
            }
            if (isDraft) {
                contentText = getString(R.string.draft_published);
            }
            // Example: headline "Hello" gives the title "<success text>: Hello"; Html.fromHtml
            // drops the body's markup.
            contentTitle = (headline != null && !headline.equals("")) ? contentText + ": " + headline : contentText;
            contentText = (body != null && !body.equals("")) ? Html.fromHtml(body).toString() : contentText;
        }

        // The final notification reuses the builder created by the progress call, with the final
        // title and text and its progress bar off.
        if (Utils.hasJellyBean() && !post) {
            // While images upload, the count replaces the text: 1 gives "1 image", 3 gives "3
            // images".
            if (imageCount > 0) {
                contentText = imageCount + (imageCount == 1 ? " image" : " images");
            }

            notificationBuilder = new android.app.Notification.Builder(this)
                    .setContentTitle(contentTitle)
                    .setTicker(contentText)
                    .setContentText(contentText)
                    .setContentIntent(null)
                    .setSmallIcon(R.drawable.ic_stat_notify_general);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(getResources().getColor(R.color.notification_icon_tint));
            }

            if (!post) {
                notificationBuilder.setProgress(0, 0, true);
            }

            notification = new android.app.Notification.BigPictureStyle(notificationBuilder).build();
        } else {
            notificationBuilder.setContentTitle(contentTitle).setContentText(contentText).setProgress(0, 0, false);

            // The share action is added only when the server returned a post URL. It opens a
            // chooser on a share intent carrying the title, share URL and image.
            if (!Utils.isEmpty(postUrl)) {
                Intent sharingIntent = new Intent(this, RebelSite.class);
                sharingIntent.setAction("com.fennovel.android.action_share");
                sharingIntent.setData(Uri.parse(SocialUtils.getUrlToShare(postUrl)));
                sharingIntent.putExtra("post_title", visibleHeadline);
                sharingIntent.putExtra("post_url", SocialUtils.getUrlToShare(postUrl));
                sharingIntent.putExtra("post_image", imageUrl);

                // notificationId as the request code keeps each job's pending intents apart.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationId,
                        Intent.createChooser(sharingIntent, this.getResources().getString(R.string.share)),
                        134217730);

                notificationBuilder.addAction(android.R.drawable.ic_menu_share,
                        this.getResources().getString(R.string.share), resultPendingIntent);
            }

            // The preview bitmap, when one was loaded, is shown as the big picture.
            if (previewBitmap != null) {
                notification = new Notification.BigPictureStyle(notificationBuilder)
                        .bigPicture(previewBitmap)
                        .build();
            } else {
                notification = notificationBuilder
                        .setSmallIcon(R.drawable.ic_stat_notify_general)
                        .setTicker(contentText)
                        .setWhen(System.currentTimeMillis())
                        .build();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.color = getResources().getColor(R.color.notification_icon_tint);
            }
        }

        // Tapping opens the post, using the edited id when there is one. The tap intent is set on
        // the final call, and on every call below Ice Cream Sandwich.
        if (post || !Utils.hasIceCreamSandwich()) {
            Intent intent = new Intent(this, RebelSite.class);
            intent.setAction("com.fennovel.android.action.VIEW_POST");
            intent.putExtra(EXTRA_POST_POSTED, true);
            intent.putExtra("postid", (postIdToEdit > 0 ? postIdToEdit : postId));
            intent.putExtra("site_id", siteId);

            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationId,
                    intent, 134217730);
            notification.contentIntent = resultPendingIntent;
        }

        // Auto-cancel removes the notification once tapped; the shared id makes this one replace
        // the earlier one.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Resolves the URI to a file path and uploads the file. Files under the app's temp directory
     * with the "tmp-" prefix are recorded for deletion at the end of the job. Returns null on a
     * SecurityException, a failed upload request or an empty response.
     */
    private UploadImageResponse uploadImage(String src) {

        try {
            // The resolved path is used as it is to build the File for upload.
            String path = FileUtils.getPath(getApplicationContext(), Uri.parse(src));

            File file = new File(path);
            TypedFile typedFile = new TypedFile("image/*", file);
            UploadImageResponse data = uploadImageServices.upload(typedFile);

            String tmpDirName = getApplicationContext().getString(R.string.tmp_directory_name);
            // Only files named with the tmp- prefix in the external storage temp directory are
            // recorded. They are recorded only after the upload call returns without throwing.
            String tmpImage = Environment.getExternalStorageDirectory() + "/" + tmpDirName + "/tmp-";
            if (path.startsWith(tmpImage)) {
                if (tempImagePaths == null) {
                    tempImagePaths = new ArrayList<String>();
                }
                tempImagePaths.add(path);
            }

            if (data != null) {
                return data;
            }
        } catch (SecurityException ex) {
            Utils.printOrSendException(ex);
        } catch (RetrofitError ex) {
            Utils.printOrSendException(ex);
        }

        return null;
    }
}
