/*
 * Parcelable record of a wallpaper's id, type, link and newest flag together with an int favourite
 * value. It is created empty, field by field, or by copying a WallpaperBean. Equality and hashing
 * use only the id, and the parcel form carries id, type, link and favourite.
 */
package cn.prilatia.wallpager.network.v4.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class FavouriteWallpaperBean implements Parcelable {

    private long id;
    private String type;
    private String link;

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int favourite = 0;

    /**
     * 是否是最新壁纸
     */
    private boolean newest = false;

    public FavouriteWallpaperBean() {
    }

    public FavouriteWallpaperBean(long id, String type, String link, boolean newest, int favourite) {
        this.id = id;
        this.type = type;
        this.link = link;
        this.newest = newest;
        this.favourite = favourite;
    }

    /**
     * Copies the four wallpaper fields from the given bean and takes the favourite value
     * separately.
     */
    public FavouriteWallpaperBean(WallpaperBean b, int favourite) {
        id = b.getId();
        type = b.getType();
        link = b.getLink();
        newest = b.getNewest();

        this.favourite = favourite;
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

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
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
        if (!(obj instanceof FavouriteWallpaperBean) || obj == null) return false;
        FavouriteWallpaperBean p = (FavouriteWallpaperBean) obj;
        // Only the id is compared, so beans that differ in link or favourite still count as equal
        // in sets, maps and list lookups.
        return id == p.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it
        // consistent with equals; for id 2^32 + 1 the high and low halves are both 1 and the hash
        // is 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor must read the fields in this same order. The newest flag is not
        // written, so a bean rebuilt from a parcel has newest false.
        dest.writeLong(this.id);
        dest.writeString(this.type);
        dest.writeString(this.link);
        dest.writeInt(this.favourite);
    }

    protected FavouriteWallpaperBean(Parcel in) {
        this.id = in.readLong();
        this.type = in.readString();
        this.link = in.readString();
        this.favourite = in.readInt();
    }

    public static final Creator<FavouriteWallpaperBean> CREATOR = new Creator<FavouriteWallpaperBean>() {
        @Override
        public FavouriteWallpaperBean createFromParcel(Parcel source) {
            return new FavouriteWallpaperBean(source);
        }

        @Override
        public FavouriteWallpaperBean[] newArray(int size) {
            return new FavouriteWallpaperBean[size];
        }
    };

    @Override
    public String toString() {
        return "Person id:" + this.id + " url:" + this.link + " type:" + this.type + " favourite:" + this.favourite
                + " newest:" + this.newest;
    }

}
