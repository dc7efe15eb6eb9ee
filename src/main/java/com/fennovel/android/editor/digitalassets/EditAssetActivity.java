package com.fennovel.android.editor.digitalassets;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.activities.post.AddImageDialogFragment;
import com.fennovel.android.api.images.AssetResponse;

/**
 * Hosts EditAssetFragment. With an "asset" extra it edits that asset; without one it first asks
 * for an image from the gallery or the camera, and the new asset is made from it.
 */
public class EditAssetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_activity);

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.layout_add_asset);
        }

        // After recreation the fragment manager restores the fragment or the picker.
        if (savedInstanceState == null) {
            AssetResponse.Asset asset = getIntent().getParcelableExtra(EditAssetFragment.ARG_ASSET);
            if (asset != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment1, EditAssetFragment.newInstance(asset))
                        .commit();
            } else {
                AddImageDialogFragment.newInstance(AddImageDialogFragment.ImageType.ASSET)
                        .show(getSupportFragmentManager(), "");
            }
        }
    }

    /**
     * Called by AddImageDialogFragment with the picked or taken image; the form for the new asset
     * opens on it.
     */
    public void fetchMedia(Uri imageUri) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment1, EditAssetFragment.newInstance(imageUri))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
