/*
 * An article with an HTML body. Both field constructors run the body through cleanData, and
 * getText wraps it together with a fixed stylesheet, the perex and a spacer into one body
 * fragment. The Parcel constructor and writeToParcel move this class's fields after ArticleInfo's,
 * in the same fixed order.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Article extends ArticleInfo implements Parcelable {
    
    protected static float dipSize = 1f;
    /**
     * Inline CSS that getText puts in front of every body.
     */
    protected static String style = "<style>* { padding: 0; margin: 0; font-family: Roboto, Helvetica, Arial, sans-serif; } body {padding-left: 12px; padding-right: 12px; } p { margin: 6px; } img { width: 100%; } hr { height: 1px;  width: 100%;	background-color: #d6d7d9; 	border: 0; }</style>";
	public String perex = "";
	private String text = 
			"<html><body>"
			+ "<b>TEST</b> text" + "</body></html>";

    public String shareUrl = "http://ifortuna.cz/";
    
    public String bannerImageUrl = "";
    public String bannerUrl = "http://www.ifortuna.cz/";

    public Date date;

	/**
	 * Leaves text at its placeholder value and perex empty; only id, title and image URL are set.
	 */
	public Article(int id, String title, String imageUrl) {
		super(id, title, imageUrl);
        initDipSize();
    }    
	
	public Article(int id, String title, String imageUrl, String perex, String text, String shareUrl, Date date) {
		super(id, title, imageUrl);
		this.shareUrl = shareUrl;
		this.text = cleanData(text);
		this.perex = perex;
		this.date = date;
		initDipSize();
	}

    /**
     * Empty hook run at the end of both field constructors, which a subclass can override.
     */
    protected void initDipSize() {
    }
    
    /**
     * Removes paragraphs that hold only spaces, so "<p>a</p><p>  </p>" becomes "<p>a</p>";
     * paragraphs holding tabs or line breaks are kept.
     */
    protected static String cleanData(String data) {
        // strip empty paragraphs
        data = data.replaceAll("<p>[ ]*</p>", "");
        return data;
    }
    
    public Article(ArticleInfo articleInfo) {
        this(articleInfo.id, articleInfo.title, articleInfo.imageUrl);
    }

    public String getText() {
    	String banner = "<br /><br />";
        // The result is "<body>" + style + perex + two line breaks + text + "</body>", with text
        // already cleaned when it was set.
        return "<body>"+style+ perex + banner + text + "</body>";
    }

    public void setText(String text) {
        this.text = cleanData(text);
    }
    
	/**
	 * Reads in exactly the order writeToParcel writes, so changing one side alone shifts every
	 * later field. The text is taken as written, without running cleanData again.
	 */
	public Article(Parcel in) {
		super(in);
		text = in.readString();
		perex = in.readString();
		shareUrl = in.readString();
		date = (Date) in.readSerializable();
		bannerImageUrl = in.readString();
		bannerUrl = in.readString();
	}
    
    public static final Parcelable.Creator<Article> CREATOR
    = new Parcelable.Creator<Article>() {
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

	@Override
	public int describeContents() {
		return 0; 
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);		
		dest.writeString(text);
		dest.writeString(perex);
		dest.writeString(shareUrl);
		dest.writeSerializable(date);
		dest.writeString(bannerImageUrl);
		dest.writeString(bannerUrl);
	}

}
