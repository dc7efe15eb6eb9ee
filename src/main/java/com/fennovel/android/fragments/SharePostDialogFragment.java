/*
 * Shows a dialog that lists the apps able to take a plain-text send of a post's URL, and shares
 * the post through the app the user taps. newInstance stores the title, URL and image URL in the
 * arguments. onCreateDialog reads them back, builds the handler list once per fragment instance
 * and binds it to a grid through ShareHandlerAdapter. onItemClick sends three recognised package
 * names to dedicated helpers. Any other app gets an ACTION_SEND aimed at its exact activity, with
 * the URL shortened first unless the build is white-label.
 */
package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.async.ShortLinkAsync;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.PackageManagerUtils;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.SocialUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SharePostDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener{

    public static final String ACTION_SHARE = "com.fennovel.android.action_share";
    /**
     * Argument keys that newInstance writes and onCreateDialog reads back.
     */
    public static final String POST_TITLE = "post_title";
    public static final String POST_URL = "post_url";
    public static final String POST_IMAGE = "post_image";
    private String shareTitle;
    private String shareUrl;
    private String shareImage;
    /**
     * Ordered handler list, with preferred apps at the front and the rest after them. It is null
     * until loadShareHandlers runs, and the adapter holds this same list rather than a copy.
     */
    private LinkedList<PackageManagerUtils.HandlerApp> shareHandlers;
    private GridView shareGrid;
    private ShareHandlerAdapter shareAdapter;

    /**
     * Values go through the arguments Bundle so they survive when the system recreates the
     * fragment.
     */
    public static SharePostDialogFragment newInstance(String postTitle, String postUrl, String postImageUrl) {
        Bundle args = new Bundle();
        args.putString(POST_TITLE, postTitle);
        args.putString(POST_URL, postUrl);
        args.putString(POST_IMAGE, postImageUrl);
        SharePostDialogFragment fragment = new SharePostDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onStart sets this again, together with setCancelable, once the dialog exists.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View v = inflater.inflate(R.layout.dialog_custom_share, null);
        builder.setView(v);

        // A missing key yields null: the title view then shows empty text and the image is left
        // unset.
        shareTitle = getArguments().getString(SharePostDialogFragment.POST_TITLE);
        shareImage = getArguments().getString(SharePostDialogFragment.POST_IMAGE);
        shareUrl = getArguments().getString(SharePostDialogFragment.POST_URL);

        // The list is filled only once per instance. This must come after the argument reads,
        // because loadShareHandlers builds its query intent from shareUrl.
        if (Utils.isEmpty(shareHandlers))
            loadShareHandlers();

        TextView shareTitleView = ButterKnife.findById(v, R.id.textShareTitle);
        shareTitleView.setText(shareTitle);
        // Both a null and an empty image URL skip the image load.
        if (shareImage != null && !Utils.isEmpty(shareImage)) {
            SimpleDraweeView shareIconView = ButterKnife.findById(v, R.id.sharepostImage);
            shareIconView.setImageURI(Uri.parse(shareImage));
        }

        shareGrid = ButterKnife.findById(v, R.id.SharePostGridLayout);
        shareAdapter = new ShareHandlerAdapter(getActivity());
        shareAdapter.setData(shareHandlers);
        shareGrid.setAdapter(shareAdapter);
        shareGrid.setOnItemClickListener(this);

        return builder.create();
    }

    /**
     * Queries every activity that accepts a text/plain ACTION_SEND and orders them. Each preferred
     * match is pushed to the front, so preferred apps end up in reverse query order. For example,
     * query order [A preferred, B preferred, C other] gives A -> [A], B -> [B, A], C -> [B, A, C].
     * Other apps keep their query order at the end. Package names matching the regex are dropped,
     * and String.matches tests the regex against the whole name.
     */
    private void loadShareHandlers() {

        Intent sendIntent = PackageManagerUtils.getOpenURIIntent(shareUrl, "text/plain", Intent.ACTION_SEND, "title", "");
        ArrayList<PackageManagerUtils.HandlerApp> apps = PackageManagerUtils.getHandlersForIntent(sendIntent, getActivity());

        shareHandlers = new LinkedList();
        for (int x = 0; x < apps.size(); x++) {
            // The third check also needs the composer activity. That package's other activities
            // fall to the last branch and are kept unless they match the regex.
            if (apps.get(x).package_name.contains("com.google.android.apps.plus"))
                shareHandlers.addFirst(apps.get(x));
            else if (apps.get(x).package_name.contains("com.facebook.katana"))
                shareHandlers.addFirst(apps.get(x));
            else if (apps.get(x).package_name.contains("com.twitter.android") &&
                    apps.get(x).activity_name.contains("com.twitter.android.composer.ComposerActivity"))
                shareHandlers.addFirst(apps.get(x));
            else if (!apps.get(x).package_name.matches("com.fennovel.android.*.debug"))
                shareHandlers.add(apps.get(x));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The grid position is the index into the shared list.
        PackageManagerUtils.HandlerApp app = shareAdapter.getItem(i);
        if (app == null)
            return;
        if (app.package_name.contains("com.google.android.apps.plus")) {

            Intent googlePlusShareIntent = SocialUtils.getGPlusShareIntent(getActivity(), shareTitle, shareUrl);

            try {
                // If no activity takes the intent, the catch opens the web share page in a
                // browser, with shareUrl put in place of the <url> placeholder.
                startActivityForResult(googlePlusShareIntent, 0);
            } catch (ActivityNotFoundException anfe) {
                String pageUrl = "https://plus.google.com/share?url=<url>";
                String url = pageUrl.replace("<url>", shareUrl);
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } else if (app.package_name.contains("com.facebook.katana")) {
            SocialUtils.shareOnFacebook(getActivity(), shareTitle, shareUrl);
        }
        else if (app.package_name.contains("com.twitter.android") && app.activity_name.contains("com.twitter.android.composer.ComposerActivity")) {
            SocialUtils.shareOnTwitter(getActivity(), shareTitle, shareUrl);
        } else {
            // Shares the url it is given: the full shareUrl at once when shortening is skipped,
            // else the short one once the short-link task has made it, without holding the UI
            // thread.
            ShortLinkAsync.OnUrlShortenedListener share = new ShortLinkAsync.OnUrlShortenedListener() {
                @Override
                public void onUrlShortened(String url) {
                    // The dialog may have been closed while the short url was made.
                    if (!isAdded())
                        return;
                    // Targets the exact package and activity the user tapped, passes shareTitle
                    // for both text arguments, then closes the dialog.
                    PackageManagerUtils.openUriExternal(url, "text/plain", app.package_name, app.activity_name, Intent.ACTION_SEND, shareTitle, shareTitle, getActivity());
                    dismiss();
                }
            };

            // White-label builds skip shortening and call the listener at once, on the UI thread.
            if (!WhiteLabelHelper.isWhiteLabel()) {
                new ShortLinkAsync(share).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, shareUrl);
            } else {
                share.onUrlShortened(shareUrl);
            }
        }
    }

    static final class ViewHolder {
        public TextView titleView;
        public ImageView iconView;
    }

    /**
     * setData must come before the adapter is attached, because getCount, getItem and getView read
     * the list directly. Item ids are just positions.
     */
    public static class ShareHandlerAdapter extends BaseAdapter {

        private List<PackageManagerUtils.HandlerApp> data;
        private final Context context;

        public ShareHandlerAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<PackageManagerUtils.HandlerApp> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public PackageManagerUtils.HandlerApp getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows already carry a ViewHolder in their tag. The view lookups and the font
            // setup therefore run only when a row is first inflated.
            LinearLayout rowView = (LinearLayout) convertView;
            // reuse views
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = (LinearLayout) inflater.inflate(R.layout.dialog_custom_share_item, parent, false);
                // configure view holder
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.titleView = ButterKnife.findById(rowView, R.id.title_handler);
                viewHolder.iconView = ButterKnife.findById(rowView, R.id.icon_handler);
                RMFontUtils.setFont(context, viewHolder.titleView, FontVariants.DEFAULT_FONT);
                rowView.setTag(viewHolder);
            }

            // fill data
            ViewHolder holder = (ViewHolder) rowView.getTag();
            PackageManagerUtils.HandlerApp item = data.get(position);
            holder.titleView.setText(item.name);
            holder.iconView.setImageDrawable(item.icon);

            return rowView;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when a DialogFragment is shown as an embedded view rather than as a
        // dialog, hence the check.
        if (getDialog() != null) {
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
        }
    }
}
