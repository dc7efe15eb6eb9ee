package com.fennovel.android.fragments.adapters;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;

import java.util.ArrayList;

/**
 * Adapter class to handle subpage notifications.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    /**
     * The list is kept as passed in, not copied, so every bind and count reads its current
     * contents.
     */
    private ArrayList<GetBootstrapResponse.Subpage> subpages;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This must be set before any switch is toggled, because onCheckedChanged calls it directly.
     */
    private NotificationAdapter.FollowSiteListener siteListener;
    /**
     * What each row's switch was set to on this screen, by position; a row not set shows the
     * saved state.
     */
    public final SparseBooleanArray switched = new SparseBooleanArray();

    public void setmSiteListener(FollowSiteListener mSiteListener) {
        this.siteListener = mSiteListener;
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.notification_item, parent, false);
        NotificationHolder viewHolder = new NotificationHolder(view);
        return viewHolder;
    }

    public NotificationAdapter(Context context, ArrayList<GetBootstrapResponse.Subpage> subpages) {
        this.context = context;
        this.subpages = subpages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, final int position) {
        holder.Bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return subpages != null && subpages.size() != 0 ? subpages.size() : 0;
    }

    public interface FollowSiteListener {
        void followCallback(boolean enable, int position, int which);
        void updateAllSectionsSwitch();
    }

    /**
     * Helper class to put subpage notification info into the cell.
     */
    public class NotificationHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{

        @Bind(R.id.notification_text)
        TextView mNotificationText;

        @Bind(R.id.notification_switch)
        SwitchCompat mNotification;

        @Bind(R.id.line_separator)
        View mLine;

        private int position;

        public NotificationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void Bind(int position){
            this.position = position;
            // A switch set on this screen keeps that state. Otherwise the state is read from
            // default shared preferences, keyed by the subpage id as a string. A missing key shows
            // the switch off.
            mNotification.setChecked(switched.get(position, PreferenceManager.getDefaultSharedPreferences(context).getBoolean(String.valueOf(subpages.get(position).id), false)));
            mNotification.setOnCheckedChangeListener(this);
            mNotificationText.setText(subpages.get(position).title);
            mNotification.setTag(subpages.get(position));
            // Only the last row hides its separator line.
            if(this.position == getItemCount()-1){
                mLine.setVisibility(View.GONE);
            } else {
                // recycled holders may come from the last row
                mLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The new state is kept for the row, which done sends. The listener only gets a prompt
            // to refresh the all-sections switch.
            switched.put(position, b);
            siteListener.updateAllSectionsSwitch();
        }
    }

}
