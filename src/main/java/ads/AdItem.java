/*
 * Holds the text fields of one ad settings entry. Each setter stores its value as given, with no
 * parsing or checks, so even actived stays text.
 */
package ads;

/**
 * One entry of the remote ad settings, as MusicLoader.loadAds reads it.
 */
public class AdItem {
	private String id;
	private String admobBanner;
	private String admobInterstitial;
	private String startapp;
	private String actived;

	public void setId(String id) {
		this.id = id;
	}

	public void setAdmobBanner(String admobBanner) {
		this.admobBanner = admobBanner;
	}

	public void setAdmobInterstitial(String admobInterstitial) {
		this.admobInterstitial = admobInterstitial;
	}

	public void setStartapp(String startapp) {
		this.startapp = startapp;
	}

	public void setActived(String actived) {
		this.actived = actived;
	}
}
