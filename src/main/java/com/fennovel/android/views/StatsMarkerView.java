/*
 * Chart marker popup for the highlighted entry. Candle entries show only their high value; other
 * entries show "date: value", with the date taken from an attached series or timeline item and the
 * value styled by a highlight span. The offsets centre the popup above the marker point.
 */
package com.fennovel.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;
import com.fennovel.android.R;
import com.fennovel.android.api.stats.StatsSeriesResponse;
import com.fennovel.android.api.stats.StatsTimelineResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({ "ViewConstructor", "SimpleDateFormat" }) public class StatsMarkerView extends MarkerView {
	private TextAppearanceSpan   highlightSpan;
	private TextView 			 contentView;
	private final SimpleDateFormat 	 dateFormat;
    private final Calendar calendar = 
    		Calendar.getInstance();
	
	public StatsMarkerView(Context context, int layoutResource, String filter) {
		super(context, layoutResource);
		// The filter chooses the pattern: "hour" uses the hour highlight format, any other value
		// the date format; a null filter throws here.
		dateFormat = new SimpleDateFormat(getContext().getString(filter.equals("hour")? 
				R.string.stats_chart_hour_format_hightlight : R.string.stats_chart_date_format_hightlight));
		highlightSpan = new TextAppearanceSpan(getContext(), R.style.stats_hightlight_popup_value);
        contentView =  (TextView)ButterKnife.findById(this, R.id.tvContent);
	}
	
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" }) @Override public void refreshContent(Entry e, int dataSetIndex) {
		
		if (e instanceof CandleEntry){
			CandleEntry ce = (CandleEntry)e;
			contentView.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
			
		} else {
			String date = "";
			if (e.getData() != null){
				if (e.getData() instanceof StatsSeriesResponse.SeriesItem){
					StatsSeriesResponse.SeriesItem item = ((StatsSeriesResponse.SeriesItem) e.getData());
					calendar.setTimeInMillis(item.ts);
				} else {
					// Any data that is not a series item is treated as a timeline item; other
					// types throw ClassCastException.
					StatsTimelineResponse.TimelineItem item = ((StatsTimelineResponse.TimelineItem) e.getData());
					// Timeline timestamps are in seconds and are widened to long before
					// multiplying, so 1,500,000,000 becomes 1,500,000,000,000 ms without int
					// overflow.
					calendar.setTimeInMillis(((long)item.timestamp) * 1000l);		
				}
				date = dateFormat.format(calendar.getTime()) + ": ";
			}
			String value = Utils.formatNumber(e.getVal(), 0, true);
			SpannableString str = new SpannableString(date + value);
			// The span covers only the value: with the date "Jan 5: " (7 characters) and the value
			// "1,234", it runs from 7 to 12.
			int valueInitCharPos = date.length(); 
			int valueEndCharPos = valueInitCharPos + value.length();
			str.setSpan(highlightSpan, valueInitCharPos, valueEndCharPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentView.setText(str );
		}
			

	}

	@Override public int getXOffset() {
		// centered on marker
		return -(getWidth() / 2);
	}
	
    @Override
    public int getYOffset() {
        // top the layout
        return -getHeight();
    }
}
