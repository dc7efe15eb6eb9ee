/*
 * Lets the user set one crop rectangle per aspect ratio on an image, then sends those rectangles
 * to the server. onCreate loads the image file and scales it down to the screen width. It reads
 * the ratio list from the post image settings and builds one CropToolFragment page per ratio in a
 * tabbed pager. The arrays ratioKeys and ratioSettings and the fragment list all share the page
 * index. saveCropValue stores a page's rectangle in cropRects under its ratio key, and the save
 * menu item collects the stored rectangles into an UpdateImageRequest for the update service.
 */
package com.fennovel.android.activities.post;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.images.ImageCrop;
import com.fennovel.android.api.images.RMUploadImageServices;
import com.fennovel.android.api.images.UpdateImageRequest;
import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.data.Constants;
import com.fennovel.android.fragments.CropToolFragment;
import com.fennovel.android.util.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CropToolActivity extends AppCompatActivity
{
	public static final String ARG_IMAGE_PATH = "image_path";
	public static final String ARG_IMAGE = "image";

	public String imagePath;
	@Bind(R.id.pager)
	public ViewPager mViewPager;
	@Bind(R.id.crop_tool_tabs)
	public TabLayout mTabs;
	JSONObject[] ratioSettings;
	String[] ratioKeys;
	ProgressDialog progressDialog;
	/**
	 * One-shot flag: when it is true, the next saveCropValue call stores nothing and sets it back
	 * to false.
	 */
	public boolean disableSaveCrop = false;
	int currentPage;
	public Bitmap result;

	/**
	 * Crop rectangles keyed by ratio key; a later save for the same key replaces the earlier one.
	 */
	private Hashtable<String, RectF> cropRects = new Hashtable<String, RectF>();
	private CropCollectionPagerAdapter pagerAdapter;
	private UploadImageResponse uploadImage;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_tool);
		imagePath = this.getIntent().getStringExtra(ARG_IMAGE_PATH);
		uploadImage = this.getIntent().getParcelableExtra(ARG_IMAGE);

        // A missing or unreadable file gives null, and the activity closes before any page is
        // built.
        Bitmap bmp = CropToolActivity.loadBitmap(imagePath);
        if (bmp == null)
        {
            finish();
            return;
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;


        // Fit the image to the screen width, keeping its aspect ratio
        if(width<uploadImage.width) {
            // Example: a screen 1080 wide and an image of 2160 by 1440 give a ratio of 0.666…, so
            // the height becomes 720 and the width 1080. The new size is written back into
            // uploadImage, so the crops sent on save are measured against these scaled dimensions.
            double ratio = (double) uploadImage.height / (double) uploadImage.width;
            uploadImage.height = (int)(ratio * width);
            uploadImage.width= width;
        }
		result = Bitmap.createScaledBitmap(bmp, uploadImage.width, uploadImage.height, false);
		// createScaledBitmap hands back the source itself when the size is unchanged, so the
		// original is recycled only when a separate bitmap was returned.
		if (result != bmp)
			bmp.recycle();

		setSupportActionBar((Toolbar) ButterKnife.findById(this, R.id.toolbar));
		try
		{
			JSONObject settings = Constants.getPostImageSettings(this);
			JSONObject ratios = settings.getJSONObject("ratios");
			Iterator<String> iterator = ratios.keys();
			// Each entry's "order" is used as its index into both arrays, so the orders must be
			// distinct values from 0 up to one less than the number of ratios. An order at or past
			// that count throws outside this catch.
			ratioSettings = new JSONObject[ratios.length()];
			ratioKeys = new String[ratios.length()];

			while (iterator.hasNext())
			{
				String key = iterator.next();
				JSONObject entry = ratios.getJSONObject(key);
				ratioSettings[entry.getInt("order")] = entry;
				ratioKeys[entry.getInt("order")] = key;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Binding comes after the toolbar lookup and before mViewPager and mTabs are first used
		// below.
		ButterKnife.bind(this);
		// The adapter hands out these same instances, so getFragments().get(i) is the page for
		// ratioKeys[i].
		pagerAdapter = new CropCollectionPagerAdapter(getSupportFragmentManager(), createFragments(uploadImage));

		mViewPager.setAdapter(pagerAdapter);
		currentPage = 0;
		mViewPager.setCurrentItem(currentPage);

		mTabs.setTabTextColors(getResources().getColorStateList(R.color.tab_text_color));

		mTabs.setupWithViewPager(mViewPager);
		mViewPager.addOnPageChangeListener(new CropPageChangeListener(this, mTabs));

		if (Build.VERSION.SDK_INT >= 21)
		{
			getSupportActionBar().setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
            mTabs.setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
		}

	}

	/**
	 * Reads the actual crop rectangle from the page at position and stores it under that page's
	 * ratio key. If the page's crop view does not exist yet, nothing is stored and any earlier
	 * value is kept.
	 */
	public void saveCropValue(int position)
	{
		if (disableSaveCrop)
		{
			disableSaveCrop = false;
			return;
		}
		CropToolFragment cropToolFragment = pagerAdapter.getFragments().get(position);

		if (cropToolFragment.getCropImageView() != null)
		{
			RectF cropR = cropToolFragment.getCropImageView().getActualCropRect();

			cropRects.put(ratioKeys[position], cropR);
		}

	}

	private List<CropToolFragment> createFragments(UploadImageResponse image)
	{
		List<CropToolFragment> fragments = new ArrayList<CropToolFragment>();
		for (int i = 0; i < ratioSettings.length; i++)
		{
			CropToolFragment cropToolFragment = CropToolFragment.newInstance(image, i);
			fragments.add(cropToolFragment);
		}
		return fragments;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.saveMenu:
			{
				progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.saving_));
				// The last ratio's rectangle is read straight from its page here, replacing any
				// stored value, before all ratios are collected.
				CropToolFragment lastCropToolFragment = pagerAdapter.getFragments().get(ratioKeys.length - 1);
				if (lastCropToolFragment.getCropImageView() != null)
				{
					RectF lastActualCropRect = lastCropToolFragment.getCropImageView().getActualCropRect();
					cropRects.put(ratioKeys[ratioKeys.length - 1], lastActualCropRect);
				}

				UpdateImageRequest updateImageRequest = new UpdateImageRequest();
				updateImageRequest.id = uploadImage.id;
				updateImageRequest.image = uploadImage.image_original_url;
				updateImageRequest.status = "local";

				// LinkedHashMap keeps the crops in ratioKeys order, which is the settings' "order"
				// value.
				LinkedHashMap<String, ImageCrop> manualImageCrops = new LinkedHashMap<String, ImageCrop>();

				for (String ratioKey : ratioKeys)
				{
					RectF cropRect = cropRects.get(ratioKey);
					if (cropRect != null)
					{
						Utils.Log("RATIO: " + ratioKey + " TOP: " + cropRect.top + " RIGHT: " + cropRect.right + " LEFT: " + cropRect.left + " BOTTOM: " + cropRect.bottom);
						ImageCrop imageCrop = new ImageCrop();

						imageCrop.imgHeight = uploadImage.height;
						imageCrop.imgWidth = uploadImage.width;
						// Edges are truncated to ints, and width and height are float differences
						// truncated afterwards. Example: left 10.7 and right 310.2 give left 10
						// and width 299.
						imageCrop.top = (int) cropRect.top;
						imageCrop.left = (int) cropRect.left;
						imageCrop.width = (int) (cropRect.right - cropRect.left);
						imageCrop.height = (int) (cropRect.bottom - cropRect.top);

						manualImageCrops.put(ratioKey, imageCrop);
					}else
					{
						// A ratio with no stored rectangle is logged and left out of the request;
						// the save still goes ahead.
						Utils.printOrSendLog("RATIO: '" + ratioKey + "' is null.");
					}
				}
				updateImageRequest.manualImageCrops = manualImageCrops;

				Utils.Log("\nimage\n" + uploadImage.toString());
				Utils.Log("\nimage width: " + uploadImage.width + " height:" + uploadImage.height);
				Utils.Log("\ndata\n" + updateImageRequest.toString());
				RMUploadImageServices upload = RebelfitAdapter.getRestAdapter(false).create(RMUploadImageServices.class);
				upload.update(uploadImage.id, updateImageRequest, new CropUploadCallback(this));
			}
			break;

			case android.R.id.home:
			{
				finish();

			}
			break;

		}

		return super.onOptionsItemSelected(item);
	}

	public String[] getRatiosKeys()
	{
		return ratioKeys;
	}

	/**
	 * Opens and closes the file only to check that it can be read. Any IOException, such as a
	 * missing file, returns null without decoding, and decodeFile can also return null for data it
	 * cannot decode.
	 */
	private static Bitmap loadBitmap(String imagePath)
	{
		Bitmap bmp = null;
		boolean fileFound = false;
		try
		{
			FileInputStream stream = new FileInputStream(imagePath);
			stream.close();
			fileFound = true;
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		if (fileFound)
		{
			bmp = BitmapFactory.decodeFile(imagePath);
		}

		return bmp;

	}

	/**
	 * Serves the prebuilt fragment list. The page count and the titles come from ratioSettings, so
	 * the list and that array must have the same length.
	 */
	public class CropCollectionPagerAdapter extends FragmentPagerAdapter
	{

		private final List<CropToolFragment> fragments;

		public CropCollectionPagerAdapter(FragmentManager fm, List<CropToolFragment> fragments)
		{
			super(fm);
			this.fragments = fragments;

		}

		@Override public CharSequence getPageTitle(int position)
		{

			// If a ratio entry has no "title", the tab title stays empty.
			String title = "";

			try
			{
				title = ratioSettings[position].getString("title");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return title;
		}

		@Override public Fragment getItem(int position)
		{
			Utils.Log("getItem(" + position + ") = " + ratioSettings[position]);
			return fragments.get(position);
		}

		@Override public int getCount()
		{
			return ratioSettings.length;
		}

		public List<CropToolFragment> getFragments()
		{
			return fragments;
		}

	}
}
