/*
 * Stand-in for ShareSDK's Platform, written from the app's calls; not the real SDK.
 */
package cn.sharesdk.framework;

/**
 * A place to share to, known by its name ("Wechat", "WechatMoments", "SinaWeibo", "QQ").
 */
public class Platform {

    private final String name;

    /**
     * Unlike ShareSDK's Platform, which is abstract and does the sharing and sign-in itself, this
     * class only holds a name.
     */
    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * What is shared to one platform.
     */
    public static class ShareParams {

        private String platform;
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String url;
        private String comment;
        private String site;
        private String siteUrl;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
