/*
 * Plain data holder that links one post id to one cache image id under a nullable row id;
 * CacheImage.getCacheImagePost loads lists of these by a cache image's id, so one image can map to
 * many posts.
 */
package com.fennovel.android;

public class PostCacheImage {

    private Long id;
    private long postId;
    private long cacheImageId;

    public PostCacheImage() {
    }

    public PostCacheImage(Long id) {
        this.id = id;
    }

    public PostCacheImage(Long id, long postId, long cacheImageId) {
        this.id = id;
        this.postId = postId;
        this.cacheImageId = cacheImageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getCacheImageId() {
        return cacheImageId;
    }

    public void setCacheImageId(long cacheImageId) {
        this.cacheImageId = cacheImageId;
    }

}
