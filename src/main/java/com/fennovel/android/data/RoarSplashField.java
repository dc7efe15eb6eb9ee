/*
 * Splash image data for a post: a photo credit and up to three image sizes, each wrapping a URL.
 * The get methods walk from images to the size to its url, and return an empty string whenever a
 * step is null or empty, so callers test results for emptiness rather than for null. Parcelling
 * nests the same way, with each level writing its children through writeParcelable.
 */
package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennovel.android.util.Utils;

import java.io.Serializable;

public class RoarSplashField implements Parcelable, Serializable{

	private static final long serialVersionUID = 2851089025071844363L;
	public static final Parcelable.Creator<RoarSplashField> CREATOR = new RoarSplashFieldCreator();

	@Expose
	public PostImages images;
	
	@Expose
	@SerializedName("photo_credit")
	public String photoCredit;


	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records a null marker for a missing images object, and readParcelable
		// turns that back into null.
		dest.writeParcelable(images, flags);
		dest.writeString(photoCredit);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	public RoarSplashField(Parcel in) {
		// Reads in writeToParcel order, using the nested class's loader to find its creator.
		images    = in.readParcelable(PostImages.class.getClassLoader());
		photoCredit     = in.readString();
	}

	


	
	
	public static class Image implements Parcelable, Serializable{
		
		private static final long serialVersionUID = 5772905842453890736L;
		public static final Parcelable.Creator<Image> CREATOR = new RoarSplashFieldImageCreator();

		@Expose
		public String url;
		
	    protected Image(Parcel in) {
	    	url = in.readString();
		}
	    
		@Override
		public int describeContents() {
			return 0;
		}
		

	    @Override
	    public void writeToParcel (Parcel dest, int flags){
	    	dest.writeString(url);
	    }
	}
	
	public static class PostImages implements Parcelable, Serializable {
		
		private static final long serialVersionUID = -542043583014842803L;
		public static final Parcelable.Creator<PostImages> CREATOR = new RoarSplashFieldPostImagesCreator();
		
		@Expose
		public Image large;
		
		@Expose
		public Image medium;
		
		@Expose
		public Image small;
		
		protected PostImages(Parcel in) {
			// Reads large, medium and small in the order writeToParcel writes them; swapping two
			// would silently swap the sizes.
			large = in.readParcelable(Image.class.getClassLoader());
			medium = in.readParcelable(Image.class.getClassLoader());
			small = in.readParcelable(Image.class.getClassLoader());
		}

	    @Override
	    public void writeToParcel (Parcel dest, int flags){
	    	dest.writeParcelable(large, flags);
			dest.writeParcelable(medium, flags);
			dest.writeParcelable(small, flags);
		}
	    
	    
	    
		@Override
		public int describeContents() {
			return 0;
		}
	}

    public String getLarge(){
        // Example: when images is present but large.url is empty, this returns "", the same as
        // when images is null.
        if (images != null && images.large != null && !Utils.isEmpty(images.large.url)) {
            return images.large.url;
        }
        return "";
    }

    public String getMedium(){
        if (images != null && images.medium != null && !Utils.isEmpty(images.medium.url)) {
            return images.medium.url;
        }
        return "";
    }

    public String getSmall(){
        if (images != null && images.small != null && !Utils.isEmpty(images.small.url)) {
            return images.small.url;
        }
        return "";
    }
}
