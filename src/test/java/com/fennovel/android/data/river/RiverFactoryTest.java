/*
 * Checks how RiverFactory maps a RiverPost's event type to a RiverItem subclass, and how that item
 * builds its action message from string resources with the emitter in bold. The post helper fills
 * only the type and emitter fields. The user's site id, set at the start, decides whether the
 * emitter appears by title or as the "you" string.
 */
package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The river factory picks the item for each event type, and each item words its message. */
@RunWith(StubServerRunner.class)
public class RiverFactoryTest {

    @Test
    public void factoryChoosesTheItemAndItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        // Site id 5 is made the current user's, so a post emitted from site 5 reads as "you" and
        // any other emitter is shown by its title.
        RebelUserInfo.setUserSiteId(5);

        RiverPost liked = post(RiverFactory.EVENT_TYPE_POST_LIKED, "Foo", 99);
        RiverItem item = RiverFactory.createRiverItem(context, liked);
        assertTrue(item instanceof PostLiked);
        // The message is the title in <b> tags, one space, then the just-liked text: "<b>Foo</b> "
        // followed by that string.
        assertEquals("<b>Foo</b> " + context.getString(R.string.just_liked), item.getActionMessage());

        RiverPost ownLike = post(RiverFactory.EVENT_TYPE_POST_LIKED, "Mine", 5);
        assertEquals("<b>" + context.getString(R.string.you) + "</b> " + context.getString(R.string.just_liked),
                RiverFactory.createRiverItem(context, ownLike).getActionMessage());

        RiverPost mentioned = post(RiverFactory.EVENT_TYPE_USER_MENTIONED, "Bar", 7);
        // groupLen 3, the headline and the roar name fill the user_mentioned_few format after the
        // emitter title, in that order.
        mentioned.groupLen = 3;
        mentioned.postHeadline = "Headline";
        mentioned.roarName = "roar";
        item = RiverFactory.createRiverItem(context, mentioned);
        assertTrue(item instanceof PostUserMentioned);
        assertEquals(context.getString(R.string.user_mentioned_few, "Bar", 3, "Headline", "roar"), item.getActionMessage());

        // Unknown types are shown as a published post.
        item = RiverFactory.createRiverItem(context, post(99, "Baz", 8));
        // The exact class is compared rather than instanceof, so a PostPublish subclass chosen for
        // type 99 would fail here.
        assertEquals(PostPublish.class, item.getClass());
        // The fallback must word its message just as a real published-post event from the same
        // emitter does.
        assertEquals(RiverFactory.createRiverItem(context, post(RiverFactory.EVENT_TYPE_POST_PUBLISHED, "Baz", 8)).getActionMessage(),
                item.getActionMessage());
    }

    /**
     * Other RiverPost fields keep their defaults; the mentioned case sets its extra fields after
     * this returns.
     */
    private static RiverPost post(int type, String emitterTitle, long emitterSiteId) {
        RiverPost post = new RiverPost();
        post.eventTypeId = type;
        post.emitterSiteTitle = emitterTitle;
        post.emitterSiteId = emitterSiteId;
        return post;
    }
}
