package app.scan.core.model;

/** One row of a share or export list: title, icon, whether icon and arrow show, text colour and a size note. */
public class ShareOption {
    private final String title;
    private final int iconRes;
    private final boolean showIcon;
    private final boolean showArrow;
    private final int colorRes;
    private final String extra;

    public ShareOption(String title, int iconRes, boolean showIcon, boolean showArrow, int colorRes, String extra) {
        this.title = title;
        this.iconRes = iconRes;
        this.showIcon = showIcon;
        this.showArrow = showArrow;
        this.colorRes = colorRes;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public int getColorRes() {
        return colorRes;
    }

    public String getExtra() {
        return extra;
    }
}
