/*
 * Adapter over a list of site maps keyed by "title", "logo" and "siteid". Each row is inflated
 * from site_spinner_row with the title and, when present, the logo URL; the site id serves both as
 * item id and as the key for getPosition.
 */
package com.fennovel.android.views;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;
import java.util.Map;

public class SiteAdapter extends BaseAdapter {

    Context context;
    /**
     * Each map must hold an Integer under "siteid" and Strings under "title" and "logo"; other
     * types fail the casts below.
     */
    ArrayList<Map<String, Object>> items;


    public SiteAdapter(Context context, ArrayList<Map<String, Object>> items) {
        
    	this.context = context;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // how the view will appear when dropped down
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call; convertView is not reused.
        View row = inflater.inflate(R.layout.site_spinner_row, parent, false);
        
        TextView spinnerBarTextView =  (TextView)ButterKnife.findById(row, R.id.spinner_site_title);
        spinnerBarTextView.setText((String) this.items.get(position).get("title"));
        
        // for icon
        SimpleDraweeView spinnerBarImageView =  (SimpleDraweeView)ButterKnife.findById(row, R.id.spinner_site_icon);
        
        String imageUrl = (String) this.items.get(position).get("logo");

        // Only load logos when we have a valid URL
        if (!Utils.isEmpty(imageUrl)){
	    	// Rows without a logo URL leave the image view at its layout default.
	    	spinnerBarImageView.setImageURI(Uri.parse(imageUrl));
        }

        return row;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }
    
   
 	/**
 	 * Linear scan for the first item whose siteid equals value, returning its index or -1; for ids
 	 * [7, 12], value 12 gives 1 and value 5 gives -1.
 	 */
 	public int getPosition(int value) {
  	   for(int i=0;i<this.items.size();i++)
  	      if( ((Integer)this.items.get(i).get("siteid")).intValue() == value )
  	          return i;
  	    return -1;
    }

    @Override
    public long getItemId(int position) {
        return ((Integer) this.items.get(position).get("siteid")).intValue();
    }

}
