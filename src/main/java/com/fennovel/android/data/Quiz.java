/*
 * Holds a quiz attached to a post as Gson-mapped fields, with its data, questions, answers,
 * results and images as inner classes. Quiz goes into a Parcel by writing its five scalar fields
 * in a fixed order and then its QuizData as one Serializable value. The Parcel constructor reads
 * them back in that same order, so the two methods must always change together. The inner classes
 * write their own fields one by one in writeToParcel, but the quiz's own round trip goes through
 * Java serialization of QuizData.
 */
package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Quiz extends CallToAction implements Parcelable, Serializable {
    /**
     * Creator that the Parcelable contract needs in order to rebuild a Quiz from a Parcel.
     */
    public static final Parcelable.Creator<Quiz> CREATOR = new QuizCreator();
    @Expose
    public int id;          // Quiz ID
    /**
     * Held as a double to match the JSON created_at value, and written to the Parcel as a double
     * as well.
     */
    @Expose @SerializedName("created_at")
    public double createdAt;
    @Expose @SerializedName("roar_id")
    public int roarId;
    @Expose @SerializedName("site_id")
    public int siteId;
    @Expose
    public int type;
    @Expose
    public QuizData data;

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later value. The
     * cast expects the Serializable that comes back to be a QuizData.
     */
    public Quiz(Parcel in) {
        id = in.readInt();
        createdAt = in.readDouble();
        roarId = in.readInt();
        siteId = in.readInt();
        type = in.readInt();
        data = (QuizData) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are flattened into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeDouble(createdAt);
        dest.writeInt(roarId);
        dest.writeInt(siteId);
        dest.writeInt(type);
        // data goes in its Serializable form, which also carries its questions and results.
        dest.writeSerializable(data);
    }

    @Override
    public String toString() {
        return "Quiz{" +
                "id=" + id +
                ", createdAt=" + createdAt +
                ", roarId=" + roarId +
                ", siteId=" + siteId +
                ", type=" + type +
                ", data=" + data +
                '}';
    }

    /**
     * Payload of the quiz: its type, site, post and title, plus lists of questions and results.
     */
    public class QuizData implements Parcelable, Serializable {
        @Expose
        public int type;
        @Expose @SerializedName("site_id")
        public int siteId;
        @Expose
        public List<QuestionItem> questions;
        @Expose
        public List<ResultItem> results;
        @Expose @SerializedName("post_id")
        public long postId;
        @Expose
        public String title;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeInt(this.siteId);
            dest.writeLong(this.postId);
            // writeList passes each element through Parcel's generic value writer, so QuestionItem
            // and ResultItem elements are written as Parcelables.
            dest.writeList(this.questions);
            dest.writeList(this.results);
        }

        @Override
        public String toString() {
            return "QuizData{" +
                    "type=" + type +
                    ", siteId=" + siteId +
                    ", questions=" + questions +
                    ", results=" + results +
                    ", postId=" + postId +
                    '}';
        }

    }

    /**
     * One question: an optional image, its display order, its description and the answers offered
     * for it.
     */
    public class QuestionItem implements Parcelable, Serializable {
        @Expose
        public QuizImage image;
        @Expose
        public int order;
        @Expose
        public List<Answers> answers;
        @Expose
        public String description;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores the class name ahead of the fields, and writes a null marker
            // when image is null.
            dest.writeParcelable(this.image, flags);
            dest.writeInt(this.order);
            dest.writeString(this.description);
            dest.writeList(this.answers);
        }

        @Override
        public String toString() {
            return "QuestionItem{" +
                    "order=" + order +
                    ", answers=" + answers +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    /**
     * One answer choice, with an optional image, its text and an int result value taken from the
     * JSON.
     */
    public class Answers implements Parcelable, Serializable {
        @Expose
        public QuizImage image;
        @Expose
        public String description;
        @Expose
        public int result;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.image, flags);
            dest.writeString(this.description);
            dest.writeInt(this.result);
        }

    }

    /**
     * One possible outcome of the quiz, with an image, a description and a title.
     */
    public class ResultItem implements Parcelable, Serializable {


        @Expose
        public QuizImage image;
        @Expose
        public String description;
        @Expose
        public String title;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.image, flags);
            dest.writeString(this.description);
            dest.writeString(this.title);
        }

    }

    /**
     * Image reference holding an id and two URLs, mapped from the JSON keys 300x and 600x.
     */
    public class QuizImage implements Parcelable, Serializable {
        @Expose @SerializedName("image_id")
        public int imageId;
        @Expose @SerializedName("300x")
        public String image300x;
        @Expose @SerializedName("600x")
        public String image600x;


        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imageId);
            dest.writeString(this.image300x);
            dest.writeString(this.image600x);
        }

    }

}
