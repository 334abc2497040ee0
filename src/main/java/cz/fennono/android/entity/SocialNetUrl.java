/*
 * Pairs a URL with the social network or website it belongs to. Type.parse maps a text label to a
 * constant, toString gives its display name and getIcon its drawable resource.
 */
package cz.fennono.android.entity;

import cz.fennono.android.R;

public class SocialNetUrl {

	public enum Type {
		WEB, GPLUS, FACEBOOK, TWITTER, YOUTUBE;

		/**
		 * Lower-cases first, so "Facebook" and "FACEBOOK" both match; "google+" maps to GPLUS and
		 * "official" to WEB, anything else returns null, and a null argument throws
		 * NullPointerException.
		 */
		public static Type parse(final String strType) {
			final String lowTxt = strType.toLowerCase();

			return "facebook".equals(lowTxt) ? Type.FACEBOOK : "twitter".equals(lowTxt) ? Type.TWITTER
					: "google+".equals(lowTxt) ? Type.GPLUS : "youtube".equals(lowTxt) ? Type.YOUTUBE
							: "official".equals(lowTxt) ? Type.WEB : null;
		}

		@Override
		public String toString() {
			switch (this) {
			case GPLUS:
				return "Google +";
			case FACEBOOK:
				return "Facebook";
			case TWITTER:
				return "Twitter";
			case YOUTUBE:
				return "YouTube";
			case WEB:
				return "Web";
			}
			return "-";
		}

		/**
		 * WEB has no case here and gets 0, meaning no drawable id.
		 */
		public int getIcon() {
			switch (this) {
			case GPLUS:
				return R.drawable.soc_gp;
			case FACEBOOK:
				return R.drawable.soc_fb;
			case TWITTER:
				return R.drawable.soc_tw;
			case YOUTUBE:
				return R.drawable.soc_yt;
			}
			return 0;
		}
	}

	public Type type;
	public String url;

}
