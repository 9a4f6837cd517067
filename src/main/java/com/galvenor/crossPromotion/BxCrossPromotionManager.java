/*
 * Keeps two parallel static lists in which URL i belongs with image URL i. AddCrossPromotionAd
 * fills both lists and InitCrossPromotionAds empties both.
 */
package com.galvenor.crossPromotion;

import java.util.ArrayList;
import java.util.List;

public class BxCrossPromotionManager {

	private static List<String> _adUrls = new ArrayList<String>();
	private static List<String> _adImageUrls = new ArrayList<String>();
	
	public static void InitCrossPromotionAds()
	{
		_adUrls.clear();
		_adImageUrls.clear();
	}
	
	public static void AddCrossPromotionAd(String adUrl, String adImageUrl)
	{
		_adUrls.add(adUrl);
		_adImageUrls.add(adImageUrl);
	}
	
	/**
	 * The ads in the settings' own layout: N_OF_ADS#url1#image1#url2#image2#...
	 */
	public static String GetCrossPromotionAds()
	{
		// Two ads give "2#u1#i1#u2#i2#" and no ads give "0#"; the text always ends with #.
		String ads = _adUrls.size() + "#";
		
		for (int i = 0; i < _adUrls.size(); i++)
		{
			ads += _adUrls.get(i) + "#" + _adImageUrls.get(i) + "#";
		}
		
		return ads;
	}
}
