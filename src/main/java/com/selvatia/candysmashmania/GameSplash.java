package com.selvatia.candysmashmania;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

//Following Activity is used to display a splash screen until the game loads
public class GameSplash extends Activity 
{
	//Splash screen timer
	private final int SPLASH_DISPLAY_LENGHT = 2000;
	private final String XHDPI_SPLASH_PATH = "splash.jpg";
	private final String HDPI_SPLASH_PATH  = "splash.jpg";
	private final String MDPI_SPLASH_PATH = "splash.jpg";

	private final String mGameFolderPath =  Environment.getExternalStorageDirectory() + "/" + "CandyCrunch";

	private ImageView mSplashImage;
	private static CCAndroidInfo mGameAndroidInfo;
	private File mGameFolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		// Stores the context that loadSplashImage's static screen queries need.
		mGameAndroidInfo = new CCAndroidInfo(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cady_splash);

		mSplashImage = (ImageView) findViewById(R.id.candy_splash);

		//Following method is called to load the appropriate splash image
		loadSplashImage();

		//Following method is called to create the game folder in the external storage
		createFolder();


		// After 2000 ms the game starts and the splash finishes, so pressing back in the game does
		// not return here.
		new Handler().postDelayed(new Runnable() {

			public void run() 
			{

				Intent mainIntent = new Intent(GameSplash.this, CandyCrunch.class);
				GameSplash.this.startActivity(mainIntent);
				GameSplash.this.finish();

			 }
		    }, SPLASH_DISPLAY_LENGHT);
	}

	public void createFolder()
	{
		mGameFolder = new File(mGameFolderPath);

		if (!mGameFolder.exists()) 
		{
		   mGameFolder.mkdir(); 
		}
	}

	public void loadSplashImage()
	{
		// If the asset fails to open, the exception is swallowed and the layout's own image stays.
		try
		{
			InputStream ims;
			
			//Splash
			int dpiValue      = CCAndroidInfo.calculateDPIValue();
			double screenSize = CCAndroidInfo.calculateScreenSizeInInches();
			
			// Images split at 320 dpi or 7 inches. At 240 dpi on a 5-inch screen the HDPI path is
			// used; at 160 dpi on a 10-inch screen the XHDPI path is used. With no context, both
			// values are 0 and MDPI is used. All three constants name the same asset.
			if ((dpiValue < DisplayMetrics.DENSITY_XHIGH) && !(screenSize >= 7.0))
			{
				if (dpiValue == DisplayMetrics.DENSITY_HIGH)
				{
					ims = getAssets().open(HDPI_SPLASH_PATH);
				}
				else
				{
					ims = getAssets().open(MDPI_SPLASH_PATH);
				}
			}
			else
			{
				ims = getAssets().open(XHDPI_SPLASH_PATH);
			}
			
			// Load image as Drawable
			Drawable d = Drawable.createFromStream(ims, null);
			ims.close();
			mSplashImage.setImageDrawable(d);
				
			// Set the contents
			mSplashImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		catch(IOException e)
		{
		}
	}
}
