/*
 * Shows a pager of images taken from an HTML description passed in the "HTMLdescription" extra.
 * onCreate parses the HTML with Jsoup and makes one SlideshowElement for each element of class
 * "item" that has an img. It keeps the list in a field and gives the same list to
 * ViewPhotoAdapter, so pager index and list index match. A pagination label starts at the first
 * page. The toolbar share button opens SharePostDialogFragment for the image on the current page,
 * and up closes the activity.
 */
package com.fennovel.android.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.fragments.SharePostDialogFragment;
import com.fennovel.android.fragments.adapters.ViewPhotoAdapter;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SlideShowActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.photo_pager)
    ViewPager mSlideShowPager;
    @Bind(R.id.pagination)
    TextView page;
    @Bind(R.id.toolbar_share)
    ImageView share;

    ViewPhotoAdapter adapter;

    /**
     * Filled once in onCreate; onClick indexes it with the pager's current item.
     */
    private ArrayList<SlideshowElement> slides;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_show);

        // setStatusBarColor only exists from Lollipop on, so older devices keep their default
        // status bar.
        if (Utils.hasLollipop()) {
            getWindow().setStatusBarColor(Color.BLACK);
        }

        // Binding must come after setContentView so the views exist, and before mToolbar and share
        // are used below.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);

        share.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        String description = bundle.getString("HTMLdescription");

        // Every carousel item that contains an image becomes a slide
        ArrayList<SlideshowElement> slides = new ArrayList<SlideshowElement>();
        Document htmlDocument = Jsoup.parse(description);
        // Jsoup finds "item" elements at any depth of the parsed document, in document order.
        Elements bodyElements = htmlDocument.getElementsByClass("item");

        for (int i = 0; i < bodyElements.size(); i++) {
            SlideshowElement slideshowElement = new SlideshowElement();
            // Position is the item's index among all items, not among slides. With items 0 and 2
            // holding images and item 1 not, the slides get positions 0 and 2.
            slideshowElement.setPosition(i);

            Elements image = bodyElements.get(i).getElementsByTag("img");

            // Items without an img produce no slide, and only the first img's src is used.
            if (image.size() != 0) {
                String srcURL = image.get(0).attr("src");
                slideshowElement.setImageUrl(srcURL);
                Elements caption = bodyElements.get(i).getElementsByClass("carousel-description");

                if(caption.size() > 0 ){
                    // Each description block is read in turn, so when several have a p or an
                    // h2/h3, the last block's values win.
                    for (int j = 0; j < caption.size(); j++) {
                        // The first p's inner HTML, markup included, is stored as the source.
                        if(caption.get(j).getElementsByTag("p").size() > 0) {
                            String toCaption = caption
                                    .get(j)
                                    .getElementsByTag("p")
                                    .get(0)
                                    .html();
                            slideshowElement.setSource(toCaption);
                        }

                        // The first h2 or h3 in document order becomes the caption.
                        if (caption.get(j).select("h2, h3").size() > 0) {
                            String sourceText = caption
                                    .get(j)
                                    .select("h2, h3")
                                    .get(0)
                                    .html();
                            slideshowElement.setCaption(sourceText);
                        }
                    }
                }
                slides.add(slideshowElement);
            }
        }

        this.slides = slides;

        adapter = new ViewPhotoAdapter(this, slides);
        mSlideShowPager.setAdapter(adapter);
        // With three slides the label reads "1 of 3". SlideShowPageListener, given this activity,
        // receives later page changes.
        page.setText("1 of " + adapter.getCount());

        mSlideShowPager.setOnPageChangeListener(new SlideShowPageListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // True is returned for every item, so no menu selection reaches the default handling.
        return true;
    }

    public class SlideshowElement {
        private String imageUrl;
        private String caption;
        private String source;
        private int position;
        private Bitmap bitmap;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    @Override
    public void onClick(View v) {
        // The current slide's image URL is passed twice, as both arguments after the dialog title.
        SharePostDialogFragment sharePostDialogFragment = SharePostDialogFragment.newInstance("Share this image",
                slides.get(mSlideShowPager.getCurrentItem()).getImageUrl(),
                slides.get(mSlideShowPager.getCurrentItem()).getImageUrl());
        sharePostDialogFragment.show(getSupportFragmentManager(), "");
    }
}
