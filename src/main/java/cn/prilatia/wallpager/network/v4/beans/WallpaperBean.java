/*
 * Parcelable record of a wallpaper's id, type, link and a flag for whether it is the newest, with
 * equality and hashing based on the id alone.
 */
package cn.prilatia.wallpager.network.v4.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperBean implements Parcelable {

    private long id;
    private String type;
    private String link;

    /**
     * 是否是最新壁纸
     */
    private boolean newest = false;

    public WallpaperBean() {
    }

    public WallpaperBean(long id, String type, String link, boolean newest) {
        this.id = id;
        this.type = type;
        this.link = link;
        this.newest = newest;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean getNewest() {
        return newest;
    }

    public void setNewest(boolean newest) {
        this.newest = newest;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WallpaperBean) || obj == null) return false;
        WallpaperBean p = (WallpaperBean) obj;
        // Beans with the same id are equal whatever their type, link or newest flag, which is what
        // hash-based collections and list lookups rely on.
        return id == p.id;
    }

    @Override
    public int hashCode() {
        // Same folding of the long id into an int as Long.hashCode, consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written and read back in the order id, type, link. The newest flag is not included, so a
        // bean rebuilt from a parcel keeps the default false.
        dest.writeLong(this.id);
        dest.writeString(this.type);
        dest.writeString(this.link);
    }

    protected WallpaperBean(Parcel in) {
        this.id = in.readLong();
        this.type = in.readString();
        this.link = in.readString();
    }

    public static final Creator<WallpaperBean> CREATOR = new Creator<WallpaperBean>() {
        @Override
        public WallpaperBean createFromParcel(Parcel source) {
            return new WallpaperBean(source);
        }

        @Override
        public WallpaperBean[] newArray(int size) {
            return new WallpaperBean[size];
        }
    };

    @Override
    public String toString() {
        return "Person id:" + this.id + " url:" + this.link + " type:" + this.type
                + " newest:" + this.newest;
    }

}
