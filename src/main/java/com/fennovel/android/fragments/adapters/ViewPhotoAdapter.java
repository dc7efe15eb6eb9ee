/*
 * Feeds a slideshow pager: each page inflates a layout, loads the element's image through Fresco
 * and shows its caption and source below. A controller listener resizes the image view to the
 * screen width once the image size is known, and destroyItem removes the same root view that
 * instantiateItem added. Every data change rebuilds all pages.
 */
package com.fennovel.android.fragments.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.fennovel.android.R;
import com.fennovel.android.activities.SlideShowActivity;
import com.fennovel.android.util.Utils;

import java.util.List;

/**
 This class is used as an adapter for the photo gallery slide show activity.
 */

public class ViewPhotoAdapter extends PagerAdapter {

	Context context;

	List<SlideShowActivity.SlideshowElement> elements;

	private LayoutInflater inflater;

    public ViewPhotoAdapter(Context context, List<SlideShowActivity.SlideshowElement> elems) {
        this.context = context;

		inflater = LayoutInflater.from(context);
		elements = elems;
    }

	//POSITION_NONE makes the pager recreate its pages whenever the data changes
	@Override
	public int getItemPosition(Object object){
		return POSITION_NONE;
	}
    @Override
    public int getCount() {
		return elements.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root itself, so the slideshow layout's root must be a
        // RelativeLayout for the casts here and in destroyItem.
        return view == ((RelativeLayout) object);
    }

	@Override
    public Object instantiateItem(ViewGroup container, int position) {
		View root = inflater.inflate(R.layout.slideshow_layout, container, false);

		final SimpleDraweeView photoView = (SimpleDraweeView) root.findViewById(R.id.view_gallery_item);

		final SlideShowActivity.SlideshowElement slideShowElementData = elements.get(position);
		String url = slideShowElementData.getImageUrl();
		final Uri uri = Uri.parse(url);
		PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setAutoPlayAnimations(true)
				;
		final Context ctx = context;
		// resize the view to the screen width, keeping the ratio of landscape images
		controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
			@Override
			public final void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
											  @Nullable Animatable anim) {
				ImageInfo info = imageInfo;
				if (info == null) {
					return;
				}

				// The context must be an Activity, since the screen width comes from its window
				// manager.
				Display display = ((Activity)ctx).getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;

				// Square images become width by width; landscape ones keep their ratio, e.g. a
				// 2000x1000 image on a 1080 px wide screen gets height 1080 * 1000 / 2000 = 540.
				// Multiplying first matters: 1000 / 2000 alone would be 0.
				if (info.getHeight() == info.getWidth()) {
					photoView.getLayoutParams().width = width;
					photoView.getLayoutParams().height = width;
				} else {
					if (info.getWidth() > info.getHeight()) {
						photoView.getLayoutParams().width = width;
						photoView.getLayoutParams().height = (width * info.getHeight() / info.getWidth());
					} else if (info.getHeight() > info.getWidth()) {
						// Portrait images leave the layout size as inflated and request no new
						// layout.
						return;
					}
				}

				photoView.requestLayout();
			}

			@Override
			public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
				// Same sizing as for the final image, so the view takes its shape while a
				// lower-quality image is shown.
				ImageInfo info = imageInfo;
				if (info == null) {
					return;
				}
				Display display = ((Activity)ctx).getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				if (info.getHeight() == info.getWidth()) {
					photoView.getLayoutParams().width = width;
					photoView.getLayoutParams().height = width;
				} else {
					if (info.getWidth() > info.getHeight()) {
						photoView.getLayoutParams().width = width;
						photoView.getLayoutParams().height = (width * info.getHeight() / info.getWidth());
					} else if (info.getHeight() > info.getWidth()) {
						return;
					}
				}
				photoView.requestLayout();
			}

		});

		photoView.setController(controller.build());

		final TextView details = (TextView) root.findViewById(R.id.image_deatails);

		SpannableStringBuilder details_str = new SpannableStringBuilder("");

		// Caption and source are HTML; the source starts with a line break so it sits under the
		// caption, and an empty part is skipped, leaving empty text if both are.
		if (!Utils.isEmpty(slideShowElementData.getCaption())) {
			Spanned caption = Html.fromHtml(slideShowElementData.getCaption());
			details_str.append(caption);
		}

		if (!Utils.isEmpty(slideShowElementData.getSource())) {
			Spanned source = Html.fromHtml("<br>" + slideShowElementData.getSource());
			details_str.append(source);
		}

		details.setText(details_str);
		(container).addView(root);

		return root;
    }

	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the root returned by instantiateItem for this page.
		RelativeLayout view = (RelativeLayout) object;
        (container).removeView(view);
    }


}
