/*
 * Horizontal row showing a logo, a stats label and a value, built by inflating its own layout into
 * itself. The constructor applies optional XML attributes. The setters later overwrite the same
 * views, and setBottomDividerVisible swaps the text area's background.
 */
package com.fennovel.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;

public class PostStatsSocialView extends LinearLayout {

    @Bind(R.id.logo) ImageView logo;
    @Bind(R.id.statsName) TextView statsName;
    @Bind(R.id.statsValue) TextView statsValue;
    @Bind(R.id.textLayout) ViewGroup textLayout;

    public PostStatsSocialView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this view. This must
        // come before ButterKnife.bind, which looks them up.
        inflater.inflate(R.layout.post_stats_social_vew, this, true);
        ButterKnife.bind(this);

        // Indices 0, 1 and 2 are positions in the PostStatsSocialView styleable array. Each
        // attribute is applied only when it is present, so whatever the inflated layout sets stays
        // otherwise.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PostStatsSocialView, 0, 0);

        Drawable logoBtn = a.getDrawable(0);
        if (logoBtn != null)
            logo.setImageDrawable(logoBtn);

        CharSequence label = a.getString(1);
        if (label != null)
            statsName.setText(label);

        CharSequence value = a.getString(2);
        if (value != null)
            statsValue.setText(value);

        // Recycling is only safe after all three values have been read.
        a.recycle();
        setOrientation(HORIZONTAL);
    }

    public void setStatsName(String name){
        statsName.setText(name);
    }

    public void setStatsValue(String value){
        statsValue.setText(value);
    }

    public void setLogo(Drawable image){
        logo.setImageDrawable(image);
    }

    public void setBottomDividerVisible(boolean visible) {
        // True draws the row background drawable. False replaces it with the plain section colour.
        if (visible)
            textLayout.setBackgroundResource(R.drawable.post_stats_feature_row_bg);
        else
            textLayout.setBackgroundColor(getResources().getColor(R.color.post_stats_section_bg));
    }

}
