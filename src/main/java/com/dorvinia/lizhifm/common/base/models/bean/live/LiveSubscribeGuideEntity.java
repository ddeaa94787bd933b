package com.dorvinia.lizhifm.common.base.models.bean.live;

import java.util.List;

/**
 * The live room's subscribe guides from the server configuration (read from its JSON): the
 * comment guide after some listening, and the exit guide after listening minTime minutes or after
 * paying.
 */
public class LiveSubscribeGuideEntity {
    public CommentGuide commentGuide;
    public ExitGuide exitGuide;

    public static class CommentGuide {
        public CommentGuideListenDurationEntity listenDuration;

        public CommentGuideListenDurationEntity getListenDuration() {
            return listenDuration;
        }
    }

    public static class ExitGuide {
        public ListenDuration listenDuration;
        public Hints afterPay;
    }

    public static class ListenDuration {
        /** Minutes. */
        public int minTime;
        public List<String> hints;
    }

    public static class Hints {
        public List<String> hints;
    }
}
