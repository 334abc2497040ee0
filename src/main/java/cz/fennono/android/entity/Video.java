/*
 * Plain holder for one video: preview image, video link, description and date. Only
 * videoUrlStandard stays mutable, and the constructor leaves it null.
 */
package cz.fennono.android.entity;

import java.util.Date;

public class Video
{
	public final String imageUrl;
	public final String videoUrl;
	public String videoUrlStandard;
	public final String description;
	public final Date date;
	
	public Video(String imageUrl, String videoUrl, String description, Date date)
	{
		this.imageUrl = imageUrl;
		this.videoUrl = videoUrl;
		this.description = description;
		this.date = date;
	}
}
