/*
 * Mutable holder wrapping a single public int rank value.
 */
package com.dorvinia.lizhifm.station.posts.data;

public class PostRank {

    public int value;

    public PostRank(int value) {
        this.value = value;
    }

}
