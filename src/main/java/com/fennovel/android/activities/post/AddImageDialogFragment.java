/*
 * Offers three sources for an image: the gallery, the camera, or the assets library. newInstance
 * stores the ImageType in the arguments, and onCreateDialog reads it back to set the labels and to
 * hide or hand off the library row. onClick combines the chosen source with the type to pick a
 * RequestCode, then starts the picker. onActivityResult routes each code to the host activity,
 * which must be an EditPostActivity for cover and body codes and an EditAssetActivity for asset
 * codes. A camera capture is written to photoOutputUri, which is saved across recreation and
 * cleared once handed over.
 */
package com.fennovel.android.activities.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.images.AssetResponse;
import com.fennovel.android.data.NewPostImage;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.editor.digitalassets.DigitalAssetsActivity;
import com.fennovel.android.editor.digitalassets.EditAssetActivity;
import com.fennovel.android.fragments.BaseDialogFragment;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.OnTouchClickCustom;
import com.fennovel.android.util.frontend.RMStyle;

import java.io.File;

public class AddImageDialogFragment extends BaseDialogFragment
        implements View.OnClickListener {

    /**
     * Each code pairs an image source with an ImageType, and onActivityResult depends on all eight
     * being distinct. Only cover and body have library codes.
     */
    public class RequestCode {
        public static final int CONTENT_IMAGE_FROM_GALLERY = 200;
        public static final int CONTENT_TAKE_PICTURE = 201;
        public static final int COVER_IMAGE_FROM_GALLERY = 202;
        public static final int COVER_TAKE_PICTURE = 203;
        public static final int COVER_FROM_ASSETS_LIBRARY = 204;
        public static final int CONTENT_FROM_ASSETS_LIBRARY = 205;
        public static final int ASSET_FROM_GALLERY = 206;
        public static final int ASSET_TAKE_PICTURE = 207;
    }

    public enum ImageType {COVER, BODY, ASSET}

    /**
     * Defaults to BODY, but onCreateDialog overwrites it from the arguments, so instances must be
     * built with newInstance.
     */
    private ImageType imageType = ImageType.BODY;

    /**
     * File the camera app writes to. It is set just before the capture intent starts, read when
     * the result returns, then reset to null; onSaveInstanceState keeps it across recreation.
     */
    private Uri photoOutputUri;

    /**
     * A static method that creates the dialog
     *
     * @return the instance of the dialog
     */
    public static AddImageDialogFragment newInstance(ImageType imageType) {
        AddImageDialogFragment dialog = new AddImageDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the type survives fragment recreation, which a plain field set
        // on the instance would not.
        args.putSerializable("arg_image_type", imageType);
        dialog.setArguments(args);
        return dialog;
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // DialogFragment builds its dialog in onCreateDialog before onCreateView runs, so
        // getDialog() is already set here.
        getDialog().setCanceledOnTouchOutside(true);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the camera target when the activity was destroyed while the camera app was
            // open. Without this, the capture result would be logged as "Output file empty." and
            // dropped.
            photoOutputUri = (Uri) savedInstanceState.getParcelable("photo_output_uri");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_image, null);

        builder.setView(view);

        TextView galleryPhotoLabel = ButterKnife.findById(view, R.id.lbl_gallery_photo);
        TextView takePhotoLabel = ButterKnife.findById(view, R.id.lbl_take_photo);

        this.imageType = (ImageType)  getArguments().getSerializable("arg_image_type");

        // Only COVER changes the labels; BODY and ASSET keep the layout's default texts.
        if (this.imageType == ImageType.COVER) {
            galleryPhotoLabel.setText(R.string.add_cover_from_gallery);
            takePhotoLabel.setText(R.string.add_cover_from_camera);
        }

        LinearLayout addTakePhoto = ButterKnife.findById(view, R.id.add_take_photo);
        LinearLayout addGalleryPhoto = ButterKnife.findById(view, R.id.add_gallery_photo);
        LinearLayout addLibrary = ButterKnife.findById(view, R.id.add_library);

        addTakePhoto.setOnClickListener(this);
        addGalleryPhoto.setOnClickListener(this);

        // One OnTouchClickCustom instance, built with a color resource, is shared by both rows and
        // is also passed on for the library row.
        OnTouchClickCustom onTouchListener = new OnTouchClickCustom(getResources(),
                R.color.rebelmouselightgray);
        addTakePhoto.setOnTouchListener(onTouchListener);
        addGalleryPhoto.setOnTouchListener(onTouchListener);

        // When the library is disabled, nothing here touches addLibrary, so it keeps the
        // visibility set in the layout.
        if (WhiteLabelHelper.isAssetsLibraryEnabled()) {
            if (this.imageType == ImageType.ASSET) {
                ButterKnife.findById(view, R.id.separator_add_library)
                        .setVisibility(View.GONE);
                addLibrary.setVisibility(View.GONE);
            } else {
                // addLibrary gets no click or touch listener in this method; the row, the root
                // view and the shared touch listener are passed to AddLibraryCallback, which runs
                // once RebelUserInfo.isUserAdmin answers.
                RebelUserInfo.isUserAdmin(getActivity(), new AddLibraryCallback(this ,view , addLibrary, onTouchListener));
            }
        }

        return builder.create();
    }


    @Override public void onSaveInstanceState(Bundle outState) {
        // Stored so that a capture started before recreation can still be delivered afterwards.
        outState.putParcelable("photo_output_uri", photoOutputUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // -1 is only a placeholder: each branch that reaches the final startActivityForResult
        // assigns a real code, and the camera and default branches return early.
        int requestCode = -1;
        switch (view.getId()) {
            case R.id.add_gallery_photo:
                Intent newIntent = new Intent();
                if (Utils.hasKitKat()) {
                    newIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                } else {
                    newIntent.setType("image/*");
                    newIntent.setAction(Intent.ACTION_GET_CONTENT);
                }
                intent = Intent.createChooser(newIntent,
                        "Select Picture");
                // For example, imageType ASSET gives ASSET_FROM_GALLERY (206), while BODY falls
                // through to CONTENT_IMAGE_FROM_GALLERY (200).
                requestCode = this.imageType == ImageType.COVER ?
                        RequestCode.COVER_IMAGE_FROM_GALLERY :
                        this.imageType == ImageType.ASSET ?
                                RequestCode.ASSET_FROM_GALLERY :
                                RequestCode.CONTENT_IMAGE_FROM_GALLERY;
                break;
            case R.id.add_take_photo:
                if (Utils.hasCamera(getActivity())) {
                    // The camera branch starts its own activity and returns, because the file must
                    // exist and photoOutputUri must be set before launching.
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    File sdCard = null;
                    File rebelCacheFolder;
                    try {
                        sdCard = Environment.getExternalStorageDirectory();
                        String appDir = getString(R.string.tmp_directory_name);
                        rebelCacheFolder = new File(sdCard + "/" + appDir +
                                "/");
                        if (!rebelCacheFolder.exists()) {
                            rebelCacheFolder.mkdir();
                        }

                        // createTempFile adds a unique part between "photo" and ".jpg". It throws
                        // if the folder could not be created, and the catch below turns that into
                        // an alert.
                        File tempPhotoFile = File.createTempFile("photo",
                                ".jpg", rebelCacheFolder);
                        photoOutputUri = Uri.fromFile(tempPhotoFile);

                        // EXTRA_OUTPUT makes the camera write the full image to this file instead
                        // of returning it in the result intent. That is why the capture handlers
                        // read photoOutputUri and not data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
                        requestCode = this.imageType == ImageType.COVER ?
                                RequestCode.COVER_TAKE_PICTURE :
                                this.imageType == ImageType.ASSET ?
                                        RequestCode.ASSET_TAKE_PICTURE :
                                        RequestCode.CONTENT_TAKE_PICTURE;
                        startActivityForResult(intent, requestCode);
                    } catch (Exception e) {
                        Utils.printOrSendException(e);
                        // Cleared so that a later result cannot use a Uri whose file was never
                        // prepared.
                        photoOutputUri = null;
                        RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content),
                                R.string.please_check_sd_card_error_saving_image,
                                RMStyle.RMSnackbarStyle.ALERT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.camera_required, Toast.LENGTH_SHORT).show();
                }

                return;
            case R.id.add_library:
                intent = new Intent(getActivity(),
                        DigitalAssetsActivity.class);

                intent.putExtra("from", "editor");

                // Every type other than COVER, ASSET included, maps to
                // CONTENT_FROM_ASSETS_LIBRARY.
                requestCode = this.imageType == ImageType.COVER ?
                        RequestCode.COVER_FROM_ASSETS_LIBRARY :
                        RequestCode.CONTENT_FROM_ASSETS_LIBRARY;
                break;
            default:
                return;
        }

        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);

        // A cancelled or failed result leaves the dialog open, so the user can choose another
        // source.
        if (result == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery results carry the picked image's Uri in data.getData().
                case RequestCode.CONTENT_IMAGE_FROM_GALLERY:
                    ((EditPostActivity) getActivity()).fetchMedia(data.getData());
                    break;
                case RequestCode.CONTENT_TAKE_PICTURE:

                    // Camera results ignore data; the image is in the file named by
                    // photoOutputUri.
                    if (photoOutputUri == null) {
                        Utils.Log("Output file empty.");
                    } else {
                        ((EditPostActivity) getActivity()).handleImageBody(photoOutputUri);
                        // Reset after the hand-off so a later capture result without a fresh file
                        // cannot be mistaken for this one.
                        photoOutputUri = null;
                    }
                    break;
                case RequestCode.COVER_IMAGE_FROM_GALLERY:
                    ((EditPostActivity) getActivity()).fetchCoverMedia(data.getData());
                    break;
                case RequestCode.COVER_TAKE_PICTURE:
                    if (photoOutputUri == null) {
                        Utils.Log("Output file empty.");
                    } else {
                        // Cover captures are wrapped in a NewPostImage with a local Uri, while
                        // gallery covers go to fetchCoverMedia as a plain Uri.
                        NewPostImage postImage = new NewPostImage();
                        postImage.setLocalUri(photoOutputUri);
                        ((EditPostActivity) getActivity()).handleImageCover(postImage);
                        photoOutputUri = null;
                    }
                    break;
                case RequestCode.COVER_FROM_ASSETS_LIBRARY:
                    // DigitalAssetsActivity returns the chosen asset as a Parcelable under the
                    // "result" extra.
                    AssetResponse.Asset asset = data.getParcelableExtra("result");
                    ((EditPostActivity) getActivity()).fetchCoverMedia(asset);
                    break;
                case RequestCode.CONTENT_FROM_ASSETS_LIBRARY:
                    // The body gets the asset's original image, fetched as a remote image.
                    AssetResponse.Asset bodyAsset = data.getParcelableExtra("result");
                    ((EditPostActivity) getActivity()).fetchMedia(Uri.parse(bodyAsset.thumbnails.origin));
                    break;
                case RequestCode.ASSET_FROM_GALLERY:
                    ((EditAssetActivity) getActivity()).fetchMedia(data.getData());
                    break;
                case RequestCode.ASSET_TAKE_PICTURE:
                    if (photoOutputUri == null) {
                        Utils.Log("Output file empty.");
                    } else {
                        ((EditAssetActivity) getActivity()).fetchMedia(photoOutputUri);
                        photoOutputUri = null;
                    }
                    break;

            }
            // Reached for every RESULT_OK, including an unknown request code or a missing camera
            // Uri.
            dismiss();
        }
    }
}
