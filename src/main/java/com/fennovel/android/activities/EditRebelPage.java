/*
 * Lets the user create or edit a sub page of a site. onCreate reads the intent extras, sets up
 * both spinners and the tag field, and either prefills from newName or loads the stored sub page
 * into the form. Tag view counters match list indices, so clicking a tag fades it out and
 * overwrites its list slot with a marker rather than removing it. Saving builds a SubPageVO from
 * the form, drops the marked tags, derives the URL from the selected type, and calls the create or
 * edit endpoint.
 */
package com.fennovel.android.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.subpages.NewSubPageResponse;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.api.subpages.SubPagesServices;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.sub_page;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.SimpleRequest;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.views.PredicateView;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class EditRebelPage extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Only chooses between prefilling from newName and loading the stored sub page; whether saving
	 * creates or edits depends on subPageId.
	 */
	boolean isNewPage;
	AppCompatActivity activity;
	SubPagesServices subPagesService;
	private EditText titleEditText;
	private EditText descriptionEditText;
	/**
	 * onItemSelected keeps this in step with the status spinner, and it is also set while an
	 * existing page is prefilled.
	 */
	private boolean isPublic;
	/**
	 * Every accepted tag in insertion order. Removed tags are replaced by the marker rather than
	 * deleted, so stored indices stay valid.
	 */
	private ArrayList<String> tags;
	private sub_page subPage;
	private Spinner typeSpinner;
	private Spinner statusSpinner;
	private LinearLayout tagsOptionsLayout;
	private LinearLayout siteOptionsLayout;
	private LinearLayout urlOptionsLayout;
	private EditText urlEditText;
	private EditText siteEditText;
	private EditText tagEditText;
	private String[] initialTags;
	private Integer order;
	/**
	 * Equals tags.size() after every add, so its value before the increment is the list index
	 * stored on each tag view.
	 */
	private int tagCounter = 0;
	private int siteId = -1;
	/**
	 * -1 means saving creates a new page; a value above 0 switches the title to edit mode.
	 */
	private int subPageId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.edit_rebel_page);

		activity = this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		isNewPage = getIntent().getBooleanExtra("isNew", false);
		siteId = getIntent().getIntExtra("siteid", -1);
		subPageId = getIntent().getIntExtra("subpageid", -1);
		initialTags = getIntent().getStringArrayExtra("tags");
		order = getIntent().getIntExtra("order", 0);
		String newName = getIntent().getStringExtra("newName");


		if (subPageId > 0) {
			getSupportActionBar().setTitle(R.string.edit_rebel_page);
		} else {
			getSupportActionBar().setTitle(R.string.add_rebel_page);
		}

		// Looked up in both modes, but only read when isNewPage is false.
		subPage = RebelUserInfo.getSubPage(siteId, subPageId);

		titleEditText = (EditText) ButterKnife.findById(this, R.id.editTextTitle);
		descriptionEditText = (EditText) ButterKnife.findById(this, R.id.editTextDescription);

		urlEditText = (EditText) ButterKnife.findById(this, R.id.editUrl);
		siteEditText = (EditText) ButterKnife.findById(this, R.id.editSite);
		typeSpinner = (Spinner) ButterKnife.findById(this, R.id.spinnerSubpageType);
		statusSpinner = (Spinner) ButterKnife.findById(this, R.id.spinnerSubpageStatus);

		tagsOptionsLayout = (LinearLayout) ButterKnife.findById(this, R.id.subpagesOptionsTags);
		siteOptionsLayout = (LinearLayout) ButterKnife.findById(this, R.id.subpagesOptionsSite);
		urlOptionsLayout = (LinearLayout) ButterKnife.findById(this, R.id.subpagesOptionsUrl);

		tagEditText = (EditText) ButterKnife.findById(this, R.id.editTextTag);
		tagEditText.setOnKeyListener(new TagKeyListener(this));

		tags = new ArrayList<>();

		// Setup spinner type
		typeSpinner.setOnItemSelectedListener(this);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.subpages_type, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);

		// Setup spinner status
		statusSpinner.setOnItemSelectedListener(this);
		ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(this, R.array.subpages_status, android.R.layout.simple_spinner_item);
		statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(statusAdapter);

		if (isNewPage) {

			if (!Utils.isEmpty(newName)) {
				titleEditText.setText(newName);
				// The new page's name also becomes its first tag.
				addTag(newName);
			}

		} else {

			titleEditText.setText(subPage.getTitle());
			descriptionEditText.setText(subPage.getAbout_html());
			urlEditText.setText(subPage.getUrl());
			// Both URL fields get the same stored URL; the type selected below decides which one
			// is shown and later read.
			siteEditText.setText(subPage.getUrl());
			// Selecting spinner status
			if (subPage.getIspublic()) {
				isPublic = true;
				Utils.selectDefaultSpinnerItemByValue(statusSpinner, getResources().getString(R.string.public_string));
			} else {
				isPublic = false;
				Utils.selectDefaultSpinnerItemByValue(statusSpinner, getResources().getString(R.string.hidden));
			}

			// Selecting spinner type
			Utils.selectDefaultSpinnerItemByValue(typeSpinner, Constants.SUBPAGE_TYPES[subPage.getType()]);
			// Show default option
			showOptionsForType(subPage.getType());
			// Adding tags
			if (initialTags != null) {
				for (int i = 0; i < initialTags.length; i++) {
					addTag(initialTags[i]);
				}
			}
		}
	}

	/**
	 * Just show the option depends of the type
	 */
	private void showOptionsForType(int position) {
		// Positions follow the order of the subpages_type array; any other value leaves the
		// visibility unchanged.
		switch (position) {
			case 0: // tags
				tagsOptionsLayout.setVisibility(View.VISIBLE);
				siteOptionsLayout.setVisibility(View.GONE);
				urlOptionsLayout.setVisibility(View.GONE);
				break;

			case 1: // site
				siteOptionsLayout.setVisibility(View.VISIBLE);
				tagsOptionsLayout.setVisibility(View.GONE);
				urlOptionsLayout.setVisibility(View.GONE);
				break;

			case 2: // url
				urlOptionsLayout.setVisibility(View.VISIBLE);
				siteOptionsLayout.setVisibility(View.GONE);
				tagsOptionsLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Adds the tag typed in the tag field.
	 */
	void addTypedTag() {
		// Passing null makes addTag read the typed text.
		addTag(null);
	}

	/**
	 * Add a tag to the layout
	 */
	private void addTag(String textFromBundle) {
		// If null, read the text typed by the user.
		if (textFromBundle == null) {
			textFromBundle = tagEditText.getText().toString();
		}
		// If not empty and it doesn't exist then add it
		if (!textFromBundle.equals("") && !tags.contains(textFromBundle)) {

			PredicateView predicateLayout = (PredicateView) ButterKnife.findById(this, R.id.predicate_layout);
			predicateLayout.setVisibility(View.VISIBLE);
			TextView template = (TextView) getLayoutInflater().inflate(R.layout.template_tag_textview, null);
			// Cut if it's so large
			if (textFromBundle.length() > 30) {
				String trimmed = textFromBundle.trim();
				template.setText(trimmed.subSequence(0, Math.min(30, trimmed.length())) + "...");
			} else {
				template.setText(textFromBundle);
			}
			template.setOnClickListener(this);
			// The view carries its list index, the counter before the increment, so onClick can
			// find its slot.
			template.setTag(R.layout.template_tag_textview, tagCounter);
			// Apply animation
			Animation alphaInAnimation = new AlphaAnimation(0, 1);
			alphaInAnimation.setInterpolator(new DecelerateInterpolator());
			alphaInAnimation.setDuration(1000);

			AnimationSet animation = new AnimationSet(false);
			animation.addAnimation(alphaInAnimation);
			template.setAnimation(animation);
			template.setVisibility(View.VISIBLE);
			tagCounter++;
			// Tags starting with ~ are kept but not displayed
			if (!textFromBundle.startsWith("~")) {
				predicateLayout.addView(template, new PredicateView.LayoutParams(10, 10));
			}
			tags.add(textFromBundle);
			tagEditText.setText("");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		RMTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		RMTracker.getInstance().activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.edit_navigation_actionbar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.ic_action_save:
				saveSubPage();
				break;
			case android.R.id.home:
				// Result code 0 equals RESULT_CANCELED; the activity then closes without saving.
				setResult(0, new Intent());
				finish();
				break;
			default:
				break;
		}
		// Every item, save included, also falls through to the superclass, whose result is
		// returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.editTextTag:
				break;
			default:
				// Only tag views carry this key, so clicks on other views are ignored.
				if (v.getTag(R.layout.template_tag_textview) != null) {
					// Clicks are turned off so the view can't be tapped again during its fade-out;
					// TagRemoveListener receives the view through the animation listener.
					v.setClickable(false);
					Animation alphaOutAnimation = new AlphaAnimation(1, 0);
					alphaOutAnimation.setInterpolator(new AccelerateInterpolator());
					alphaOutAnimation.setDuration(1000);

					AnimationSet animation = new AnimationSet(false);
					animation.addAnimation(alphaOutAnimation);
					animation.setAnimationListener(new TagRemoveListener(this, v));

					v.startAnimation(animation);
					int tagIndex = Integer.parseInt(v.getTag(R.layout.template_tag_textview).toString());
					// Mark the tag as removed
					this.tags.set(tagIndex, "??!\u00a1\u00a1!\u00bf\u00bf");
				}
				break;
		}
	}

	private void saveSubPage() {
		// Build the SubPageVO
		SubPageVO sp = new SubPageVO();
		sp.setAbout_html(descriptionEditText.getText().toString());
		sp.setCreated_ts(System.currentTimeMillis());
		// Status 2 means public and 1 means hidden.
		sp.setStatus(isPublic ? 2 : 1);

		sp.setPublic(isPublic);
		sp.setOrder(order);
		sp.setSite_id(siteId);
		sp.setTitle(titleEditText.getText().toString());
		// The spinner position is the type: 0 for tags, 1 for site, 2 for url, matching
		// showOptionsForType.
		sp.setType(typeSpinner.getSelectedItemPosition());
		// set tags
		ArrayList<String> keptTags = new ArrayList<>();
		for (int x = 0; x < tags.size(); x++) {
			if (!tags.get(x).equals("??!\u00a1\u00a1!\u00bf\u00bf")) {
				keptTags.add(tags.get(x));
			}
		}
		String[] tagsFiltered = keptTags.toArray(new String[keptTags.size()]);
		sp.setTags(tagsFiltered);

		if (sp.getType() == 1) {
			// Spaces become underscores before the server check, so "my site" becomes "my_site".
			sp.setUrl(siteEditText.getText().toString().replace(" ", "_"));
			HttpResponse response = SimpleRequest.GET_ASYNC(Constants.checksitename.concat(Uri.encode(sp.getUrl())));
			try {
				JSONObject json = SimpleRequest.responseToJSON(response);
				// A true status in the response stops the save and shows the site_doesnt_exists
				// alert with the name filled in.
				if (json.has("status") && json.getBoolean("status")) {
					String messageFormated = getResources().getString(R.string.site_doesnt_exists)
							.replace("SITENAME", sp.getUrl());
					RMStyle.RMSnackBar(activity.findViewById(android.R.id.content),
							messageFormated, RMStyle.RMSnackbarStyle.ALERT).show();
					return;
				}
			} catch (JSONException e) {
				// A JSON error is only logged, and the save continues.
				Utils.printOrSendLog(e.getMessage());
			}
		} else if (sp.getType() == 2) {
			sp.setUrl(urlEditText.getText().toString());
		} else {
			// For the tags type, the URL is derived from the title.
			sp.setUrl(makeUrlFromTitle(titleEditText.getText().toString()));
		}

		// Created on the first save and reused after that.
		if (subPagesService == null) {
			subPagesService = RebelfitAdapter.getRestAdapter().create(SubPagesServices.class);
		}

		// -1, which is also the default when the extra is missing, creates a page; any other id
		// edits.
		if (subPageId == -1) {
			// new
			NewSubPageResponse nspr = new NewSubPageResponse();
			ArrayList<SubPageVO> list = new ArrayList<>();
			list.add(sp);
			nspr.setPages(list);
			nspr.setSite_id(siteId);
			// Creation wraps the single page in the pages list of a NewSubPageResponse.
			subPagesService.newSubPage(siteId, nspr, new EditRebelPageCallback(this));
		} else {
			// edition
			sp.setId(subPageId);
			subPagesService.editSubPage(siteId, subPageId, sp, new EditSubPageCallback(this));
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.spinnerSubpageType:
				showOptionsForType(position);
				break;
			case R.id.spinnerSubpageStatus:
				// Public only when the chosen label equals the public_string resource.
				isPublic = ((String) parent.getItemAtPosition(position)).equals(getResources().getString(R.string.public_string));
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Whitespace becomes hyphens, then every character other than word characters and hyphens is
	 * dropped, so "My Page!" becomes "My-Page".
	 */
	public String makeUrlFromTitle(String url) {
		url = url.replaceAll("\\s", "-");
		return url.replaceAll("[^\\w\\-]", "");
	}
}
