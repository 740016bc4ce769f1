/*
 * Holds one Vimeo video as Gson fills it from JSON, with the nested Picture, Embed, Badges and
 * Live classes following the JSON nesting of pictures and embed.badges.live. Whether a video is
 * streaming is read through getVimeoEmbed().getVimeoBadges().getVimeoLive().isStreaming(). Every
 * getter only returns its field. A key missing from the JSON leaves its field null, or false for
 * streaming. All nested classes are Serializable, so the whole tree can be put into a Bundle.
 */
package com.obveria.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video in the Vimeo API's form: uri "/videos/<id>", duration in seconds ("0" for a live
 * event), release_time ISO 8601, pictures.uri ".../pictures/<id>".
 */
public class VimeoVideo implements Serializable {

    private String uri;

    private String name;

    private String duration;

    @SerializedName("release_time")
    private String releaseTime;

    @SerializedName("pictures")
    private Picture picture;

    @SerializedName("embed")
    private Embed vimeoEmbed;

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public Picture getPicture() {
        return picture;
    }

    public Embed getVimeoEmbed() {
        return vimeoEmbed;
    }

    public static class Picture implements Serializable {

        private String uri;

        public String getUri() {
            return uri;
        }
    }

    public static class Embed implements Serializable {

        @SerializedName("badges")
        private Badges vimeoBadges;

        public Badges getVimeoBadges() {
            return vimeoBadges;
        }
    }

    public static class Badges implements Serializable {

        @SerializedName("live")
        private Live vimeoLive;

        public Live getVimeoLive() {
            return vimeoLive;
        }
    }

    public static class Live implements Serializable {

        /**
         * A missing "live" object leaves this false, but the Live instance itself is then null.
         */
        private boolean streaming;

        /**
         * Each level on the way here (embed, badges, live) may be null when its key is absent, so
         * callers must check each level before calling.
         */
        public boolean isStreaming() {
            return streaming;
        }
    }
}
