/*
 * Answers display queries (density, size class, diagonal inches, pixel width and height) from a
 * Context that the constructor stores in a static field, so one instance must be built before any
 * static method is used. Every query wraps its lookup in a NullPointerException catch, so without
 * a stored context it returns its default instead of throwing.
 */
package com.selvatia.candysmashmania;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

public class CCAndroidInfo 
{
	//Holds dpi value of device
	private static int dpiValue;
	
	private static Context mContext;
	
	public CCAndroidInfo(Context context)
	{
		// Each construction replaces the context shared by all the static methods.
		mContext = context;
	}
	
	public static int calculateDPIValue()
	{
		Log.d("","dpivalue");
		try
		{
			
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			
			dpiValue = metrics.densityDpi;
		}
		catch (NullPointerException e)
		{
		}
		Log.d("","dpivalue"+dpiValue);
		// If the lookup failed, this is the value left by an earlier successful call, or 0.
		return dpiValue;
	}
	
	// Returns 0 for small, 1 for normal, 2 for large and 3 for xlarge screens
	static int calculateScreenLayout()
	{
		// Remains 0, the same as small, when the size is undefined or no context is stored.
		int screenLayout = 0;
		
		try
		{
			if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
			{			
				screenLayout = 0;
			}
			else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			{
				screenLayout = 1;
			}
			else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				screenLayout = 2;
			}
			else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				screenLayout = 3;
			}
		}
		catch (NullPointerException e)
		{
		}
		return screenLayout;
	}
	
	public static double calculateScreenSizeInInches()
	{
		double diagonalSize = 0;
		
		try
		{
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			
			// Pixels divided by dots per inch give inches per side; e.g. 1080x1920 at 480 dpi
			// gives 2.25 and 4.0, whose squares sum to 21.0625, root 4.59, rounded to 5.0.
			double width_dpi=width/metrics.xdpi;
			width_dpi=Math.pow(width_dpi,2);
			
			double height_dpi=height/metrics.ydpi;
			height_dpi=Math.pow(height_dpi,2);
			
			diagonalSize=width_dpi+height_dpi;
			diagonalSize=Math.sqrt(diagonalSize);
			diagonalSize=Math.round(diagonalSize);
			
			
		}
		catch (NullPointerException e)
		{
		}
		return diagonalSize;
	}
	
	static double getScreenHeight()
	{
		double height = 0.0;
		
		try
		{
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			height = metrics.heightPixels;
		}
		catch (NullPointerException e)
		{
		}
		return height;
	}
	
	static double getScreenWidth()
	{
		double width = 0.0;
		
		try
		{
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			width = metrics.widthPixels;
		}
		catch (NullPointerException e)
		{
		}
		return width;
	}

}
