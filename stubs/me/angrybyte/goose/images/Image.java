/* Stand-in for Goose (me.angrybyte.goose, article extraction): the article's top image. */
package me.angrybyte.goose.images;

public class Image {
    private final String imageSrc;

    public Image(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getImageSrc() {
        return imageSrc;
    }
}
