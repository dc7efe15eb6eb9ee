/*
 * Shows one crop step in CropToolActivity's pager. Each page takes the ratio key at its position
 * in activity.getRatiosKeys(), written as WIDTHxHEIGHT, and shows the activity's result bitmap in
 * a CropImageView locked to that ratio. It preloads the stored crop for that key from the upload
 * response. The last page gets the save menu and the others the crop_tool menu, whose next item
 * saves this page's crop through the activity and moves the pager on. All of this uses the
 * activity reference set in onAttach.
 */
package com.fennovel.android.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.fennovel.android.R;
import com.fennovel.android.activities.post.CropToolActivity;
import com.fennovel.android.api.images.ImageCrop;
import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.util.Utils;

public class CropToolFragment extends BaseFragment {


    private CropToolActivity activity;
    CropImageView cropImageView;
    private int position = 0;

    private UploadImageResponse response;


    public static CropToolFragment newInstance(UploadImageResponse response, int position) {

        CropToolFragment mStackFragment = new CropToolFragment();

        Bundle args = new Bundle();
        args.putParcelable("IMAGE", response);
        args.putInt("POSITION", position);


        mStackFragment.setArguments(args);

        return mStackFragment;
    }


    @Override
    public void onAttach(Activity activity) {

        if (activity instanceof CropToolActivity)
            this.activity = (CropToolActivity) activity;
        super.onAttach(activity);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The last ratio key gets the save menu: with three keys, position 2 inflates R.menu.save
        // and positions 0 and 1 inflate R.menu.crop_tool.
        if (position == activity.getRatiosKeys().length - 1) {
            inflater.inflate(R.menu.save, menu);
        } else {
            inflater.inflate(R.menu.crop_tool, menu);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.next:
                // disableSaveCrop is lowered only around saveCropValue(position) and is left true
                // afterwards.
                activity.disableSaveCrop = false;
                activity.saveCropValue(position);
                activity.disableSaveCrop = true;
                if (position < activity.getRatiosKeys().length) {
                    activity.mViewPager.setCurrentItem(position + 1);
                }
                break;
        }

        // Returning true marks every item as handled here.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_crop_tool, container, false);

        response = getArguments().getParcelable("IMAGE");
        // position is set here, not in onCreate, so it keeps its default of 0 until the view
        // exists.
        position = getArguments().getInt("POSITION");
        Utils.Log("onCreateView Position: " + position);
        // A key such as "4x3" splits into "4" and "3", giving width 4 and height 3 below.
        // Integer.valueOf throws NumberFormatException if either part is not an integer.
        String[] items = activity.getRatiosKeys()[position].split("x");


        cropImageView = new CropImageView(getActivity());
        cropImageView.setImageBitmap(activity.result);


        int width = Integer.valueOf(items[0]);
        int height = Integer.valueOf(items[1]);

        Utils.Log("The ratio: " + TextUtils.join(",", items));


        cropImageView.setAspectRatio(width, height);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cropImageView.setLayoutParams(params);

        // The cast requires the root of fragment_crop_tool to be a RelativeLayout; the crop view
        // is added to it and fills the parent.
        RelativeLayout layout = (RelativeLayout) rootView;


        layout.addView(cropImageView);

        cropImageView.setVisibility(View.VISIBLE);


        CropOverlayView mCropOverlayView = ButterKnife.findById(rootView, R.id.CropOverlayView);

        // Only the stored crop for this page's own ratio key is applied to the overlay.
        for (String name : activity.getRatiosKeys()) {
            Utils.Log("DRAWING CROP: " + name);
            ImageCrop crop = response.manual_image_crops.get(name);
            Utils.Log("The CROP: " + crop);
            if (crop != null && name.equals(activity.getRatiosKeys()[position])) {
                // Stored crops are left, top, width and height: for example left 10, top 20, width
                // 100 and height 50 become Rect(10, 20, 110, 70).
                Rect rect = new Rect(crop.left, crop.top, crop.left + crop.width, crop.top + crop.height);
                mCropOverlayView.setBitmapRect(rect);
                mCropOverlayView.resetCropOverlayView();
            }
        }


        return rootView;
    }


    /**
     * Returns null until onCreateView has built the view.
     */
    public CropImageView getCropImageView() {
        return cropImageView;
    }


    @Override
    public String getFragmentTrackerName() {
        return "Crop Tool";
    }
}
