/*
 * Loads one image file into an editor screen. It hooks the crop, rotate, filter, annotate and
 * reset controls to listener objects, and each listener is handed this fragment. newInstance packs
 * the path and a cover-image flag into the arguments, and onCreate reads them back. onCreateView
 * then binds the views, decodes the file into mImageView, hides the crop button for cover images,
 * and builds the filter thumbnails from the image that is now shown. onAttach requires the host
 * activity to implement OnActionListener. crop() acts on the package-visible cropRequested flag by
 * clicking the crop button.
 */
package com.fennovel.android.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.edmodo.cropper.CropImageView;
import com.fennovel.android.R;
import com.fennovel.android.activities.post.annotate.AnnotateToolActivity;
import com.fennovel.android.util.ImageFiltersUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.OnTouchClickCustom;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Image editor fragment: crop, rotate, filters and annotation tools.
 */
public class EditFragment extends BaseFragment {

    /**
     * The host activity implements this callback to open the annotation tool in a given mode.
     * onAttach stores the host as listener.
     */
    public interface OnActionListener {
        public void onOpenAnnotateTool(AnnotateToolActivity.Mode mode);
    }

    @Bind(R.id.cropImageView)
    public CropImageView mCropImageView;

    @Bind(R.id.imageView)
    public ImageView mImageView;

    @Bind(R.id.rotate)
    public ImageButton mRotateButton;

    @Bind(R.id.fx)
    public ImageButton mFxButton;

    @Bind(R.id.filters_layout)
    public View mFiltersLayout;

    @Bind(R.id.bw_thumb)
    public ImageView mBwThumb;

    @Bind(R.id.color_invert_thumb)
    public ImageView mInvertThumb;

    @Bind(R.id.vignette_thumb)
    public ImageView mVignetteThumb;

    @Bind(R.id.original_thumb)
    public ImageView mOriginalThumb;

    @Bind(R.id.sepia_thumb)
    public ImageView mSepiaThumb;

    @Bind(R.id.temperature_thumb)
    public ImageView mTemperatureThumb;

    @Bind(R.id.separatorFilter)
    public View mSeparatorFilters;

    @Bind(R.id.annotateText)
    public ImageButton mAnnotateBtnText;

    @Bind(R.id.annotateBrush)
    public ImageButton mAnnotateBtnBrush;

    @Bind(R.id.cropButton)
    public ImageButton mCropButton;

    /**
     * onCreate replaces this value with the "image_path" argument.
     */
    private String imagePath = "";
    /**
     * Package-visible flag read by crop(). A pending crop is carried out only while it is true.
     */
    boolean cropRequested = false;
    OnActionListener listener;
    private boolean isCoverImage;

    /**
     * The keys "image_path" and "is_cover_image" must match the ones onCreate reads. Creating the
     * fragment any other way leaves getArguments() null.
     */
    public static EditFragment newInstance(String imgPath, boolean isCoverImage) {
        EditFragment fragment = new EditFragment();
        Bundle args = new Bundle();
        args.putString("image_path", imgPath);
        args.putBoolean("is_cover_image", isCoverImage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement the callback, the cast fails. It is rethrown with a
            // message naming the activity and the required interface.
            listener = (OnActionListener)activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + OnActionListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This assumes the arguments bundle exists, which newInstance guarantees.
        imagePath = getArguments().getString("image_path");
        isCoverImage = getArguments().getBoolean("is_cover_image");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_editor, container, false);

        // Binding has to happen before any @Bind field below is used, because those fields are
        // null until then.
        ButterKnife.bind(this, rootView);

        // decodeBitmap returns null for a path that cannot be opened. In that case setImageBitmap
        // leaves the view empty.
        mImageView.setImageBitmap(decodeBitmap(imagePath));

        mCropButton.setOnClickListener(new EditCropToggleListener(EditFragment.this));

        // Cover images get no crop button, so crop() can still click it, but the user cannot see
        // it.
        if (isCoverImage) {
            mCropButton.setVisibility(View.GONE);
        }else {
            mCropButton.setVisibility(View.VISIBLE);
        }

        mFxButton.setOnClickListener(new FiltersToggleClickListener(this));

        mRotateButton.setOnClickListener(new RotateImageClickListener(this));

        // One touch listener instance is shared by the rotate button and the two annotate buttons.
        OnTouchClickCustom onTouchListener = new OnTouchClickCustom(getResources(), R.color.fennovel_gray_normal);

        mRotateButton.setOnTouchListener(onTouchListener);
        mAnnotateBtnText.setOnTouchListener(onTouchListener);
        mAnnotateBtnText.setOnClickListener(new AnnotateTextClickListener(EditFragment.this));
        mAnnotateBtnBrush.setOnTouchListener(onTouchListener);
        mAnnotateBtnBrush.setOnClickListener(new AnnotateDrawingClickListener(this));

        mOriginalThumb.setOnClickListener(new ResetImageClickListener(EditFragment.this));

        mBwThumb.setOnClickListener(new GrayScaleFilterClickListener(EditFragment.this));
        mInvertThumb.setOnClickListener(new InvertFilterClickListener(EditFragment.this));
        mVignetteThumb.setOnClickListener(new VignetteFilterClickListener(EditFragment.this));
        mSepiaThumb.setOnClickListener(new SepiaFilterClickListener(EditFragment.this));
        mTemperatureThumb.setOnClickListener(new TemperatureFilterClickListener(EditFragment.this));
        // This runs last because the thumbnails are derived from whatever drawable mImageView
        // holds after the decode above.
        refreshThumbnails();
        return rootView;
    }

    /**
     * Returns a bitmap of whatever mImageView currently shows, by converting its drawable through
     * Utils.
     */
    public Bitmap getCroppedImage() {
        return Utils.drawableToBitmap(mImageView.getDrawable());
    }

    /**
     * This only swaps the displayed image. The thumbnails keep showing the previous one until
     * refreshThumbnails is called.
     */
    public void setImageFromUri(Uri uri) {
        mImageView.setImageURI(uri);
    }

    /**
     * Returns true only when a crop was requested and the crop button is bound. It does not reset
     * cropRequested.
     */
    public boolean crop() {
        // perform the pending crop, if one was requested
        if (cropRequested && mCropButton != null) {

            // performClick runs the EditCropToggleListener attached in onCreateView, as if the
            // user had tapped the button.
            mCropButton.performClick();

            return true;
        }
        return false;
    }

    /**
     * All six thumbnails come from a single bitmap of the current image. The "original" thumb
     * shows it unchanged, and each of the other five gets one ImageFiltersUtils filter. The
     * grayscale and vignette filters also take the activity.
     */
    final void refreshThumbnails() {
        Bitmap orgBmp = Utils.drawableToBitmap(mImageView.getDrawable());
        mOriginalThumb.setImageBitmap(orgBmp);
        mBwThumb.setImageBitmap(ImageFiltersUtils.getGrayScale(orgBmp, getActivity()));
        mInvertThumb.setImageBitmap(ImageFiltersUtils.getInvert(orgBmp));
        mVignetteThumb.setImageBitmap(ImageFiltersUtils.getVignette(orgBmp, getActivity()));
        mSepiaThumb.setImageBitmap(ImageFiltersUtils.getSepia(orgBmp));
        mTemperatureThumb.setImageBitmap(ImageFiltersUtils.getTemperature(orgBmp));
    }


    // creates and returns a Bitmap from an image path, or null if the file can't be opened
    private static Bitmap decodeBitmap(String bitmapPath) {

        // This stays null when the stream cannot be opened.
        Bitmap bitmap = null; //original full size
        try {
            // check if path exist
            FileInputStream fis = new FileInputStream(bitmapPath);
            // The stream is opened only to test that the path can be read, then closed at once. A
            // missing file raises FileNotFoundException, which is an IOException, so it ends in
            // the catch below.
            fis.close();
            // create bitmap
            bitmap = BitmapFactory.decodeFile(bitmapPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public String getFragmentTrackerName() {
        // This is a fixed label that identifies the screen to BaseFragment's tracking.
        return "Image Editor Fragment";
    }
}
