/*
 * Pager adapter that shows a list of images, either read-only or editable. In read-only mode,
 * pages come from the slides list of URI strings, each shown in a bare SimpleDraweeView. In
 * editable mode, pages come from uriStrings, each either a local content URI or a remote string.
 * These pages are inflated with remove, add, change and video buttons, and the hosting activity
 * must implement View.OnClickListener. Changes to either list call notifyDataSetChanged, and
 * getItemPosition forces every page to be rebuilt.
 */
package com.fennovel.android.views;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.util.BitmapUtils;
import com.fennovel.android.util.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Backing list for read-only mode; it is the caller's own list, also returned by getSlides.
     */
    private final ArrayList<String> slides;
    private final FragmentActivity activity;
    /**
     * Backing list for editable mode; it is filled only through addUriString and shortened by
     * removeItem.
     */
    private final ArrayList<UriString> uriStrings ;
    /**
     * Points at the remove button of the most recently instantiated editable page, not necessarily
     * the page on screen.
     */
    Button removeImageButton;
    private boolean isEditable = false;
    private Button videoButton;

    public GalleryPagerAdapter(FragmentActivity activity, ArrayList<String> slides) {
        this.activity = activity;
        this.slides = slides;
        uriStrings = new ArrayList<>();
    }

    public GalleryPagerAdapter(FragmentActivity activity, ArrayList<String> slides, boolean isEditable) {
        this.activity = activity;
        this.slides = slides;
        this.isEditable = isEditable;
        uriStrings = new ArrayList<>();
    }

    /**
     * Queries the media store orientation column for the URI; returns -1 when there is no cursor
     * or not exactly one row, otherwise the stored value.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor == null) {
            return -1;
        }
        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();

        return orientation;
    }

    /**
     * A remote string wins when both are given; when both are null nothing is added, but listeners
     * are still notified.
     */
    public void addUriString(String inetUriString, Uri localUri)
    {
        if(inetUriString != null) {
            uriStrings.add(new UriString(inetUriString));
        } else if(localUri != null) {
            uriStrings.add(new UriString(localUri));
        }
        notifyDataSetChanged();
    }
    public void addSlide(String image) {
        slides.add(image);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSlides() {
        return slides;
    }

    @Override
    public int getCount() {
        // Which list backs the pager depends on isEditable, which is fixed at construction.
        if(isEditable)
            return uriStrings.size();
        else
            return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(activity);

        View item;
        if (isEditable) {
            item = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.new_post_image, null);

            SimpleDraweeView imageView = (SimpleDraweeView) ButterKnife.findById(item, R.id.imageViewAdd);
            removeImageButton = (Button) ButterKnife.findById(item, R.id.buttonRemoveImage);
            // Tagging the buttons with the position lets click handlers tell which page a button
            // belongs to.
            removeImageButton.setTag(position);
            removeImageButton.setOnClickListener((View.OnClickListener) activity);

            Button addImageButton = (Button) ButterKnife.findById(item, R.id.buttonAddMediaonPager);
            addImageButton.setOnClickListener((View.OnClickListener) activity);

            Button changeImageButton = (Button) ButterKnife.findById(item, R.id.buttonChangeMediaonPager);
            changeImageButton.setTag(position);
            changeImageButton.setOnClickListener(new GalleryButtonClickListener(removeImageButton, addImageButton));

            // Local URIs are opened through the content resolver and decoded by
            // BitmapUtils.rotateBitmapFromStream; a read failure is only logged, leaving the page
            // without an image.
            if(uriStrings.get(position).getlocalUri() != null) {/* Uri type */
                Uri bitmapUri = uriStrings.get(position).getlocalUri();
                try {
                    String filePath = bitmapUri.toString();
                    imageView.setImageBitmap(
                            BitmapUtils.rotateBitmapFromStream(activity.getContentResolver().openInputStream(Uri.parse(filePath)), filePath, 400, 400, true, false).bitmap);
                    imageView.setTag(uriStrings.get(position).getlocalUri());
                } catch (IOException e) {
                    Utils.printOrSendLog(e.getMessage());
                }
            } else { /* Server Uri type */

                // Remote entries are loaded from the URI string; an empty string leaves the image
                // blank, and the tag records the string either way.
                String uriString = uriStrings.get(position).getinetUriString();
                imageView.setTag(uriString);
                if(!Utils.isEmpty(uriString)) {
                    imageView.setImageURI(Uri.parse(uriString));
                }
            }
            // Like removeImageButton, this ends up holding the last instantiated page's button,
            // which setVideos toggles.
            videoButton = (Button)ButterKnife.findById(item, R.id.buttonVideo);

            ((ViewPager) container).addView(item, 0);
        } else {
            ((ViewPager) container).addView(view, 0);
            // A null slide entry gives an empty page.
            if(slides != null && slides.get(position)!=null)
                view.setImageURI(Uri.parse(slides.get(position)));
            item = view;
        }

        return item;
    }

    /**
     * Removes only from the editable list and does nothing in read-only mode; the page itself goes
     * away when the pager rebuilds.
     */
    public void removeItem(ViewPager container, int position, RelativeLayout view) {
        if(isEditable){
            uriStrings.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * POSITION_NONE makes the pager destroy and re-create every page after notifyDataSetChanged,
     * so the position tags are refreshed.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    /**
     * Needs instantiateItem to have run in editable mode first, since both buttons are set there;
     * it affects only the most recently instantiated page.
     */
    public void setVideos(boolean hasVideos) {
        if(hasVideos) {
            removeImageButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.VISIBLE);
        }else {
            removeImageButton.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Holds either a local content URI or a remote URI string, never both; each constructor and
     * setter clears the other field, and isUri reports whether the local one is set.
     */
    public static class UriString
    {
        private Uri localUri;
        private String inetUriString;
        private boolean isLocal;
        public UriString(String inetUriString){
            this.inetUriString = inetUriString;
            this.localUri = null;
            isLocal = false;
        }
        public UriString(Uri localUri){
            this.inetUriString = null;
            this.localUri = localUri;
            isLocal = true;
        }

        public void setUri(String inetUriString){
            this.inetUriString = inetUriString;
            this.localUri = null;
            isLocal = false;
        }
        public boolean isUri(){
            return isLocal;
        }
        public void setUri(Uri localUri){
            this.inetUriString = null;
            this.localUri = localUri;
            isLocal = true;
        }

        public  Uri getlocalUri(){
            return localUri;
        }
        public String getinetUriString(){
            return inetUriString;
        }
    }
}
