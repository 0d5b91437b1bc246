/*
 * Immutable description of one certificate template: the constructor sets all six values once and
 * the getters only read them. Being Serializable with a fixed serialVersionUID, it can be written
 * into a Bundle or Intent extra.
 */
package app.scan.core.model;

import java.io.Serializable;

/** A certificate template: menu label, name, icon, its proportions (width, height) and its type key. */
public class PaperType implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String makeName;
    private final String name;
    private final int imageId;
    /**
     * Only the ratio of width to height carries meaning, so 3 and 2 describe the same shape as 6
     * and 4.
     */
    private final int width;
    private final int height;
    private final String type;

    public PaperType(String makeName, String name, int imageId, int width, int height, String type) {
        this.makeName = makeName;
        this.name = name;
        this.imageId = imageId;
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public String getMakeName() {
        return makeName;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }
}
