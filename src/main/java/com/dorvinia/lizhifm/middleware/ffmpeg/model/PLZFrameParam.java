package com.dorvinia.lizhifm.middleware.ffmpeg.model;

/**
 * The parameters of one frame of a video to compose, as the video service takes them.
 */
public class PLZFrameParam {
}
