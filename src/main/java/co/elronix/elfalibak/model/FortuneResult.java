/*
 * Holds one fortune result (id, type, title, text, author, image URL and share URL) and can travel
 * between Android components as a Parcelable. writeToParcel flattens the fields and the Parcel
 * constructor reads them back, so both must keep the same field order.
 */
package co.elronix.elfalibak.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FortuneResult implements Parcelable {

    /**
     * Required by the Parcelable contract; the framework calls it to rebuild single instances and
     * typed arrays from a Parcel.
     */
    public static final Creator<FortuneResult> CREATOR = new Creator<FortuneResult>() {
        @Override
        public FortuneResult createFromParcel(Parcel in) {
            return new FortuneResult(in);
        }

        @Override
        public FortuneResult[] newArray(int size) {
            return new FortuneResult[size];
        }
    };

    private int id;
    private int type;
    private String title;
    private String text;
    private String author;
    private String imageUrl;
    private String shareUrl;

    /**
     * No-argument constructor for building a result field by field through the setters.
     */
    public FortuneResult() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, then five strings; adding,
     * removing or swapping a field on one side only would shift every later value.
     */
    protected FortuneResult(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        title = in.readString();
        text = in.readString();
        author = in.readString();
        imageUrl = in.readString();
        shareUrl = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Zero because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthor() {
        return author;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(author);
        dest.writeString(imageUrl);
        dest.writeString(shareUrl);
    }
}
