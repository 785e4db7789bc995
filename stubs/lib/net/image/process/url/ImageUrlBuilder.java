package net.image.process.url;

/**
 * Stand-in for the image service's URL builder (not served as a library): the address of an image
 * resized to a box, as the query "w" and "h" of its address.
 */
public final class ImageUrlBuilder {
    private final String url;
    private int width;
    private int height;

    private ImageUrlBuilder(String url) {
        this.url = url;
    }

    public static ImageUrlBuilder from(String url) {
        return new ImageUrlBuilder(url);
    }

    public ImageUrlBuilder resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public String build() {
        if (url == null || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }
}
