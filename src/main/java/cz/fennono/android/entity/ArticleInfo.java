/*
 * The short form of an article: id, title and picture. Article adds the texts and writes them to
 * the Parcel after these three. Not Serializable, so putExtra with an Article stays unambiguous.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleInfo implements Parcelable {

	public static final Parcelable.Creator<ArticleInfo> CREATOR = new Parcelable.Creator<ArticleInfo>() {
		public ArticleInfo createFromParcel(Parcel in) {
			return new ArticleInfo(in);
		}

		public ArticleInfo[] newArray(int size) {
			return new ArticleInfo[size];
		}
	};

	public int id;
	public String title;
	public String imageUrl;

	public ArticleInfo(int id, String title, String imageUrl) {
		this.id = id;
		this.title = title;
		this.imageUrl = imageUrl;
	}

	public ArticleInfo(Parcel in) {
		id = in.readInt();
		title = in.readString();
		imageUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(title);
		out.writeString(imageUrl);
	}
}
