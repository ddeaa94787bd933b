/*
 * Holds a post id with its liked flag as a mutable public pair.
 */
package com.dorvinia.lizhifm.station.postinfo.data;

public class PostLikeState
{
    public long postId;
    public boolean liked;

    public PostLikeState(long postId, boolean liked)
    {
        this.postId = postId;
        this.liked = liked;
    }
}
