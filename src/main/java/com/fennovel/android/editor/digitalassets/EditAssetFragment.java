/*
 * Edits the metadata of an existing asset, or creates one from a picked image Uri, and saves it to
 * the server. The argument set by one of the two newInstance factories decides the mode: an asset
 * fills the form from its fields, while a Uri only previews the image. Tags live in two parallel
 * structures, the tags list and the tag views in predicateFilterLayout, linked by an index stored
 * on each view. On save, an existing asset goes to updateAsset, while a new one passes through
 * UploadImageTask, which uploads the image and then calls addAsset with the same
 * SaveAssetCallback.
 */
package com.fennovel.android.editor.digitalassets;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.images.AssetResponse;
import com.fennovel.android.api.images.RMUploadImageServices;
import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.api.images.UploadUrlMainImageRequest;
import com.fennovel.android.fragments.BaseFragment;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.FileUtils;
import com.fennovel.android.util.FrescoUtils;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.views.PredicateView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class EditAssetFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Argument key for an existing asset; the Uri factory uses the separate key "uri", and
     * onCreateView reads both.
     */
    public static final String ARG_ASSET = "asset";
    private AssetResponse.Asset asset;
    @Bind(R.id.image)
    SimpleDraweeView mImage;
    @Bind(R.id.image_title)
    EditText imageTitle;
    @Bind(R.id.image_file_name)
    EditText imageFileName;
    @Bind(R.id.image_alt_text)
    EditText imageAltText;
    @Bind(R.id.image_source)
    EditText imageSource;
    @Bind(R.id.image_add_tag)
    EditText imageAddTag;
    @Bind(R.id.predicate_filter_layout)
    PredicateView predicateFilterLayout;
    /**
     * Index the next tag will occupy in tags; it grows with every added tag and is never reset, so
     * a view's stored counter equals its position in the list.
     */
    private int tagCounter;
    private RMUploadImageServices uploadService;
    /**
     * Tag strings in the order added; removed tags are overwritten with a marker value rather than
     * deleted, which keeps the stored indexes valid.
     */
    private ArrayList<String> tags;
    /**
     * Source image for a new asset, read from the "uri" argument; it is turned into a file path
     * only when saving.
     */
    private Uri imageUri;

    public static EditAssetFragment newInstance(AssetResponse.Asset asset) {
        EditAssetFragment fragment = new EditAssetFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_ASSET, asset);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance(Uri assetUrl) {
        EditAssetFragment fragment = new EditAssetFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", assetUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Service for the upload, add and update requests, created once per fragment instance.
        uploadService = FennoVelRequestUtils.getRestAdapter().create(RMUploadImageServices.class);
        tags = new ArrayList<String>();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Arguments may hold either key; the missing one reads as null.
        if (getArguments() != null) {
            asset = getArguments().getParcelable(ARG_ASSET);
            imageUri = getArguments().getParcelable("uri");
        }
        View v = inflater.inflate(R.layout.fragment_edit_asset, container, false);
        ButterKnife.bind(this, v);
        // An asset argument wins over a Uri: the form is filled from the asset and the Uri is not
        // loaded.
        if (asset != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.title_edit_asset));
            }
            loadImage(Uri.parse(asset.thumbnails.origin));
            imageTitle.setText(asset.imageTitle);
            imageFileName.setText(asset.filename);
            imageAltText.setText(asset.altText);
            imageSource.setText(asset.sourceInfo);
            // Each stored tag goes through addTag, so duplicates are dropped and each view gets
            // its index just as typed tags do.
            if (asset.tags != null && asset.tags.length > 0) {
                for (String tag : asset.tags) {
                    addTag(tag);
                }
            }
        } else if (imageUri != null) {
                loadImage(imageUri);
            }
        // Enter on key-down commits the typed text as a tag; key-up and other keys return false so
        // the field still handles them.
        imageAddTag.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //A key has been pressed down.  Let's see if it was the enter key
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        addTag(null);
                        return true;
                    }
                }
                return false;
            }
        });
    return v;
}

    private void loadImage(Uri uri) {
        // The screen width is passed as the postprocessor's height argument.
        int height = FrescoUtils.getWidthScreen(getActivity());
        ImageRequest requestHttps = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(new FrescoUtils.HeightVariablePostprocessor(height)).build();
        // Passing the current controller lets the builder reuse it rather than create a new one on
        // every load.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestHttps)
                .setControllerListener(FrescoUtils.getAdjustableControllerListener(mImage))
                .setOldController(mImage.getController())
                .build();
        mImage.setController(controller);
    }


    /**
     * Adds a tag to the list and a clickable view for it; a null argument means the text is taken
     * from imageAddTag, which is cleared once the tag is added.
     */
    void addTag(String tag) {
        Utils.Log("addtagbuttonpressed");
        if (tag == null) {
            tag = imageAddTag.getText().toString();
        }
        // Only the exact empty string and exact duplicates are rejected; a removed tag is stored
        // as the marker, so the same text can be added again.
        if (!tag.equals("") && !tags.contains(tag)) {
            final TextView textView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.template_tag_textview, null);
            // Display is capped at 30 trimmed characters: a 35-character tag shows its first 30
            // plus "...", while the list keeps the full text.
            if (tag.trim().length() > 30) {
                textView.setText(tag.trim().subSequence(0, 30) + "...");
            } else {
                textView.setText(tag);
            }
            textView.setOnClickListener(this);
            // The view remembers its index in tags, which onClick uses to mark the entry removed.
            textView.setTag(R.layout.template_tag_textview, tagCounter);
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(1000);
            AnimationSet animation = new AnimationSet(false);
            animation.addAnimation(fadeIn);
            textView.setAnimation(animation);
            textView.setVisibility(View.VISIBLE);
            // Counter and list must advance together; adding to one without the other would break
            // the index link.
            tagCounter++;
            predicateFilterLayout.addView(textView, new PredicateView.LayoutParams(10, 10));
            tags.add(tag);
            imageAddTag.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the default action bar elevation on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.save, menu);
    }

    /**
     * Copies the form fields into the asset, creating a blank one in add mode, then saves; true is
     * returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.saveMenu:
                boolean isNew = false;
                // When editing, oldAsset refers to the same object as asset, so the update sends
                // the values copied in just below.
                final AssetResponse.Asset oldAsset = asset;
                if (asset == null) {
                    asset = new AssetResponse.Asset();
                }
                // A zero id selects the upload-then-add path; any other id selects updateAsset.
                isNew = asset.id == 0;
                asset.imageTitle = imageTitle.getText().toString();
                asset.altText = imageAltText.getText().toString();
                asset.sourceInfo = imageSource.getText().toString();
                asset.filename = imageFileName.getText().toString();
                // Tags are copied in insertion order; entries marked as removed are left out.
                ArrayList<String> array = new ArrayList<String>();
                for (int i = 0; i < tags.size(); i++) {
                    if (!tags.get(i).equals("??!¡¡!!¡¡!¿¿")) {
                        array.add(tags.get(i));
                    }
                }
                asset.tags = array.toArray(new String[array.size()]);

                final boolean isNewFinal = isNew;
                final SaveAssetCallback cb = new SaveAssetCallback(this);
                if (isNewFinal) {
                    // The Uri becomes a path that UploadImageTask treats either as an http(s)
                    // address or as a local file.
                    String path = FileUtils.getPath(getActivity(), imageUri);
                    (new UploadImageTask(getActivity(), path, cb)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    uploadService.updateAsset(oldAsset.id, oldAsset, cb);
                }
                break;
        }
        return true;
    }

    @Override
    public String getFragmentTrackerName() {
        // The name switches once save has created an asset.
        return asset == null ? "Add asset" : "Edit asset";
    }

    // Clicking a tag fades it out and marks it as removed
    @Override
    public void onClick(View v) {
        v.getId();
        // Views without this key are ignored.
        if (v.getTag(R.layout.template_tag_textview) != null) {
            // Turning off clicks first stops repeat taps on a tag during its one-second fade.
            v.setClickable(false);
            Animation fadeIn = new AlphaAnimation(1, 0);
            fadeIn.setInterpolator(new AccelerateInterpolator());
            fadeIn.setDuration(1000);
            Animation animation = new AnimationSet(false);
            ((AnimationSet)animation).addAnimation(fadeIn);
            ((AnimationSet)animation).setAnimationListener(new HideOnAnimationEndListener(this, v));
            v.startAnimation(animation);
            int position;
            String tagString = v.getTag(R.layout.template_tag_textview).toString();
            position = Integer.parseInt(tagString);
            // The entry is overwritten, not removed, so later tags keep their stored indexes; with
            // tags [a, b, c], removing b leaves c at index 2.
            tags.set(position, "??!¡¡!!¡¡!¿¿");
        }

    }

    // Deletes the temporary image copies that were uploaded
    void deleteTempFiles() {
        // tempFiles stays null until the upload task records a temporary path.
        if (tempFiles != null) {
            for (String path : tempFiles) {
                new File(path).delete();
            }
        }
    }


    /**
     * Uploads the new asset's image while a progress dialog is shown, then registers the asset
     * with addAsset.
     */
    private final class UploadImageTask extends AsyncTask<String, Void, UploadImageResponse> {

        /**
         * Holds the context weakly so the task does not keep it alive; the dialog is built from it
         * in onPreExecute.
         */
        private final WeakReference<Context> contextRef;
        private final retrofit.Callback<AssetResponse.Asset> callback;
        private String imagePath;

        private ProgressDialog progressDialog;

        private UploadImageTask(Context context, String imagePath, retrofit.Callback<AssetResponse.Asset> callback) {
            this.contextRef = new WeakReference<Context>(context);
            this.imagePath = imagePath;
            this.callback = callback;
        }

        @Override
        protected final void onPreExecute() {
            progressDialog = new ProgressDialog(contextRef.get());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.uploading_image_please_wait));
            progressDialog.show();
        }

        @Override
        protected final UploadImageResponse doInBackground(String ... params) {
            UploadImageResponse response = null;
            if (imagePath != null) {
                // Remote addresses are sent as a URL request; anything else is read as a local
                // file.
                if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                    try {
                        response = uploadService.upload(new UploadUrlMainImageRequest(imagePath , "local"));
                    } catch (RetrofitError e) {
                        response = null;
                    }
                } else {
                    File file = new File(imagePath);
                    try {
                        response = uploadService.upload(new TypedFile("image/*", file));
                    } catch (RetrofitError e) {
                        response = null;
                    }
                    // Paths under either temporary directory prefix are recorded for
                    // deleteTempFiles; other files are left alone.
                    String tmpDirPath = Environment.getExternalStorageDirectory() + "/"+ MyApp.getApp().getApplicationContext().getString(R.string.tmp_directory_name) + "/tmp-";
                    String tmpDirPath2 = Environment.getExternalStorageDirectory() + "/.fennovelTemp/";
                    // Remember temporary copies so they can be deleted later
                    if (imagePath.startsWith(tmpDirPath) || imagePath.startsWith(tmpDirPath2)) {
                        if (tempFiles == null) {
                            tempFiles = new ArrayList<String>();
                        }
                        tempFiles.add(imagePath);
                    }
                }

            }
            return response;
        }

        @Override
        public final void onPostExecute(UploadImageResponse response) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success the server's id and thumbnails are copied into asset before addAsset; on
            // a null response the callback is never called.
            if (response != null) {
                asset.id = (int) response.id;
                asset.thumbnails = response.thumbnails;
                uploadService.addAsset(asset, callback);
            }
        }
    }
    /**
     * Paths of temporary image copies, added by UploadImageTask and read by deleteTempFiles.
     */
    ArrayList<String> tempFiles;

}
