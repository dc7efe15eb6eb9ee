package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.api.river.RiverPost;

/**
 * Maps river event type ids to RiverItem subclasses. The constants here must match each subclass's
 * EVENT_TYPE, which this class never reads. A mismatch silently routes an event to the wrong item.
 */
public class RiverFactory {

    /**
     * A {@link RiverItem} representing a published post; also used for unknown event types.
     */
    public static final int EVENT_TYPE_POST_PUBLISHED = 1;

    /**
     * A {@link RiverItem} representing a community comment on a post.
     */
    public static final int EVENT_TYPE_POST_COMMENT = 2;

    /**
     * A {@link RiverItem} representing a user following another site.
     */
    public static final int EVENT_TYPE_USER_FOLLOWS = 3;

    /**
     * A {@link RiverItem} representing the current user being followed.
     */
    public static final int EVENT_TYPE_USER_FOLLOWED = 4;

    /**
     * The post was featured.
     */
    public static final int EVENT_TYPE_POST_FEATURED = 5;

    /**
     * The post was  Edited
     */
    public static final int EVENT_TYPE_POST_EDITED = 6;
	
	 /**
     * A {@link RiverItem} representing a liked post.
     */
    public static final int EVENT_TYPE_POST_LIKED = 7;

    /**
     * A {@link RiverItem} representing a new FaceBook friend joined the roar (as per the status)
     */
    public static final int EVENT_TYPE_FB_FRIEND_JOINED = 8;
	
	 /**
     * A {@link RiverItem} representing a followed Twitter user joined the roar.
     */
    public static final int EVENT_TYPE_TW_FRIEND_JOINED = 9;

    /**
     * A {@link RiverItem} representing a private comment on a post.
     */
    public static final int EVENT_TYPE_PRIVATE_POST_COMMENT = 10;

    /**
     * A {@link RiverItem} representing a section being followed.
     */
    public static final int EVENT_TYPE_SECTION_FOLLOWED = 11;

    /**
     * A {@link RiverItem} representing that the workflow stage for user's post has been updated.
     */
    public static final int EVENT_TYPE_WORKFLOW_STAGE_UPDATE = 12;

    /**
     * A {@link RiverItem} representing that User added a Draft Private Comment.
     */
    public static final int EVENT_TYPE_DRAFT_PRIVATE_COMMENT = 13;

    /**
     * A {@link RiverItem} representing a user draft creation.
     */
    public static final int EVENT_TYPE_DRAFT_CREATED = 14;

    /**
     * A {@link RiverItem} representing a post being held in the same stage of a section.
     */
    public static final int EVENT_TYPE_POST_BEING_IN_STAGE = 15;

    /**
     * A {@link RiverItem} representing post is trending.
     */
    public static final int EVENT_TYPE_POST_TRENDING = 16;

    /**
     * A {@link RiverItem} representing twitter follower found.
     */
    public static final int EVENT_TYPE_TW_FOLLOWER_FOUND = 17;

    /**
     * A {@link RiverItem} representing user is mentioned by others in post.
     */
    public static final int EVENT_TYPE_USER_MENTIONED = 18;

    /**
     * A {@link RiverItem} representing user post is liked by others.
     */
    public static final int EVENT_TYPE_YOUR_POST_LIKED = 19;

    /**
     * A {@link RiverItem} representing user post is commented by others.
     */
    public static final int EVENT_TYPE_YOUR_POST_COMMUNITY_COMMENT = 20;
    
    /**
     * A {@link RiverItem} representing new badges gained.
     */
    public static final int EVENT_TYPE_BADGE_ASSIGNMENT = 21;

    /**
     * Never returns null: every id, known or not, produces an item. A null riverPost throws
     * NullPointerException when eventTypeId is read.
     */
    public static RiverItem createRiverItem(Context context, RiverPost riverPost) {
        RiverItem riverItem;

        // Case order does not matter. Two constants with the same value would both be case labels
        // here, so the switch would not compile.
        switch (riverPost.eventTypeId) {
            case RiverFactory.EVENT_TYPE_POST_PUBLISHED:
                riverItem = new PostPublish(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_POST_COMMENT:
                riverItem = new PostCommunityComment(context, riverPost);
                break;
            // Listed before USER_FOLLOWS; the order changes nothing, since each id matches exactly
            // one case.
            case RiverFactory.EVENT_TYPE_USER_FOLLOWED:
                riverItem = new PostUserFollowed(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_USER_FOLLOWS:
                riverItem = new PostUserFollow(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_POST_FEATURED:
                riverItem = new PostFeatured(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_POST_EDITED:
                riverItem = new PostEdited(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_POST_LIKED:
                riverItem = new PostLiked(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_FB_FRIEND_JOINED:
                riverItem = new PostFBFriendJoined(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_TW_FRIEND_JOINED:
                riverItem = new PostTWFriendJoined(context, riverPost);
                break;
            // The constructed type is a PostCommunityComment subclass, so it shares that message
            // and description.
            case RiverFactory.EVENT_TYPE_PRIVATE_POST_COMMENT:
                riverItem = new PostPrivateComment(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_SECTION_FOLLOWED:
                riverItem = new PostSectionFollowed(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_WORKFLOW_STAGE_UPDATE:
                riverItem = new PostWorkflowStageUpdated(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_DRAFT_PRIVATE_COMMENT:
                riverItem = new PostDraftPrivateComment(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_DRAFT_CREATED:
                riverItem = new PostDraftCreated(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_POST_BEING_IN_STAGE:
                riverItem = new PostBeingInStage(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_POST_TRENDING:
                riverItem = new PostTrending(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_TW_FOLLOWER_FOUND:
                riverItem = new PostTWFollowerFound(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_USER_MENTIONED:
                riverItem = new PostUserMentioned(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_YOUR_POST_LIKED:
                riverItem = new PostYourPostLiked(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_YOUR_POST_COMMUNITY_COMMENT:
                riverItem = new PostYourPostCommunityComment(context, riverPost);
                break;
            case RiverFactory.EVENT_TYPE_BADGE_ASSIGNMENT:
                riverItem = new PostBadgeAssignment(context, riverPost);
                break;
            // Unknown ids, including 0, negatives and ids added later on the server, are shown as
            // a published post instead of failing. Add a case above to give a new id its own item.
            default:
                riverItem = new PostPublish(context, riverPost);
        }

        return riverItem;
    }
}
