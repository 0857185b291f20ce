/*
 * Holds a list of tweet statuses, each with its date, id, text, author, an optional retweeted
 * status and entity lists. The two getters return the first expanded link and the first usable
 * photo URL from those lists.
 */
package twittersearch.network.models;

import android.text.TextUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TweetStatuses {

    /**
     * The list is kept exactly as passed in, and getStatuses hands back that same list.
     */
    private final List<Status> statuses;

    public TweetStatuses(List<Status> statuses) {
        this.statuses = statuses;
    }

    public List<Status> getStatuses() {
        return statuses;
    }

    public static class Status {

        public Date created_at;
        public Long id;
        public String text;
        public User user;

        /**
         * The getters below read only this status's own entities, never those of the retweeted
         * status.
         */
        public Status retweeted_status;

        public Entities entities;

        /**
         * Returns the first expanded URL contained in the tweet.
         *
         * @return URL
         */
        public String getUrl() {
            if (entities != null && entities.urls != null) {
                Iterator<Entities.Url> iterator = entities.urls.iterator();
                // Only the first Url entry is looked at, so if its expanded_url is null the result
                // is null even when later entries have one.
                if (iterator.hasNext()) {
                    return iterator.next().expanded_url;
                }
            }

            return null;
        }

        /**
         * Returns the first image URL from the entities.
         *
         * @return Image URL
         */
        public String getImageUrl() {
            if (entities != null && entities.media != null) {
                for (Entities.Media media : entities.media) {
                    // Media that are not photos, or photos with an empty HTTPS URL, are skipped,
                    // and the first one that passes wins.
                    if (media.isPhoto()) {
                        return media.media_url_https;
                    }
                }
            }

            return null;
        }

        private static class Entities {

            private List<Media> media;
            private List<Url> urls;

            private static class Url {

                public String expanded_url;
            }

            private static class Media {

                public String type;
                public String media_url_https;

                public boolean isPhoto() {
                    // The match ignores case, so "Photo" counts, and a null type gives false
                    // because the call is made on the constant.
                    return "photo".equalsIgnoreCase(type) && !TextUtils.isEmpty(media_url_https);
                }
            }
        }

        public static class User {

            public String name;
            public String description;
            public String profile_image_url;
            public String screen_name;
        }
    }
}
