/*
 * Hosts one EditFragment for an image and returns the edited result to its caller. onCreate
 * creates the fragment from the image path and cover-flag extras, or finds the existing one by tag
 * after recreation. Save asks the fragment to crop. When that call returns false, the cropped
 * bitmap is written to a temporary file, and its path is returned along with the caller's char
 * position. An annotate request from the fragment runs a CropToAnnotateTask, and a successful
 * result under ANNOTATE_REQ_CODE is loaded back into the fragment from its URI.
 */
package com.fennovel.android.activities.post;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.fennovel.android.R;
import com.fennovel.android.activities.post.annotate.AnnotateToolActivity;
import com.fennovel.android.fragments.EditFragment;
import com.fennovel.android.util.Utils;

@SuppressWarnings("deprecation")
public class ImageEditorActivity extends AppCompatActivity implements EditFragment.OnActionListener
{

    public static final String ARG_IMAGE_PATH = "image_path";
    public static final String TAG_EDIT_FRAGMENT = "edit_fragment";
    public static final String ARG_IS_COVER_IMAGE = "is_cover_image";
    public static final String ARG_CHAR_POSITION = "char_position";
    EditFragment editFragment;
    private int charPosition;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(this.getResources().getBoolean(R.bool.portrait_only)){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.onefragment_activity);
        // The value is -1 when the caller sent no position, and it is passed back unchanged in the
        // result.
        charPosition = this.getIntent().getIntExtra(ARG_CHAR_POSITION, -1);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        FragmentManager frgMan = getSupportFragmentManager();
        // Only a fresh start adds the fragment. After recreation the fragment manager has already
        // restored it, so adding it again would create a second copy.
        if (savedInstanceState == null)
        {
            editFragment = EditFragment.newInstance(this.getIntent().getStringExtra(ARG_IMAGE_PATH), this.getIntent().getBooleanExtra(ARG_IS_COVER_IMAGE, false));
            frgMan.beginTransaction().add(R.id.fragment1, editFragment, TAG_EDIT_FRAGMENT).commit();

        } else
        {
            editFragment = (EditFragment) frgMan.findFragmentByTag(TAG_EDIT_FRAGMENT);
        }

    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_post_image_editor, menu);

        return super.onCreateOptionsMenu(menu);

    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            this.finish();
        } else if (id == R.id.ic_action_save)
        {

            // A true result keeps the activity open with no result set; only false goes on to save
            // and finish.
            if (editFragment.crop())
            {
                return super.onOptionsItemSelected(item);
            }

            if (editFragment != null)
            {
                Intent rIntent = new Intent();

                rIntent.putExtra(ARG_IMAGE_PATH,
                        Utils.getTemporalBitmapFilePath(editFragment.getCroppedImage()));

                rIntent.putExtra(ARG_CHAR_POSITION, charPosition);
                setResult(RESULT_OK, rIntent);
            }
            this.finish();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            if (requestCode == ANNOTATE_REQ_CODE)
            {
                editFragment.setImageFromUri(data.getData());
            }

        }
    }


    public static final int ANNOTATE_REQ_CODE = 2238;

    @Override public void onOpenAnnotateTool(AnnotateToolActivity.Mode mode)
    {
        ProgressDialog progressDialog;
        // The dialog is passed to the task instead of being dismissed here.
        progressDialog = ProgressDialog.show(this, "", "Preparing image...");
        CropToAnnotateTask task = new CropToAnnotateTask(this, mode, progressDialog);
        task.execute();
    }
}
