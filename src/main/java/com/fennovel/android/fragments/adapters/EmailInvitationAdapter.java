/*
 * Lists contacts as alphabetical sections for email invites, laid out with SuperSLiM's linear
 * section manager. setData flattens the contacts into header and person items, each carrying its
 * section's index and the adapter position of that section's header. onBindViewHolder passes that
 * position on as the first position in the layout params. View type 1 creates a header holder and
 * 0 a person holder, and each holder fills itself through bindItem. A person row shows the name,
 * the contact photo when it can be decoded, and an invite button whose state follows the item's
 * invited flag; sendInvite posts the request through CommunityService, and onInviteFailed clears
 * the flag again.
 */
package com.fennovel.android.fragments.adapters;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.community.CommunityService;
import com.fennovel.android.api.community.InviteBody;
import com.fennovel.android.fragments.InviteFragment;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.utils.FontVariants;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import java.io.InputStream;
import java.util.ArrayList;

public class EmailInvitationAdapter extends RecyclerView.Adapter<EmailInvitationAdapter.InvitationViewHolder> {
    ArrayList<InviteItem> items;
    final Context context;
    RMTracker tracker;

    /**
     * Created from the shared rest adapter each time an adapter instance is constructed.
     */
    CommunityService communityService = BootstrapWhitelabelAdapter.getRestAdapter().create(CommunityService.class);

    /**
     * Header items carry the letter in name and no contact, while person items carry a contact and
     * no name; both record the section index and the position of their section's header.
     */
    static final class InviteItem {
        public boolean invited;
        public String name;
        public boolean isHeader;
        public InviteFragment.Contact contact;
        public int sectionIndex;
        public int firstPosition;

        public InviteItem(String name, InviteFragment.Contact contact, boolean isHeader, int sectionIndex, int firstPosition) {
            this.name = name;
            this.isHeader = isHeader;
            this.contact = contact;
            this.sectionIndex = sectionIndex;
            this.firstPosition = firstPosition;
        }
    }

    /**
     * Each subclass binds its own kind of item, so onBindViewHolder need not know which holder it
     * received.
     */
    public abstract class InvitationViewHolder extends RecyclerView.ViewHolder {
        InvitationViewHolder(View itemView) {
            super(itemView);
        }
        public abstract void bindItem(InviteItem item, int position);
    }

    public EmailInvitationAdapter(Context context, ArrayList<InviteFragment.Contact> items) {
        super();
        this.context = context;
        tracker = RMTracker.getInstance();
        setData(items);
    }

    // Shows an error and resets the invited state of the item at the given position.
    void onInviteFailed(int position) {
        // The context must be an Activity, since the snackbar is anchored to its content view.
        if (context != null) {
            RMStyle.RMSnackBar(((Activity) context).findViewById(android.R.id.content), R.string.invite_error,
                    RMStyle.RMSnackbarStyle.ALERT).show();
        }
        // Clearing the flag and refreshing turns the button back into its enabled invite state.
        items.get(position).invited = false;
        notifyDataSetChanged();
    }

    void sendInvite(String email, int position) {
        // Offline, only a connection snackbar is shown and no event is tracked; online, the event
        // is tracked and the request is sent with a callback that knows the row position.
        if (!MyApp.isConnected()) {
            if (context != null) {
                RMStyle.RMSnackBar(((Activity) context).findViewById(android.R.id.content),
                        R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
            }
        } else {
            tracker.sendEvent("InviteFriends", "Invited", "Email", null);
            communityService.sendInvite(new InviteBody(email), new InviteCallback(this, position));
        }
    }

    /**
     * Decides by actually decoding the image: content URIs are opened through the ContentResolver,
     * and anything else is read as a file path. A null URI, an exception while reading, or an
     * image that cannot be decoded gives false.
     */
    private static boolean canLoadImage(Context context, Uri imageUri) {
        boolean canLoadImage = imageUri != null;
        if(canLoadImage) {
            Drawable drawable = null;
            String scheme = imageUri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                try {
                    ContentResolver res = context.getContentResolver();
                    final InputStream inputStream = res.openInputStream(imageUri);
                    try {
                        drawable = Drawable.createFromStream(inputStream, null);
                    } finally {
                        // The stream is closed in finally so it is released even when decoding
                        // throws.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    imageUri = null;
                }
            } else {
                drawable = Drawable.createFromPath(imageUri.toString());
            }
            if (drawable == null) {
                imageUri = null;
            }
        }
        return imageUri != null;
    }

    @Override
    public InvitationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 for header items.
        if(viewType == 1) {
            TextView headerText = (TextView)LayoutInflater.from(context).inflate(R.layout.invite_header_item, parent, false);
            return new HeaderViewHolder(headerText);
        }
        LinearLayout inviteContactView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.invite_list_item, parent, false);
        RMFontUtils.setFont(context, inviteContactView, FontVariants.DEFAULT_FONT);
        return new PersonViewHolder(inviteContactView);
    }

    @Override
    public int getItemViewType(int position) {
        InviteItem item = items.get(position);
        return item.isHeader ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(InvitationViewHolder holder, int position) {
        InviteItem item = items.get(position);
        View inviteItemView = holder.itemView;
        holder.bindItem(item, position);
        // The cast requires the list to use SuperSLiM's LayoutManager, whose params hold the
        // section data.
        LayoutManager.LayoutParams layoutParams = (LayoutManager.LayoutParams) inviteItemView.getLayoutParams();
        // Override section headers to be full width
        if (item.isHeader) {
            layoutParams.width = LayoutManager.LayoutParams.MATCH_PARENT;
        }
        // Every row uses the linear section manager, and firstPosition ties the row to its section
        // header.
        layoutParams.setSlm(LinearSLM.ID);
        layoutParams.setFirstPosition(item.firstPosition);
        inviteItemView.setLayoutParams(layoutParams);
    }

    /**
     * Each contact is compared only with the previous section's initial, ignoring case, so
     * contacts must arrive sorted by initial or a letter gets repeated sections. Example: Ann,
     * ada, Bob gives header A at 0, Ann at 1 and ada at 2 (both with first position 0), then
     * header B at 3 and Bob at 4. Here 3 is Bob's contact index 2 plus the one header inserted
     * earlier.
     */
    public void setData(ArrayList<InviteFragment.Contact> contacts) {
        items = new ArrayList<>();
        int firstPosition = 0;
        String lastHeader = "";
        int headerCount = 0;
        int sectionIndex = 0;
        for (int i = 0; i < contacts.size(); i++) {
            // A contact with an empty display name makes substring throw.
            String header = contacts.get(i).displayName.substring(0, 1);
            if (!lastHeader.toLowerCase().equals(header.toLowerCase())) {
                lastHeader = header;
                sectionIndex++;
                // Adds the number of headers already inserted to the contact index to get the new
                // header's adapter position.
                firstPosition = i + headerCount;
                headerCount++;
                items.add(new InviteItem(header, null, true, sectionIndex, firstPosition));
            }
            items.add(new InviteItem(null, contacts.get(i), false, sectionIndex, firstPosition));
        }
        notifyDataSetChanged();
    }

    final class HeaderViewHolder extends InvitationViewHolder {
        private TextView headerText;

        HeaderViewHolder(TextView headerText) {
            super(headerText);
            // Headers use the content font, while person rows also receive the default font when
            // inflated.
            RMFontUtils.setFont(context, headerText, FontVariants.CONTENT_FONT);
            this.headerText = headerText;
        }

        @Override
        public
        final String toString() {
            return headerText.getText().toString();
        }

        @Override
        public final void bindItem(InviteItem rebelInviteItem, int position) {
            headerText.setText(rebelInviteItem.name);
        }
    }

    class PersonViewHolder extends InvitationViewHolder {
        final EmailInvitationAdapter adapter = EmailInvitationAdapter.this;

        @Bind(R.id.invite_image_view)
        SimpleDraweeView mImageView;

        @Bind(R.id.invite_person_name)
        TextView mNameTextView;

        @Bind(R.id.invite_button)
        Button mInviteButton;

        @Override
        public String toString() {
            return mNameTextView.getText().toString();
        }

        PersonViewHolder(LinearLayout rootView) {
            super(rootView);
            // Fills the @Bind fields through the generated view binder before any of them are
            // used.
            ButterKnife.bind(this, rootView);
            RMFontUtils.setFont(context, rootView, FontVariants.CONTENT_FONT);
        }

        @Override
        public void bindItem(final InviteItem item, final int position) {
            mNameTextView.setText(Utils.capitalize(item.contact.displayName));

            // An invited contact shows the invited text with the button selected and disabled, so
            // it cannot be invited twice from the row.
            final int inviteTextId = item.invited ? R.string.invited : R.string.invite;
            mInviteButton.setText(context.getString(inviteTextId));
            mInviteButton.setSelected(item.invited);
            mInviteButton.setEnabled(!item.invited);

            // The contact id string must be numeric or parseLong throws; the photo URI points at
            // the contact's photo directory in the contacts provider.
            long contactId = Long.parseLong(item.contact.id);
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            // The photo is decoded on every bind just to test it; a failure clears the image so a
            // recycled row does not show another contact's photo.
            if(canLoadImage(context, photoUri)) {
                mImageView.setImageURI(photoUri);
            } else {
                mImageView.setImageURI((Uri) null);
            }

            // A fresh listener is created on every bind so it holds this row's current item and
            // position.
            mInviteButton.setOnClickListener(new InviteClickListener(this, item, position));
        }
    }
}
