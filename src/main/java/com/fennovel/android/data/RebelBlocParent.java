/*
 * Models one post as a Gson-mapped record and moves it across Android Parcels and Java
 * serialization. JSON parsing fills the @Expose fields, several of them under renamed keys via
 * @SerializedName. writeToParcel and the Parcel constructor copy a fixed subset of fields in one
 * shared order, so the two must change together. The nested Slide, Likes, CallToActions,
 * AuthorPost and Badge carry sub-records with the same write-then-read pairing. Derived getters
 * pick what a screen shows: a URL through fallbacks, a headline with entity unescaping, an author
 * and avatar, and an image size, while equals and hashCode rest on id alone.
 */
package com.fennovel.android.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennovel.android.R;
import com.fennovel.android.api.images.ImageCrop;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.util.Utils;

import java.io.Serializable;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a post.
 */
public class RebelBlocParent implements Serializable {

    /**
     * Java serialization checks this number when it reads a stored instance back, so changing it
     * makes earlier serialized copies fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = 5472895487955122L;
    /**
     * Bundle key under which Likes stores its sites map and later reads it back, so the writer and
     * the reader must use this same string.
     */
    private static final String KEY_SITES = "sites";
    public static final String TYPE_PAGE = "page";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_IMAGE = "image";
    /**
     * Android finds the factory for parcelled objects through a static field named exactly
     * CREATOR, so this name cannot change; the factory here is a RebelBlocParentCreator.
     */
    public static final Parcelable.Creator<RebelBlocParent> CREATOR = new RebelBlocParentCreator();
    @Expose
    int provider_id;
    @Expose
    int splash_height;
    @Expose
    String basename;
    @Expose
    int site_id;
    @Expose
    String author_name;
    @Expose
    String user_name;
    @Expose
    String user_avatar;
    @Expose
    String favicon;
    @Expose
    long id;
    private String author_retweeted_screen_name;
    @Expose
    int size;
    @Expose
    String provider_post_id;
    private int thumb_height;
    @Expose
    int user_id;
    /**
     * Gson sets private fields reflectively, so private only limits Java callers, who go through
     * getOriginal_url and setOriginal_url. getUrl treats both null and the literal text "null"
     * here as absent.
     */
    @Expose
    private String original_url;
    @Expose
    String video;
    /**
     * The annotation repeats the field name, so the JSON key is "headline" either way; it only
     * matters if the field itself is renamed.
     */
    @Expose
    @SerializedName("headline")
    String headline;
    @Expose
    String twitter_headline;
    @Expose
    @SerializedName("image300x")
    String image300x;
    /**
     * getBigImage picks this over image300x only when the caller asks for the large size and this
     * value is neither null nor empty.
     */
    @Expose
    String image980x;
    /**
     * Exposed to JSON but left out of the parcel, so a parcelled copy has it null and
     * getFrontpageImage then works from image300x.
     */
    @Expose
    String image600x300;
    @Expose
    String post_url;
    @Expose
    int width;
    /**
     * Two exposed fields share this declaration; type is stored exactly as given, with no check
     * against the TYPE_ constants above.
     */
    @Expose
    String type, image;
    @Expose
    String description;
    @Expose
    String brief;
    /**
     * The constructor leaves this null; writeIntArray and createIntArray keep a null array null
     * across the parcel.
     */
    @Expose
    int[] subpages;
    @Expose
    String[] tags;
    /**
     * Read from the JSON key "public_tags"; it travels near the end of the parcel, after
     * scheduledAt.
     */
    @Expose
    @SerializedName("public_tags")
    String[] publicTags;
    @Expose
    String image_size, author_screen_name;
    @Expose
    private int height;
    @Expose
    int created_ts;
    /**
     * Neither exposed nor parcelled, so it holds only what setIs_manual_splash put on this
     * instance and is false in a parcelled copy.
     */
    private boolean is_manual_splash;
    @Expose
    String author_avatar;
    @Expose
    int updated_ts;
    private String author_retweeted_name;
    /**
     * Defaults to zero so writeToParcel has a value to encode when JSON carries no author_id;
     * BigInteger.ZERO.toByteArray() is the one-byte array {0}, written with length 1.
     */
    @Expose
    BigInteger author_id = BigInteger.ZERO;
    @Expose
    String image35x35;
    private int order;
    @Expose
    String splash_video;
    /**
     * Public and mutable, so callers may change the list directly; both constructors in this class
     * start it as a fresh empty list.
     */
    @Expose
    public ArrayList<Slide> slideshow;
    /**
     * Starts false and, like site_name and site_title below, is neither exposed nor parcelled.
     */
    private boolean is_published_by = false;
    private String site_name;
    private String site_title;
    /**
     * Stored as an int, so a third state exists: it starts at -1, which isFrozen() reports as
     * false exactly like 0, and setFrozen only ever stores 0 or 1. The parcel carries the raw int,
     * so -1 survives a round trip.
     */
    @Expose
    @SerializedName("is_frozen")
    private int isFrozen = -1;
    // Whether the user liked or reposted the post
    private boolean isLiked = false;
    private boolean isReposted = false;
    /**
     * Local counters that only the setters change; getLikesWordingId and getRepostWordingId choose
     * singular or plural wording from them. Neither counter is exposed or parcelled.
     */
    private int like_count = 0;
    private int repost_count = 0;
    /**
     * The resticked-site values start as 0 and empty strings rather than null, so the getters
     * return "" until a setter runs; the setters store null unchanged.
     */
    private int restickedSiteId = 0;
    private String restickedSiteTitle = "";
    private String restickedSiteLink = "";
    private String restickedSiteLogo = "";
    private String restickedSiteName = "";
    /**
     * A LinkedHashMap keeps crops in insertion order, but the parcel rebuilds it by walking a
     * Bundle's keySet, so a copy's order follows the Bundle's iteration and may differ from the
     * original.
     */
    @Expose
    private LinkedHashMap<String, ImageCrop> manual_image_crops;
    @Expose
    @SerializedName("is_edited")
    boolean isEdited = false;
    @Expose
    @SerializedName("has_more")
    boolean hasMore = false;
    @Expose
    @SerializedName("badges_details")
    ArrayList<Badge> badgeDetails;
    @Expose
    @SerializedName("original_user_subsite")
    AuthorPost originalUserSubsite;
    /**
     * Hashtable throws NullPointerException on a null key or value, so every shortcode and id put
     * here must be non-null.
     */
    @Expose
    @SerializedName("shortcodes_ids")
    private Hashtable<String, String> shortcodesIds;
    /**
     * Same null rule as shortcodesIds; its values cross the parcel as Parcelable entries of a
     * Bundle.
     */
    @Expose
    @SerializedName("shortcode_embeds")
    private Hashtable<String, ShortcodeEmbed> shortcodeEmbeds;
    @Expose
    @SerializedName("has_shortcodes")
    boolean hasShortcode = false;
    /**
     * Kept as the raw JSON string; getOriginal_user_subsite_id parses it on each call and yields 0
     * when it is not a plain decimal int.
     */
    @Expose
    @SerializedName("original_user_subsite_id")
    private String original_user_subsite_id;
    @Expose
    private String shortenUrl;
    @Expose
    @SerializedName("raw_share_url")
    private String rawShareUrl;
    /**
     * Holds JSON text rather than a JSONObject; getOrigJsonObject parses a new object on every
     * call, so edits to a returned object are not stored back here.
     */
    @Expose
    private String origJsonObject;
    @Expose
    @SerializedName("post_was_edited")
    private boolean postWasEdited;
    @Expose
    @SerializedName("is_user_site_owner")
    private boolean isUserSiteOwner;
    /**
     * Kept as text exactly as received; nothing in this class parses it.
     */
    @Expose
    @SerializedName("iframe_height")
    private String iframeHeight;
    @Expose
    @SerializedName("publish_after_edit")
    private boolean publishAfterEdit;
    @Expose
    @SerializedName("stage")
    private int stage;
    /**
     * Public and exposed to JSON, yet writeToParcel does not write it, so a parcelled copy has
     * null likes.
     */
    @Expose
    public Likes likes;
    @Expose
    @SerializedName("teaser_only")
    private boolean teaserOnly;
    @Expose
    @SerializedName("photo_credit")
    private String photoCredit;
    @Expose
    @SerializedName("has_cta")
    private boolean hasCta;
    /**
     * Crosses the outer parcel by Java serialization through writeSerializable, not by its own
     * writeToParcel, so petition, quiz and everything they reference must be Serializable.
     */
    @Expose
    private CallToActions ctas;
    /**
     * Badge ids as plain ints; getBadgeById resolves an id against badgeDetails, and primaryBadge
     * holds a single int of its own.
     */
    @Expose
    int[] badges;
    @Expose
    @SerializedName("primary_badge")
    int primaryBadge;
    @Expose
    @SerializedName("check_duplicates")
    boolean checkDuplicates;
    @Expose
    @SerializedName("stick_to_site_id")
    int stickToSiteId;
    @Expose
    @SerializedName("stick_to_site_name")
    String stickToSiteName;
    @Expose
    @SerializedName("from_subpage")
    int fromSubpage;
    @Expose
    @SerializedName("is_manually_edited")
    boolean isManuallyEdited;
    @Expose
    @SerializedName("since_id")
    long sinceId;
    /**
     * Public and exposed but not parcelled, so a parcelled copy has it null.
     */
    @Expose
    public Petition.PetitionData cta;
    @Expose
    @SerializedName("image_id")
    private long imageId;
    /**
     * Raw date text; getScheduledDate parses it with a pattern taken from string resources.
     */
    @Expose
    @SerializedName("scheduled_at")
    private String scheduledAt;

    /**
     * Starts every collection empty so the add methods, getBadgeById and the map loops in
     * writeToParcel have something to iterate; the arrays subpages, tags, publicTags and badges
     * stay null. Gson uses a no-argument constructor when one exists, so JSON that omits a
     * collection key leaves it empty rather than null.
     */
    public RebelBlocParent() {
        slideshow = new ArrayList<>();
        shortcodesIds = new Hashtable<>();
        shortcodeEmbeds = new Hashtable<>();
        manual_image_crops = new LinkedHashMap<>();
        badgeDetails = new ArrayList<>();
    }

    /**
     * Every read here must match writeToParcel in both order and type, because a Parcel carries no
     * field names. Adding, removing or moving one field on either side shifts every later value.
     * Fields that are never written, such as image600x300, is_manual_splash, like_count,
     * repost_count, the resticked-site fields, shortenUrl and likes, come back with their
     * declared initial values.
     */
    protected RebelBlocParent(Parcel in) {
        provider_id = in.readInt();
        splash_height = in.readInt();
        basename = in.readString();
        site_id = in.readInt();
        author_name = in.readString();
        user_name = in.readString();
        user_avatar = in.readString();
        favicon = in.readString();
        id = in.readLong();
        author_retweeted_screen_name = in.readString();
        size = in.readInt();
        provider_post_id = in.readString();
        thumb_height = in.readInt();
        user_id = in.readInt();
        original_url = in.readString();
        video = in.readString();
        headline = in.readString();
        twitter_headline = in.readString();
        image300x = in.readString();
        image980x = in.readString();
        post_url = in.readString();
        width = in.readInt();
        type = in.readString();
        image = in.readString();
        // A null array is written as length -1, which createIntArray turns back into null, so an
        // absent array stays absent.
        subpages = in.createIntArray();
        tags = in.createStringArray();
        image_size = in.readString();
        author_screen_name = in.readString();
        height = in.readInt();
        created_ts = in.readInt();
        author_avatar = in.readString();
        updated_ts = in.readInt();
        author_retweeted_name = in.readString();
        // The writer stored the length first, so the array is sized before readByteArray fills it,
        // and readByteArray throws if that size does not match the length stored with the bytes.
        // For author_id 300 the bytes are {0x01, 0x2C}: first the int 2, then the two bytes.
        byte[] authorIdBytes = new byte[in.readInt()];
        in.readByteArray(authorIdBytes);
        // BigInteger(byte[]) reads big-endian two's complement, the format toByteArray wrote, so
        // sign and magnitude both come back; 255 is stored as {0x00, 0xFF}, where the leading zero
        // keeps it positive.
        author_id = new BigInteger(authorIdBytes);
        image35x35 = in.readString();
        order = in.readInt();
        splash_video = in.readString();
        // A fresh list is filled through Slide.CREATOR, so the copy builds new Slide objects
        // rather than sharing any with the original.
        slideshow = new ArrayList<>();
        in.readTypedList(slideshow, Slide.CREATOR);
        isFrozen = in.readInt();
        // Booleans travel as one byte each, and only the value 1 reads back as true.
        isEdited = in.readByte() == 1;
        origJsonObject = in.readString();
        description = in.readString();
        brief = in.readString();
        hasMore = in.readByte() == 1;
        // readParcelable reads the class name that writeParcelable stored and loads it with
        // AuthorPost's class loader; a null on the writing side reads back as null.
        originalUserSubsite = (AuthorPost) in.readParcelable(AuthorPost.class.getClassLoader());
        original_user_subsite_id = in.readString();
        rawShareUrl = in.readString();
        hasShortcode = in.readByte() == 1;
        postWasEdited = in.readByte() == 1;
        isUserSiteOwner = in.readByte() == 1;
        iframeHeight = in.readString();
        publishAfterEdit = in.readByte() == 1;
        stage = in.readInt();
        teaserOnly = in.readByte() == 1;
        // Rebuilt from a Bundle of strings, because writeToParcel sends the Hashtable as bundle
        // entries rather than directly.
        shortcodesIds = new Hashtable<>();
        setShortcodesBundle(in.readBundle(), shortcodesIds);
        shortcodeEmbeds = new Hashtable<>();
        // The class loader lets the Bundle find ShortcodeEmbed when it unpacks its Parcelable
        // values; each key maps back to the embed stored under it.
        Bundle embedBundle = in.readBundle(ShortcodeEmbed.class.getClassLoader());
        for (String key : embedBundle.keySet()) {
            ShortcodeEmbed embed = (ShortcodeEmbed) embedBundle.getParcelable(key);
            shortcodeEmbeds.put(key, embed);
        }
        manual_image_crops = new LinkedHashMap<>();
        // Same Bundle scheme for the crops, using ImageCrop's class loader.
        Bundle imageCropBundle = in.readBundle(ImageCrop.class.getClassLoader());
        for (String key : imageCropBundle.keySet()) {
            ImageCrop crop = (ImageCrop) imageCropBundle.getParcelable(key);
            manual_image_crops.put(key, crop);
        }
        photoCredit = in.readString();
        hasCta = in.readByte() == 1;
        badges = in.createIntArray();
        badgeDetails = new ArrayList<>();
        in.readTypedList(badgeDetails, Badge.CREATOR);
        primaryBadge = in.readInt();
        checkDuplicates = in.readByte() == 1;
        stickToSiteId = in.readInt();
        stickToSiteName = in.readString();
        fromSubpage = in.readInt();
        isManuallyEdited = in.readByte() == 1;
        sinceId = in.readLong();
        imageId = in.readLong();
        scheduledAt = in.readString();
        publicTags = in.createStringArray();
        // Java deserialization of the CallToActions sent by writeSerializable; a null written
        // there reads back as null.
        ctas = (CallToActions) in.readSerializable();
    }

    /**
     * Returns null unless eventSiteId and eventPostId are both positive, so callers must check the
     * result; otherwise it copies only the site id, id, image, headline and permalink. The (int)
     * cast narrows the site id, and the headline goes straight to the field, so setHeadline's
     * line-break stripping is not applied. Example: eventSiteId 7 with eventPostId 0 gives null.
     */
    public static RebelBlocObject fromRiverPost(RiverPost post) {
        RebelBlocObject object = null;
        if (post.eventSiteId > 0 && post.eventPostId > 0) {
            object = new RebelBlocObject();
            object.site_id = (int) post.eventSiteId;
            object.id = post.eventPostId;
            object.image = post.postImage;
            object.headline = post.getPostHeadlineClean();
            object.post_url = post.postPermalink;
        }
        return object;
    }

    public boolean isTeaserOnly() {
        return teaserOnly;
    }

    public void setTeaserOnly(boolean teaseOnly) {
        this.teaserOnly = teaseOnly;
    }

    /**
     * Parses the stored id string. Any NumberFormatException, including the one Integer.valueOf
     * throws for null, is logged and 0 is returned: "42" gives 42, while "", " 42" and "4.2" all
     * give 0.
     */
    public int getOriginal_user_subsite_id() {
        int out = 0;
        try {
            out = Integer.valueOf(original_user_subsite_id).intValue();
        } catch (NumberFormatException e) {
            Utils.Log(e.getMessage());
        }
        return out;
    }

    /**
     * Returns the same value as getOriginal_user_subsite_id under a second name.
     */
    public int getAuthorSiteId() {
        return getOriginal_user_subsite_id();
    }

    public String getRawShareUrl() {
        return rawShareUrl;
    }

    public void setRawShareUrl(String rawShareUrl) {
        this.rawShareUrl = rawShareUrl;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public long getImageId() {
        return imageId;
    }

    /**
     * 0 means the flattened form holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Mirror of the Parcel constructor, with the same fields, the same order and the same
     * primitive types: a boolean is written as a byte here and read with readByte() there.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provider_id);
        dest.writeInt(splash_height);
        dest.writeString(basename);
        dest.writeInt(site_id);
        dest.writeString(author_name);
        dest.writeString(user_name);
        dest.writeString(user_avatar);
        dest.writeString(favicon);
        dest.writeLong(id);
        dest.writeString(author_retweeted_screen_name);
        dest.writeInt(size);
        dest.writeString(provider_post_id);
        dest.writeInt(thumb_height);
        dest.writeInt(user_id);
        dest.writeString(original_url);
        dest.writeString(video);
        dest.writeString(headline);
        dest.writeString(twitter_headline);
        dest.writeString(image300x);
        dest.writeString(image980x);
        dest.writeString(post_url);
        dest.writeInt(width);
        dest.writeString(type);
        dest.writeString(image);
        dest.writeIntArray(subpages);
        dest.writeStringArray(tags);
        dest.writeString(image_size);
        dest.writeString(author_screen_name);
        dest.writeInt(height);
        dest.writeInt(created_ts);
        dest.writeString(author_avatar);
        dest.writeInt(updated_ts);
        dest.writeString(author_retweeted_name);
        // The length goes in first so the reader can size its buffer; toByteArray builds a new
        // array on each call, and both calls yield equal content. writeByteArray then adds its own
        // length before the bytes.
        int len = author_id.toByteArray().length;
        dest.writeInt(len);
        dest.writeByteArray(author_id.toByteArray());
        dest.writeString(image35x35);
        dest.writeInt(order);
        dest.writeString(splash_video);
        // writeTypedList writes a count and then each Slide through its own writeToParcel, which
        // Slide.CREATOR reverses on the reading side.
        dest.writeTypedList(slideshow);
        dest.writeInt(isFrozen);
        dest.writeByte((byte) (isEdited ? 1 : 0));
        dest.writeString(origJsonObject);
        dest.writeString(description);
        dest.writeString(brief);
        dest.writeByte((byte) (hasMore ? 1 : 0));
        // Writes the class name followed by the object, or a null marker when originalUserSubsite
        // is null.
        dest.writeParcelable(originalUserSubsite, flags);
        dest.writeString(original_user_subsite_id);
        dest.writeString(rawShareUrl);
        dest.writeByte((byte) (hasShortcode ? 1 : 0));
        dest.writeByte((byte) (postWasEdited ? 1 : 0));
        dest.writeByte((byte) (isUserSiteOwner ? 1 : 0));
        dest.writeString(iframeHeight);
        dest.writeByte((byte) (publishAfterEdit ? 1 : 0));
        dest.writeInt(stage);
        dest.writeByte((byte) (teaserOnly ? 1 : 0));
        // Hashtable is not a Parcel type, so the id table goes over as a Bundle of strings.
        dest.writeBundle(getShortcodesBundle(shortcodesIds));
        Bundle embedBundle = new Bundle();
        // The Enumeration walks the table's keys; values are never null because Hashtable refuses
        // nulls.
        Enumeration<String> keys = shortcodeEmbeds.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            embedBundle.putParcelable(key, shortcodeEmbeds.get(key));
        }
        dest.writeBundle(embedBundle);
        Bundle imageCropBundle = new Bundle();
        // Each crop becomes a Parcelable bundle entry under its size key.
        for (String key : manual_image_crops.keySet()) {
            imageCropBundle.putParcelable(key, manual_image_crops.get(key));
        }
        dest.writeBundle(imageCropBundle);
        dest.writeString(photoCredit);
        dest.writeByte((byte) (hasCta ? 1 : 0));
        dest.writeIntArray(badges);
        dest.writeTypedList(badgeDetails);
        dest.writeInt(primaryBadge);
        dest.writeByte((byte) (checkDuplicates ? 1 : 0));
        dest.writeInt(stickToSiteId);
        dest.writeString(stickToSiteName);
        dest.writeInt(fromSubpage);
        dest.writeByte((byte) (isManuallyEdited ? 1 : 0));
        dest.writeLong(sinceId);
        dest.writeLong(imageId);
        dest.writeString(scheduledAt);
        dest.writeStringArray(publicTags);
        // writeSerializable runs Java serialization; if anything reachable from ctas is not
        // Serializable, it throws a RuntimeException and the parcel write fails.
        dest.writeSerializable(ctas);
    }

    public int getProvider_id() {
        return provider_id;
    }

    public void setProvider_id(int provider_id) {
        this.provider_id = provider_id;
    }

    public int getSplash_height() {
        return splash_height;
    }

    public void setSplash_height(int splash_height) {
        this.splash_height = splash_height;
    }

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getFavicon() {
        return favicon;
    }

    public void setFavicon(String favicon) {
        this.favicon = favicon;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAuthor_retweeted_screen_name() {
        return author_retweeted_screen_name;
    }

    public void setAuthor_retweeted_screen_name(String author_retweeted_screen_name) {
        this.author_retweeted_screen_name = author_retweeted_screen_name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getProvider_post_id() {
        return provider_post_id;
    }

    public void setProvider_post_id(String provider_post_id) {
        this.provider_post_id = provider_post_id;
    }

    public int getThumb_height() {
        return thumb_height;
    }

    public void setThumb_height(int thumb_height) {
        this.thumb_height = thumb_height;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        // Removes every carriage return and line feed rather than replacing them, so "Big\r\nNews"
        // is stored as "BigNews"; null becomes "". getVisibleHeadline treats that empty string as
        // no headline.
        this.headline = (headline != null) ? headline.replaceAll("(\\r|\\n)", "") : "";
    }

    public String getTwitterHeadline() {
        return twitter_headline;
    }

    /**
     * Html.fromHtml drops tags and decodes entities, so "A &amp; B" yields "A & B"; null gives ""
     * rather than null.
     */
    public String getTwitterHeadlineClean() {
        return twitter_headline != null ? Html.fromHtml(twitter_headline).toString() : "";
    }

    public void setTwitterHeadline(String twitterHeadline) {
        // Same line-break removal and null-to-empty rule as setHeadline, while the plain getter
        // returns the stored text without HTML cleaning.
        this.twitter_headline = (twitterHeadline != null) ? twitterHeadline.replaceAll("(\\r|\\n)", "") : "";
    }

    public String getImage300x() {
        return image300x;
    }

    public void setImage300x(String image300x) {
        this.image300x = image300x;
    }

    public String getImage980x() {
        return image980x;
    }

    public void setImage980x(String image980x) {
        this.image980x = image980x;
    }

    public String getImage600x300() {
        return image600x300;
    }

    public void setImage600x300(String image600x300) {
        this.image600x300 = image600x300;
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException. The method returns
     * image980x only when c980 is true and image980x is neither null nor ""; otherwise it returns
     * image300x, which may itself be null.
     */
    public String getBigImage(Boolean c980) {
        if (c980 && image980x != null && !image980x.equals(""))
            return image980x;
        return image300x;
    }

    /**
     * Prefers image600x300 when c980 is true and Utils.isEmpty does not reject it, and otherwise
     * returns image300x. image600x300 is left out of the parcel, so on a parcelled copy it is
     * null.
     */
    public String getFrontpageImage(Boolean c980) {
        if (c980 && !Utils.isEmpty(getImage600x300())) {
            return getImage600x300();
        }
        return getImage300x();
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // Same line-break stripping and null-to-empty rule as setHeadline.
        this.description = (description != null) ? description.replaceAll("(\\r|\\n)", "") : "";
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        // Same line-break stripping and null-to-empty rule as setHeadline.
        this.brief = (brief != null) ? brief.replaceAll("(\\r|\\n)", "") : "";
    }

    public int[] getSubpages() {
        return subpages;
    }

    public void setSubpages(int[] subpages) {
        this.subpages = subpages;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String[] getPublicTags() {
        return publicTags;
    }

    public void setPublicTags(String[] publicTags) {
        this.publicTags = publicTags;
    }

    public String getImage_size() {
        return image_size;
    }

    public void setImage_size(String image_size) {
        this.image_size = image_size;
    }

    public String getAuthor_screen_name() {
        return author_screen_name;
    }

    public void setAuthor_screen_name(String author_screen_name) {
        this.author_screen_name = author_screen_name;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCreated_ts() {
        return created_ts;
    }

    public void setCreated_ts(int created_ts) {
        this.created_ts = created_ts;
    }

    public boolean isIs_manual_splash() {
        return is_manual_splash;
    }

    public void setIs_manual_splash(boolean is_manual_splash) {
        this.is_manual_splash = is_manual_splash;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public int getUpdated_ts() {
        return updated_ts;
    }

    public void setUpdated_ts(int updated_ts) {
        this.updated_ts = updated_ts;
    }

    public String getAuthor_retweeted_name() {
        return author_retweeted_name;
    }

    public void setAuthor_retweeted_name(String author_retweeted_name) {
        this.author_retweeted_name = author_retweeted_name;
    }

    public BigInteger getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(BigInteger authorID) {
        author_id = authorID;
    }

    public String getImage35x35() {
        return image35x35;
    }

    public void setImage35x35(String image35x35) {
        this.image35x35 = image35x35;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getSplash_video() {
        return splash_video;
    }

    public void setSplash_video(String splash_video) {
        this.splash_video = splash_video;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setPublishedBy(boolean is_published_by) {
        this.is_published_by = is_published_by;
    }

    public boolean isPublishedBy() {
        return is_published_by;
    }

    public void setSiteName(String site_name) {
        this.site_name = site_name;
    }

    public String getSiteName() {
        return site_name;
    }

    public void setSiteTitle(String site_title) {
        this.site_title = site_title;
    }

    public String getSiteTitle() {
        return site_title;
    }

    /**
     * Parses origJsonObject afresh on each call. A null field and text that fails to parse both
     * give an empty JSONObject, the second after a Crashlytics log, so an empty result does not
     * tell the two apart.
     */
    public JSONObject getOrigJsonObject() {
        try {
            if (this.origJsonObject != null) {
                return new JSONObject(origJsonObject);
            }
        } catch (JSONException e) {
            Crashlytics.log(e.getMessage());
        }
        return new JSONObject();
    }

    /**
     * Stores the text form; the argument must be non-null because toString is called on it.
     */
    public void setOrigJsonObject(JSONObject jsonObject) {
        this.origJsonObject = jsonObject.toString();
    }

    /**
     * True only when the stored int is 1; both 0 and the initial -1 read as false.
     */
    public boolean isFrozen() {
        return isFrozen == 1;
    }

    public void setFrozen(boolean isFrozen) {
        this.isFrozen = (isFrozen ? 1 : 0);
    }

    public boolean isLiked() {
        return this.isLiked;
    }

    public void setLiked(boolean liked) {
        this.isLiked = liked;
    }

    public boolean isReposted() {
        return this.isReposted;
    }

    public void setReposted(boolean isReposted) {
        this.isReposted = isReposted;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getRepost_count() {
        return repost_count;
    }

    public void setRepost_count(int repost_count) {
        this.repost_count = repost_count;
    }

    public String getRestickedSiteTitle() {
        return restickedSiteTitle;
    }

    public void setRestickedSiteTitle(String restickedSiteTitle) {
        this.restickedSiteTitle = restickedSiteTitle;
    }

    public String getRestickedSiteLink() {
        return restickedSiteLink;
    }

    public int getRestickedSiteId() {
        return restickedSiteId;
    }

    public void setRestickedSiteId(int restickedSiteId) {
        this.restickedSiteId = restickedSiteId;
    }

    public void setRestickedSiteLink(String restickedSiteLink) {
        this.restickedSiteLink = restickedSiteLink;
    }

    /**
     * Returns the original URL of this post, falling back to the video URL and then to
     * {@link #getPost_url()}.
     *
     * @return The URL of this post, or null if none is set.
     */
    public String getUrl() {
        String url;
        // The literal text "null" counts as missing, just like a real null. Only original_url gets
        // that check; video and post_url are used as long as they are non-null. Example:
        // original_url "null", video null and post_url "p/1" return "p/1".
        if (getOriginal_url() == null || getOriginal_url().equals("null")) {
            if (getVideo() != null) {
                url = getVideo();
            } else if (getPost_url() != null) {
                url = getPost_url();
            } else {
                url = null;
            }
        } else {
            url = getOriginal_url();
        }
        return url;
    }

    /**
     * Returns the provider-specific URL for this post.
     * <p>
     * Currently only supports twitter (defaulting back to {@link #getUrl()}).
     */
    public String getProviderUrl() {
        String url;
        // Provider id 2 builds a status URL from author_screen_name and provider_post_id, and
        // string concatenation turns a null part into the text "null". Screen name "abc" with post
        // id "123" gives a URL ending in abc/status/123. Every other id goes to getUrl.
        switch (provider_id) {
            case 2: // twitter
                url = "http://twitter.com/" + getAuthor_screen_name() + "/status/" + getProvider_post_id();
                break;
            default:
                url = getUrl();
        }
        return url;
    }

    /**
     * Returns {@link #headline} if present; otherwise the cleaned twitter headline for
     * unedited twitter posts, or an empty string. The entities &amp;gt;, &amp;lt; and
     * &amp;amp; are unescaped.
     */
    public String getVisibleHeadline() {
        String visibleHeadline;
        // Empty strings count as absent, so a headline of "" falls through to the tweet text,
        // which is used only for provider 2, for a post that is not edited, and when the cleaned
        // text is non-empty. Example: "x &gt; y" comes back as "x > y".
        if (headline != null && !headline.equals("")) {
            visibleHeadline = headline;
        } else {
            String twClean = getTwitterHeadlineClean();
            if (getProvider_id() == 2 && !isEdited() && twClean != null && twClean.compareTo("") != 0) {
                visibleHeadline = twClean;
            } else {
                visibleHeadline = "";
            }
        }
        // &amp; is unescaped last on purpose. "&amp;gt;" then becomes "&gt;" and not ">", so each
        // entity is decoded only once. Swapping the order would double-decode.
        visibleHeadline = visibleHeadline.replaceAll("&gt;", ">");
        visibleHeadline = visibleHeadline.replaceAll("&lt;", "<");
        visibleHeadline = visibleHeadline.replaceAll("&amp;", "&");
        return visibleHeadline;
    }

    /**
     * Uses author_name unless Utils.isEmpty says it is empty, and then falls back to user_name,
     * which may be null.
     */
    public String getVisibleAuthor() {
        if (!Utils.isEmpty(author_name)) {
            return author_name;
        }
        return user_name;
    }

    /**
     * Same pattern for the picture: author_avatar first, else user_avatar.
     */
    public String getVisibleAvatar() {
        if (!Utils.isEmpty(author_avatar)) {
            return author_avatar;
        }
        return user_avatar;
    }

    /**
     * Singular only when like_count is exactly 1; 0, 2 and negative counts all take the plural
     * string. like_count is never parcelled, so a parcelled copy reports plural.
     */
    public int getLikesWordingId() {
        return like_count == 1 ? R.string.like_singular : R.string.like_plural;
    }

    /**
     * Same rule for repost_count.
     */
    public int getRepostWordingId() {
        return repost_count == 1 ? R.string.repost_singular : R.string.repost_plural;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getRestickedSiteLogo() {
        return restickedSiteLogo;
    }

    public void setRestickedSiteLogo(String restickedSiteLogo) {
        this.restickedSiteLogo = restickedSiteLogo;
    }

    public String getRestickedSiteName() {
        return restickedSiteName;
    }

    public void setRestickedSiteName(String restickedSiteName) {
        this.restickedSiteName = restickedSiteName;
    }

    public AuthorPost getOriginalUserSubsite() {
        return originalUserSubsite;
    }

    public String getShortenUrl() {
        return shortenUrl;
    }

    public void setShortenUrl(String shortenUrl) {
        this.shortenUrl = shortenUrl;
    }

    public boolean isHasShortcode() {
        return hasShortcode;
    }

    public void setHasShortcode(boolean hasShortcode) {
        this.hasShortcode = hasShortcode;
    }

    /**
     * Replaces the whole table, so later add calls write into the table passed here; passing null
     * makes addShortcodeId and writeToParcel throw.
     */
    public void setShortcodesIds(Hashtable<String, String> shortcodesIds) {
        this.shortcodesIds = shortcodesIds;
    }

    /**
     * Overwrites any id already stored for that shortcode.
     */
    public void addShortcodeId(String shortcode, String shortcodeIds) {
        shortcodesIds.put(shortcode, shortcodeIds);
    }

    public Hashtable<String, String> getShortcodesIds() {
        return this.shortcodesIds;
    }

    /**
     * Used only by the Parcel constructor: copies each bundle key and its string into target,
     * which takes the raw Hashtable type.
     */
    private void setShortcodesBundle(Bundle bundle, Hashtable target) {
        for (String key : bundle.keySet()) {
            target.put(key, bundle.getString(key));
        }
    }

    /**
     * Counterpart used by writeToParcel; each value is cast to String, so a non-string value would
     * end in a ClassCastException. Because shortcodesIds is typed String to String, normal use
     * puts only strings here.
     */
    private Bundle getShortcodesBundle(Hashtable target) {
        Bundle bundle = new Bundle();
        Enumeration<String> keys = target.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            bundle.putString(key, (String) target.get(key));
        }
        return bundle;
    }

    public Hashtable<String, ShortcodeEmbed> getShortcodeEmbeds() {
        return this.shortcodeEmbeds;
    }

    /**
     * Replaces any embed already stored under the shortcode.
     */
    public void addShortcodeEmbed(String shortcode, ShortcodeEmbed shortcodeEmbeds) {
        this.shortcodeEmbeds.put(shortcode, shortcodeEmbeds);
    }

    /**
     * Like setShortcodesIds, adopts the passed table; null would break addShortcodeEmbed and
     * writeToParcel.
     */
    public void setShortcodeEmbeds(Hashtable<String, ShortcodeEmbed> shortcodeEmbeds) {
        this.shortcodeEmbeds = shortcodeEmbeds;
    }

    public LinkedHashMap<String, ImageCrop> getManualImageCrops() {
        return this.manual_image_crops;
    }

    /**
     * A LinkedHashMap keeps a key's first insertion position when the key is put again, so
     * replacing the crop for an existing size does not move it to the end.
     */
    public void addManualImageCrop(String size, ImageCrop crop) {
        this.manual_image_crops.put(size, crop);
    }

    public void setManualImageCrops(LinkedHashMap manual_image_crops) {
        this.manual_image_crops = manual_image_crops;
    }

    public boolean isPostWasEdited() {
        return postWasEdited;
    }

    public void setPostWasEdited(boolean postWasEdited) {
        this.postWasEdited = postWasEdited;
    }

    public boolean getIsUserSiteOwner() {
        return isUserSiteOwner;
    }

    public void setIsUserSiteOwner(boolean isUserSiteOwner) {
        this.isUserSiteOwner = isUserSiteOwner;
    }

    public boolean isPublishAfterEdit() {
        return publishAfterEdit;
    }

    public void setPublishAfterEdit(boolean publishAfterEdit) {
        this.publishAfterEdit = publishAfterEdit;
    }

    public String getPhotoCredit() {
        return photoCredit;
    }

    public String getIframeHeight() {
        return iframeHeight;
    }

    public void setIframeHeight(String iframeHeight) {
        this.iframeHeight = iframeHeight;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public CallToActions getCtas() {
        return ctas;
    }

    public void setCtas(CallToActions ctas) {
        this.ctas = ctas;
    }

    public boolean getHasCta() {
        return hasCta;
    }

    public void setHasCta(boolean hasCta) {
        this.hasCta = hasCta;
    }

    public int[] getBadges() {
        return badges;
    }

    public void setBadges(int[] badges) {
        this.badges = badges;
    }

    public ArrayList<Badge> getBadgeDetails() {
        return badgeDetails;
    }

    /**
     * A linear scan that returns the first badge whose id matches, so later duplicates are never
     * seen, and no match returns null. With detail ids 3, 8, 3, asking for 3 yields the first
     * entry.
     */
    public Badge getBadgeById(int badgeId) {
        for (int i = 0; i < badgeDetails.size(); i++) {
            if (badgeDetails.get(i).id == badgeId) {
                return badgeDetails.get(i);
            }
        }
        return null;
    }

    public void setBadgeDetails(ArrayList<Badge> badgeList) {
        this.badgeDetails = badgeList;
    }

    public int getPrimaryBadge() {
        return primaryBadge;
    }

    public void setPrimaryBadge(int primaryBadge) {
        this.primaryBadge = primaryBadge;
    }

    /**
     * Returns null when scheduledAt is empty or does not match the pattern, and reports a parse
     * failure through Utils.printOrSendException. Locale.US reads month and day names the same
     * whatever the device locale. Unless the pattern carries a zone, the text is read in the
     * default time zone. A new formatter on each call means no SimpleDateFormat is shared between
     * threads.
     */
    public Date getScheduledDate(Context context) {
        Date date = null;
        if (!Utils.isEmpty(scheduledAt)) {
            String dateFormatPattern = context.getString(R.string.schedule_date_pattern);
            DateFormat format = new SimpleDateFormat(dateFormatPattern, Locale.US);
            try {
                date = format.parse(scheduledAt);
            } catch (ParseException e) {
                Utils.printOrSendException(e);
            }
        }
        return date;
    }

    /**
     * Two posts are equal when their ids match, whatever their other fields hold; any object that
     * is not a RebelBlocParent falls back to identity through Object.equals.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (o instanceof RebelBlocParent) {
            equal = ((RebelBlocParent) o).getId() == this.id;
        } else {
            equal = super.equals(o);
        }
        return equal;
    }

    /**
     * Folds the 64-bit id into 32 bits the way Long.hashCode does, which keeps it consistent with
     * equals. Id 5 hashes to 5, and id 2^32 hashes to 1, because 2^32 XOR 1 keeps only the low bit
     * 1 after the int cast.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public boolean isCheckDuplicates() {
        return checkDuplicates;
    }

    public void setCheckDuplicates(boolean checkDuplicates) {
        this.checkDuplicates = checkDuplicates;
    }

    public int getStickToSiteId() {
        return stickToSiteId;
    }

    public void setStickToSiteId(int stickToSiteId) {
        this.stickToSiteId = stickToSiteId;
    }

    public String getStickToSiteName() {
        return stickToSiteName;
    }

    public void setStickToSiteName(String stickToSiteName) {
        this.stickToSiteName = stickToSiteName;
    }

    public int getFromSubpage() {
        return fromSubpage;
    }

    public void setFromSubpage(int fromSubpage) {
        this.fromSubpage = fromSubpage;
    }

    public boolean isManuallyEdited() {
        return isManuallyEdited;
    }

    public void setIsManuallyEdited(boolean isManuallyEdited) {
        this.isManuallyEdited = isManuallyEdited;
    }

    public long getSinceId() {
        return sinceId;
    }

    public void setSinceId(long sinceId) {
        this.sinceId = sinceId;
    }

    /**
     * Concatenates most fields, including the full origJsonObject text, so the output can be long.
     */
    @Override
    public String toString() {
        return "RebelBlocObject{" +
                "provider_id=" + provider_id +
                ", splash_height=" + splash_height +
                ", basename='" + basename + '\'' +
                ", site_id=" + site_id +
                ", author_name='" + author_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_avatar='" + user_avatar + '\'' +
                ", favicon='" + favicon + '\'' +
                ", id=" + id +
                ", author_retweeted_screen_name='" + author_retweeted_screen_name + '\'' +
                ", size=" + size +
                ", provider_post_id='" + provider_post_id + '\'' +
                ", thumb_height=" + thumb_height +
                ", user_id=" + user_id +
                ", original_url='" + original_url + '\'' +
                ", video='" + video + '\'' +
                ", headline='" + headline + '\'' +
                ", twitter_headline='" + twitter_headline + '\'' +
                ", image300x='" + image300x + '\'' +
                ", image980x='" + image980x + '\'' +
                ", post_url='" + post_url + '\'' +
                ", width=" + width +
                ", type='" + type + '\'' +
                ", image='" + image + '\'' +
                ", description='" + description + '\'' +
                ", brief='" + brief + '\'' +
                ", subpages=" + Arrays.toString(subpages) +
                ", tags=" + Arrays.toString(tags) +
                ", image_size='" + image_size + '\'' +
                ", author_screen_name='" + author_screen_name + '\'' +
                ", height=" + height +
                ", created_ts=" + created_ts +
                ", is_manual_splash=" + is_manual_splash +
                ", author_avatar='" + author_avatar + '\'' +
                ", updated_ts=" + updated_ts +
                ", author_retweeted_name='" + author_retweeted_name + '\'' +
                ", author_id=" + author_id +
                ", image35x35='" + image35x35 + '\'' +
                ", order=" + order +
                ", splash_video='" + splash_video + '\'' +
                ", slideshow=" + slideshow +
                ", is_published_by=" + is_published_by +
                ", site_name='" + site_name + '\'' +
                ", site_title='" + site_title + '\'' +
                ", isFrozen=" + isFrozen +
                ", isLiked=" + isLiked +
                ", isReposted=" + isReposted +
                ", origJsonObject='" + origJsonObject + '\'' +
                ", like_count=" + like_count +
                ", repost_count=" + repost_count +
                ", restickedSiteId=" + restickedSiteId +
                ", restickedSiteTitle='" + restickedSiteTitle + '\'' +
                ", restickedSiteLink='" + restickedSiteLink + '\'' +
                ", restickedSiteLogo='" + restickedSiteLogo + '\'' +
                ", restickedSiteName='" + restickedSiteName + '\'' +
                ", isEdited=" + isEdited +
                ", hasMore=" + hasMore +
                ", originalUserSubsite=" + originalUserSubsite +
                ", original_user_subsite_id='" + original_user_subsite_id + '\'' +
                ", shortenUrl='" + shortenUrl + '\'' +
                ", rawShareUrl='" + rawShareUrl + '\'' +
                ", hasShortcode=" + hasShortcode +
                ", postWasEdited=" + postWasEdited +
                ", isUserSiteOwner=" + isUserSiteOwner +
                ", iframeHeight='" + iframeHeight + '\'' +
                ", publishAfterEdit=" + publishAfterEdit +
                ", stage=" + stage +
                ", likes=" + likes +
                ", shortcodesIds=" + shortcodesIds +
                ", shortcodeEmbeds=" + shortcodeEmbeds +
                ", manual_image_crops=" + manual_image_crops +
                ", photoCredit='" + photoCredit + '\'' +
                ", hasCta=" + hasCta +
                ", ctas=" + ctas +
                ", badges=" + Arrays.toString(badges) +
                ", badgeDetails=" + badgeDetails +
                ", primaryBadge=" + primaryBadge +
                ", checkDuplicates=" + checkDuplicates +
                ", stickToSiteId=" + stickToSiteId +
                ", stickToSiteName='" + stickToSiteName + '\'' +
                ", fromSubpage=" + fromSubpage +
                ", isManuallyEdited=" + isManuallyEdited +
                ", sinceId=" + sinceId +
                ", imageId=" + imageId +
                '}';
    }

    /**
     * The two image strings, slide and slide210x, are not exposed, so JSON fills only media and
     * description, while the parcel carries all four in the order slide, slide210x, media,
     * description.
     */
    public static class Slide implements Parcelable, Serializable {
        private static final long serialVersionUID = 7524113121212526226L;
        public static final Parcelable.Creator<Slide> CREATOR = new SlideCreator();
        private String slide, slide210x;
        @Expose
        public String media;
        @Expose
        public String description;

        /**
         * Sets only the two image strings; media and description stay null.
         */
        public Slide(String slide, String slide210x) {
            this.slide = slide;
            this.slide210x = slide210x;
        }

        /**
         * Reads back the four strings in the same order writeToParcel wrote them.
         */
        public Slide(Parcel in) {
            slide = in.readString();
            slide210x = in.readString();
            media = in.readString();
            description = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(slide);
            dest.writeString(slide210x);
            dest.writeString(media);
            dest.writeString(description);
        }

        public String getSlide() {
            return slide;
        }

        public String getSlide210x() {
            return slide210x;
        }

        public void setSlide(String slide) {
            this.slide = slide;
        }

        public void setSlide210x(String slide210x) {
            this.slide210x = slide210x;
        }
    }

    /**
     * Holds a like count plus a map keyed by site; the outer post's writeToParcel does not carry
     * it.
     */
    public static class Likes implements Parcelable, Serializable {
        private static final long serialVersionUID = 7395998600661329640L;
        public static final Parcelable.Creator<Likes> CREATOR = new LikesCreator();
        @Expose
        public int count;
        /**
         * The inner map has a raw type, so its contents are not checked at compile time; the whole
         * map crosses a parcel as one Serializable value.
         */
        @Expose
        public LinkedHashMap<String, LinkedHashMap> sites;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_SITES, sites);
            dest.writeBundle(bundle);
        }

        /**
         * Reads the count, then the Bundle, and takes the map back out under KEY_SITES; a null
         * sites map comes back as null.
         */
        public Likes(Parcel in) {
            count = in.readInt();
            sites = (LinkedHashMap) in.readBundle().getSerializable(KEY_SITES);
        }
    }

    /**
     * The JSON keys "Petition" and "Quiz" start with capitals, unlike most keys in this file.
     */
    public static class CallToActions implements Parcelable, Serializable {
        private static final long serialVersionUID = -8671643378476156406L;
        public static final Parcelable.Creator<CallToActions> CREATOR = new CallToActionsCreator();
        @Expose
        @SerializedName("Petition")
        public Petition petition;
        @Expose
        @SerializedName("Quiz")
        public Quiz quiz;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only quiz is written, so a copy made through this Parcelable path loses petition; the
         * outer post does not use this path, because it sends ctas with writeSerializable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(quiz, flags);
        }

        /**
         * Reads quiz only, matching writeToParcel, so petition stays null.
         */
        public CallToActions(Parcel in) {
            quiz = in.readParcelable(Quiz.class.getClassLoader());
        }
    }

    /**
     * A read-only site profile with getters but no setters, so its values come only from JSON or a
     * parcel. Four fields use renamed JSON keys, such as "get_uri" for siteUrl.
     */
    public static class AuthorPost implements Parcelable, Serializable {
        private static final long serialVersionUID = -1649122122521877243L;
        public static final Parcelable.Creator<AuthorPost> CREATOR = new AuthorPostCreator();
        @Expose
        String logo;
        @Expose
        @SerializedName("about_html")
        String aboutHtml;
        @Expose
        @SerializedName("user_twitter_name")
        String userTwitterName;
        @Expose
        @SerializedName("get_url_or_domain_url")
        String urlOrDomainUrl;
        @Expose
        String title;
        @Expose
        @SerializedName("get_uri")
        String siteUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads six strings in the order logo, aboutHtml, userTwitterName, urlOrDomainUrl, title,
         * siteUrl, which must stay identical to writeToParcel.
         */
        public AuthorPost(Parcel in) {
            logo = in.readString();
            aboutHtml = in.readString();
            userTwitterName = in.readString();
            urlOrDomainUrl = in.readString();
            title = in.readString();
            siteUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(logo);
            dest.writeString(aboutHtml);
            dest.writeString(userTwitterName);
            dest.writeString(urlOrDomainUrl);
            dest.writeString(title);
            dest.writeString(siteUrl);
        }

        public String getLogo() {
            return logo;
        }

        public String getAboutHtml() {
            return aboutHtml;
        }

        public String getUserTwitterName() {
            return userTwitterName;
        }

        public String getUrlOrDomainUrl() {
            return urlOrDomainUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSiteUrl() {
            return siteUrl;
        }
    }

    /**
     * All fields are public and exposed; the post's getBadgeById looks a badge up by its id.
     */
    public static class Badge implements Parcelable, Serializable {
        private static final long serialVersionUID = 283382048420030471L;
        public static final Parcelable.Creator<Badge> CREATOR = new BadgeCreator();
        @Expose
        public int id;
        @Expose
        public String name;
        @Expose
        @SerializedName("roar_id")
        public int roarId;
        @Expose
        public int order;
        @Expose
        public String avatar;
        @Expose
        public String[] tags;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order id, name, roarId, order, avatar, tags must stay equal to writeToParcel; a null
         * tags array reads back as null.
         */
        public Badge(Parcel in) {
            id = in.readInt();
            name = in.readString();
            roarId = in.readInt();
            order = in.readInt();
            avatar = in.readString();
            tags = in.createStringArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(roarId);
            dest.writeInt(order);
            dest.writeString(avatar);
            dest.writeStringArray(tags);
        }
    }

    /**
     * Contract for objects whose body text and shortcode table can be swapped out, with the table
     * in the same Hashtable of string to string shape as shortcodesIds; getDirectLinksOut returns
     * a flag whose meaning each implementer defines.
     */
    public interface NeedOverrideBodyFieldInterface {
        public String getBody();

        public void setBody(String body);

        public Hashtable<String, String> getShortcodes();

        public void setShortcodes(Hashtable<String, String> shortcodes);

        public boolean getDirectLinksOut();
    }

}
