/*
 * Shows a terms-and-conditions screen with an acceptance checkbox and a confirm button. The
 * condition text is built as HTML, and each link in it is replaced by a custom clickable span with
 * the underline turned off. Confirming with the box ticked stores two preference flags, posts an
 * update event, opens the site activity and finishes the current one. Confirming without the box
 * ticked only shows a warning dialog.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.data.Constants;
import com.fennovel.android.events.UpdateSupPage;

import de.greenrobot.event.EventBus;

public class InstitutionalInvestorFragment extends BaseFragment implements View.OnClickListener {
    public static final String COUNTRY_URL = "COUNTRY_URL";

    @Nullable
    @Bind(R.id.read_condition_checkBox)
    CheckBox readCondition;

    @Nullable
    @Bind(R.id.read_condition_text)
    TextView mConditionText;

    @Nullable
    @Bind(R.id.confirm_btn)
    Button mConfirm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.institutional_investor_fragment, container, false);
        // Binding has to come first, because it fills the fields the listener and text setup use.
        ButterKnife.bind(this, view);
        mConfirm.setOnClickListener(this);
        String text1 = getString(R.string.TERMS_AND_CONDITION_TEXT1);
        String text2 = getString(R.string.TERMS_AND_CONDITION_TEXT2);
        // The second text becomes a bold white link to the base host, placed after the first text
        // and a space.
        setTextViewHTML(mConditionText, text1 + " <font color=#ffffff><b><a style='text-decoration:none'  href=" + Constants.basehost +">" + text2 + "</a></b></font>");
        mConditionText.setLinkTextColor(Color.WHITE);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved or launched unless the box is ticked. Otherwise the dialog's single
        // button is given a dismissing listener.
        if(readCondition.isChecked()) {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("finish_silent_login_process", true).apply();
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("UNFOLLOW_SECTIONS", true).apply();
            EventBus.getDefault().post(new UpdateSupPage(true));
            // The launch carries the force_load_river extra and the no-animation flag. Calling
            // finish removes this activity, so Back does not return to it.
            Intent intent = new Intent(getActivity(), RebelSite.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("force_load_river", true);
            startActivity(intent);
            getActivity().finish();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.ALERT_TERMS_AND_CONDITION)
                    .setPositiveButton(R.string.GOT_IT_BUTTON, new DialogDismissClickListener(this))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

    /**
     * The custom click span and the underline remover take the URL span's exact start, end and
     * flags. The URL span is then removed, so only the custom click handling remains on that text.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ConditionsSpanClickListener(this);
        strBuilder.setSpan(clickable, start, end, flags);
        // this is just to remove underline
        strBuilder.setSpan(new NoUnderlineSpan(this), start, end, flags);
        strBuilder.removeSpan(span);
    }

    protected void setTextViewHTML(TextView text, String html)
    {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Collects every link span across the whole parsed text. If there are no links, the text
        // is set without any change.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder, TextView.BufferType.SPANNABLE);
        // Without the link movement method, taps on the clickable spans would not reach them.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
