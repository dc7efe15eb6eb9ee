/*
 * Keeps Java-serialized objects and JPEG bitmaps in the app's private files directory. The file
 * name is a prefix plus the key's hashCode. Store methods return that file name, or null on
 * failure. Recover methods return null when the file is absent or unreadable. The two prefixes
 * separate the namespaces, so the same key can name both an object and an image, and each has its
 * own remove method.
 */
package com.fennovel.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fennovel.android.MyApp;
import com.fennovel.android.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class ObjectDiskCacher {

    public static final String FILE_PREFIX ="serialized_";
    public static final String FILE_IMAGE_PREFIX ="cache_image_";

    /**
     * Opening in private mode replaces any earlier file for the same key. An object that cannot be
     * serialized raises an IOException, which is reported and turned into a null result.
     */
    public static String storeObject(Object objectToWrite, String key) {

        if (objectToWrite==null) return null;

        Context ctx = MyApp.getApp().getApplicationContext();
        String fileName = null;
        FileOutputStream fileStream = null;

        try {
            // The key is reduced to its hashCode, e.g. "abc" gives 96354 and the file
            // "serialized_96354". Keys with equal hashCodes therefore share one file.
            fileName = FILE_PREFIX + Integer.toString(key.hashCode());
            fileStream =  ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutput out= new ObjectOutputStream(fileStream);
            out.writeObject(objectToWrite);

            out.close();
            fileStream.close();

        }
        catch(IOException | NullPointerException  e) {
            Utils.printOrSendException(e);
            fileName = null;
        }
        finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileName;
    }


    /**
     * Writes the bitmap as JPEG at quality 80. JPEG keeps no alpha, so transparent pixels do not
     * survive a round trip.
     */
    public static String storeBitmap(Bitmap b, String key) {

        if (b==null) return null;

        Context ctx= MyApp.getApp().getApplicationContext();
        String fileName=null;
        FileOutputStream fos = null;

        try {
            // Uses the same hashCode naming as storeObject, but under the image prefix, e.g. "abc"
            // gives "cache_image_96354".
            fileName = FILE_IMAGE_PREFIX+Integer.toString(key.hashCode());
            fos =  ctx.openFileOutput(fileName, Context.MODE_PRIVATE);

            b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        }
        catch (IOException | NullPointerException e) {
            Utils.printOrSendException(e);
            fileName = null;
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileName;
    }

    /**
     * Reads nothing from the file; it only builds a file Uri when the image file exists, so
     * callers get null for a key never stored.
     */
    public static Uri recoverBitmapUri(String key) {

        Context ctx = MyApp.getApp().getApplicationContext();
        Uri uri;
        String fileName;

        try {
            fileName = FILE_IMAGE_PREFIX + Integer.toString(key.hashCode());
            File mFile = ctx.getFileStreamPath(fileName);

            if (mFile == null || !mFile.exists()) return null;

            uri = Uri.fromFile(mFile);

        } catch (IllegalArgumentException e) {
            Utils.Log(e.getMessage());
            removeObject(key);

            return null;
        } catch(NullPointerException  e) {
            Utils.printOrSendException(e);

            return null;
        }

        return uri;
    }

    /**
     * A missing file raises FileNotFoundException, an IOException, so an absent key is logged and
     * yields null rather than failing. A stored class that no longer matches also fails as an
     * IOException and returns null.
     */
    public static Object recoverObject(String key) {

        Context ctx = MyApp.getApp().getApplicationContext();
        String fileName;

        ObjectInput in=null;
        FileInputStream fileStream=null;

        Object output = null;

        try {
            fileName = FILE_PREFIX + Integer.toString(key.hashCode());
            fileStream = ctx.openFileInput(fileName);
            in = new ObjectInputStream(fileStream);

            output = in.readObject();

            in.close();
            fileStream.close();

        } catch (IllegalArgumentException e) {
            Utils.Log(e.getMessage());
            // The stored file is deleted here, so a later store for the same key starts fresh.
            removeObject(key);

            return null;
        } catch(IOException | ClassNotFoundException e) {
            Utils.Log("Object not recovered from disk: "+e.getMessage());

            return null;
        } catch(NullPointerException  e) {
            Utils.printOrSendException(e);

            return null;
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    Utils.Log(e.getMessage());
                }
            }
        }

        return output;
    }


    /**
     * deleteFile returns false when no file exists, so removing an absent key only logs false.
     */
    public static void removeBitmapObject(String key) {

        Context ctx= MyApp.getApp().getApplicationContext();
        String fileName;

        if (ctx!=null) {
            fileName=FILE_IMAGE_PREFIX+Integer.toString(key.hashCode());

            Utils.Log(String.format("Cache object '%s'(%s) deleted: %b", key, fileName, ctx.deleteFile(fileName)));
        }
    }

    public static void removeObject(String key) {

        Context ctx = MyApp.getApp().getApplicationContext();
        String fileName;

        if (ctx != null) {
            fileName = FILE_PREFIX + Integer.toString(key.hashCode());

            Utils.Log(String.format("Cache object '%s'(%s) deleted: %b", key, fileName, ctx.deleteFile(fileName)));
        }
    }

    public static boolean implementsInterface(Object myObj, Class myInterface) {
        // Class.isInstance returns false for a null object, so this never throws for a null myObj.
        return myInterface.isInstance(myObj);
    }

}
