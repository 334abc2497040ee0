/*
 * Homepage data: lists of matches, videos and articles that start empty, league counters that
 * start at zero, and banner link and image URLs with default values.
 */
package cz.fennono.android.entity;

import java.util.ArrayList;

public class HomepageInfo {

	public ArrayList<MatchInfo> matches = new ArrayList<MatchInfo>();
	public ArrayList<Video> videos = new ArrayList<Video>();
	public ArrayList<Article> articles = new ArrayList<Article>();

	public int statsGames = 0;
	public int statsGoals = 0;
	public int statsHattricks = 0;
	public int statsCleanSheets = 0;
	public int statsYellowCards = 0;
	public int statsRedCards = 0;

	public int statsAttendance = 0;
	public int statsAttendanceAvg = 0;
	public int statsTickets = 0;
	public int statsTipsport = 0; 
	
	public String bannerUrl = "https://www.ifortuna.cz/";
	public String bannerImageUrl = "http://banner.example/gl/GL%20640x240.png";

}
