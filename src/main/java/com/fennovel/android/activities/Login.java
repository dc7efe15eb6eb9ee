/*
 * Runs the sign-in screen: an email/password form that switches between login and signup, plus
 * Facebook, Twitter, Google+, Instagram and LinkedIn entry points. Email submissions go to the
 * Retrofit core services with callback objects, while Instagram and LinkedIn hand off to
 * WebViewLogin and close this screen. Google+ is a chain: the button connects GoogleApiClient,
 * then onConnected or onConnectionFailed start GoogleTokenTask, which gets an OAuth token and
 * passes it to GooglePlusLoginTask, which posts it to the server and routes to the main site, a
 * web signup page or a new token fetch. onActivityResult is the shared return point for Google
 * resolution (request 1000), token recovery (request 2000), Twitter and Facebook. Fields such as
 * signupMode, validationState, _firstConnect and the running tasks are shared by the click
 * handlers, the Google callbacks and the tasks.
 */
package com.fennovel.android.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.core.SignupBody;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.async.FacebookSSO;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.exceptions.LoginException;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.AudioServiceActivityLeak;
import com.fennovel.android.util.FacebookConnectUtil;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.utils.FontVariants;
import com.fennovel.android.views.GifWebView;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import hugo.weaving.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit.RestAdapter;

public class Login
        extends AppCompatActivity
        implements
                GoogleApiClient.ConnectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener,
                FacebookSSO.OnFacebookConnectListener {


  /**
   * Intent extra key; when its boolean value is true, onCreate starts the screen in signup mode
   * with the matching link and button labels.
   */
  public static final String SHOW_SIGNUP = "show_signup";

  /**
   * When true, the username field is shown and performEmailLogin sends a signup request instead of
   * a login.
   */
  boolean signupMode;
  /**
   * Stops a second Twitter authorize from starting while one is open; finishTwitterLogin clears
   * it.
   */
  boolean twitterInProgress;
  /**
   * The current GoogleTokenTask; each place that starts a new one cancels this one first.
   */
  private AsyncTask<Void, Void, Void> googleTask;
  private CallbackManager callbackManager;
  SiteServices siteServices;
  CoreServices coreServices;
  @Nullable
  @Bind(R.id.signupLink)
  TextView signupLink;
  @Nullable
  @Bind(R.id.version)
  TextView version;
  @Nullable
  @Bind(R.id.entrySitename)
  EditText usernameEditText;
  @Nullable
  @Bind(R.id.loginEmail)
  AutoCompleteTextView emailEditText;
  @Nullable
  @Bind(R.id.loginPassword)
  EditText passwordEditText;
  @Nullable
  @Bind(R.id.video_background)
  VideoView videoView;
  /**
   * Loading dialog used by the Facebook SSO callbacks and GooglePlusLoginTask; any previous one is
   * dismissed before a new one is shown.
   */
  @Nullable
  ProgressDialog progressDialog;
  @Nullable
  @Bind(R.id.submit_login)
  Button submitLogin;
  @Nullable
  @Bind(R.id.signup_logo)
  View imageLogo;
  @Nullable
  @Bind(R.id.gif_image)
  GifWebView gifView;

  /**
   * Set to this in onCreate; the inner tasks and callbacks use it as the context for dialogs and
   * snackbars.
   */
  Activity activity;
  private TwitterAuthClient twitterAuthClient;
  /**
   * Bit mask of passed field checks; submit is enabled only at 273 (see validatePassword).
   */
  int validationState = 0;
  /**
   * Holds the running GooglePlusLoginTask, so it can be cancelled on a cancelled activity result
   * or before a new one starts.
   */
  private AsyncTask<String, Void, Boolean> emailLoginTask;
  /**
   * Last connection failure seen by onConnectionFailed, kept so the next Google+ tap can start its
   * resolution instead of waiting.
   */
  private ConnectionResult _connectionResult;
  private ProgressDialog _signingInDialog;
  private GoogleApiClient _googleApiClient;
  /**
   * While true, the next onConnected clears the default Google account and reconnects rather than
   * fetching a token; cancellations and Google+ login errors set it back to true.
   */
  private boolean _firstConnect = true;
  /**
   * Set in the second onConnected; fetchGoogleToken reports an error and gets no token while it is
   * null.
   */
  private String _googleAccountName;

  /**
   * Records whether the layout shows the signup link from the start, so hiding the form keeps it
   * visible in that case.
   */
  private boolean signupLinkVisible;

  /**
   * Focus listeners are built with this activity and attached to the username, email and password
   * fields in setupViews.
   */
  private View.OnFocusChangeListener usernameFocusListener = new UsernameFocusListener(this);

  private View.OnFocusChangeListener emailFocusListener = new EmailFocusListener(this);

  private View.OnFocusChangeListener passwordFocusListener = new PasswordFocusListener(this);

  /**
   * Checks the password (8+ chars with a letter and a digit or symbol) and sets bit 0x100 of the
   * validation state; submit is enabled once all validation bits are set.
   */
  void validatePassword(String password) {
    // An empty password leaves both the state bits and the submit button as they were.
    if (!Utils.isEmpty(password)) {
      // The bit is cleared first so a password that was valid and has since been edited to an
      // invalid one loses it.
      validationState &= ~0x100;
      // The lookaheads need at least one ASCII letter and at least one digit or non-word
      // character, and .{8,} needs eight or more characters; for example "abcdefg1" passes while
      // "abcdefgh" fails for lack of a digit or symbol.
      if (Pattern.compile("^((?=.*[a-zA-Z])(?=.*[\\d|\\W]).{8,})$").matcher(password).find()) {
        validationState |= 0x100;
      } else {
        passwordEditText.setError(getString(R.string.pasword_invalid_message));
        shakeView(passwordEditText);
      }
      if (submitLogin != null) {
        // 273 is 0x111, so submit turns on only when bits 0x1, 0x10 and 0x100 are all set; this
        // method changes only 0x100.
        submitLogin.setEnabled(validationState == 273);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().hide();
    if (getResources().getBoolean(R.bool.portrait_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    setContentView(R.layout.activity_login_with_email);
    ButterKnife.bind(this);

    // Written on every creation of this screen, before any login is attempted.
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("UNFOLLOW_SECTIONS", true).apply();
    // One RestAdapter backs both service interfaces, so core and site calls share its
    // configuration.
    RestAdapter adapter = FennoVelRequestUtils.getRestAdapter();
    coreServices = adapter.create(CoreServices.class);
    siteServices = adapter.create(SiteServices.class);
    // The first child of the content frame is the inflated layout, so the font below is applied to
    // every view in it.
    ViewGroup root = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
    signupMode = false;
    // Read before any toggling, so it reflects the layout's own visibility of the link.
    if (signupLink != null && signupLink.getVisibility() == View.VISIBLE) {
      signupLinkVisible = true;
    }
    RMFontUtils.setFont(this, root, FontVariants.CONTENT_FONT);

    if (version != null) {
      version.setText("1.0.7_1482346701");
    }
    callbackManager = CallbackManager.Factory.create();
    // The client is only built here; connecting waits for the Google+ button.
    _googleApiClient = new GoogleApiClient.Builder(this).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    _signingInDialog = new ProgressDialog(this);
    _signingInDialog.setMessage("Signing in...");
    activity = this;
    if (!MyApp.isConnected()) {
      RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
    }
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // The signup switch has to happen before setupViews, which reads signupMode to decide on the
      // username field. The submit label changes only when the signup link exists too.
      if (extras.getBoolean(SHOW_SIGNUP, false)) {
        signupMode = true;
        if (signupLink != null) {
          signupLink.setText(signupMode ? R.string.signin_link : R.string.signup_link);
          if (submitLogin != null) {
            submitLogin.setText(signupMode ? R.string.sign_up : R.string.log_in);
          }
        }
      }
    }

    setupViews();
  }

  @Override
  protected void onStart() {
    super.onStart();
    RMTracker.getInstance().activityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // With the silentLogin resource set to true the Google client stays connected across stops.
    if (!getResources().getBoolean(R.bool.silentLogin) && _googleApiClient.isConnected()) {
      _googleApiClient.disconnect();
    }
    RMTracker.getInstance().activityStop(this);
  }

  private void setupViews() {
    // Device account names that look like email addresses become autocomplete suggestions; the
    // HashSet drops duplicates, for example the same address registered by two account types.
    AccountManager accountManager = AccountManager.get(this);
    Account[] accounts = accountManager.getAccounts();
    Set<String> emails = new HashSet<>();
    for (Account account : accounts) {
      if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
        emails.add(account.name);
      }
    }
    List<String> emailsList = new ArrayList<>(emails);
    emailEditText.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, emailsList));
    emailEditText.setOnEditorActionListener(new NextFieldEditorListener(this));
    passwordEditText.setOnEditorActionListener(new EmailLoginEditorListener(this));
    emailEditText.setOnFocusChangeListener(emailFocusListener);
    passwordEditText.setOnFocusChangeListener(passwordFocusListener);
    if (usernameEditText != null) {
      usernameEditText.setOnFocusChangeListener(usernameFocusListener);
      // The username field appears only in signup mode and only when the form is already open.
      if (signupMode && emailEditText.getVisibility() == View.VISIBLE) {
        usernameEditText.setVisibility(View.VISIBLE);
      }
    }

    if (WhiteLabelHelper.hasSignupVideo()) {
      try {
        String videoFileName;
        // Screens narrower than 720 pixels get the smaller video; a 1080-pixel-wide screen gets
        // the 720p file.
        if (getResources().getDisplayMetrics().widthPixels < 720) {
          videoFileName = "/raw/signup_video";
        } else {
          videoFileName = "/raw/signup_video_720p";
        }
        Uri video = Uri.parse("android.resource://" + getPackageName() + videoFileName);
        videoView.setVideoURI(video);
        videoView.setMediaController(null);
        videoView.setVisibility(View.VISIBLE);
        MediaPlayer.OnErrorListener errorListener = new LoginVideoErrorListener(this);
        videoView.setOnErrorListener(errorListener);
        MediaPlayer.OnPreparedListener preparedListener = new LoginVideoPreparedListener(this);
        videoView.setOnPreparedListener(preparedListener);
      } catch (Exception e) {
        Utils.printOrSendException(e);
      }
    }
    if (gifView != null) {
      String sign = getString(R.string.sign_gif_filename);
      String url = "file:///android_asset/" + sign;
      // On Lollipop and later the WebView is allowed to mix content origins when showing the
      // asset.
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
        gifView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
      }
      gifView.loadImage(url, GifWebView.ScaleType.CENTER_CROP);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Nullable
  @OnClick(R.id.signupLink)
  public void toggleSignup() {
    signupMode = !signupMode;
    toggleFormVisibility(true);
    if (signupLink != null) {
      signupLink.setText(signupMode ? R.string.signin_link : R.string.signup_link);
        if(submitLogin != null){
          submitLogin.setText(signupMode ? R.string.sign_up : R.string.log_in);
          // Only sign-up checks the fields as they are left; log in may always be sent.
          if (!signupMode) {
            submitLogin.setEnabled(true);
          }
        }
    }
  }

  @Nullable
  @OnClick(R.id.facebookLoginButton)
  @DebugLog
  public void facebookLoginButton() {
    FacebookConnectUtil.connect(this, callbackManager);
  }


  @Nullable
  @OnClick(R.id.emailLoginButton)
  public void clickOnLoginButton(){
    // Opens the form when the email field is hidden and closes it otherwise.
    toggleFormVisibility(emailEditText.getVisibility() == View.GONE);
  }

  /**
   * Showing the form hides the animated image, or the static logo when there is no animated view;
   * hiding it first drops the soft keyboard, then brings the image back and hides the fields.
   */
  private void toggleFormVisibility(boolean show){
    if(show){
      if (gifView != null) {
        gifView.setVisibility(View.GONE);
      } else if (imageLogo != null) {
        imageLogo.setVisibility(View.GONE);
      }
      emailEditText.setVisibility(View.VISIBLE);
      passwordEditText.setVisibility(View.VISIBLE);
      signupLink.setVisibility(View.VISIBLE);
      usernameEditText.setVisibility(signupMode ? View.VISIBLE : View.GONE);
    } else {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      if (getCurrentFocus() != null) {
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
      }
      if (gifView != null) {
        gifView.setVisibility(View.VISIBLE);
      } else if (imageLogo != null) {
        imageLogo.setVisibility(View.VISIBLE);
      }
      usernameEditText.setVisibility(View.GONE);
      emailEditText.setVisibility(View.GONE);
      passwordEditText.setVisibility(View.GONE);
      // The signup link stays visible when the layout showed it from the start.
      if (!signupLinkVisible) {
        signupLink.setVisibility(View.GONE);
      }
    }
  }

  @Nullable
  @OnClick(R.id.twitterLoginButton)
  public void twitterLoginButton() {
    // A tap while authorization is open does nothing; the Twitter result comes back through
    // onActivityResult, which forwards it to twitterAuthClient.
    if (!twitterInProgress) {
      twitterInProgress = true;
      twitterAuthClient = new TwitterAuthClient();
      twitterAuthClient.authorize(this, new TwitterSessionCallback(this));
    }
  }

  /**
   * Ends a Twitter authorization, so the Twitter button starts a new one on the next tap.
   */
  static void finishTwitterLogin(Login login) {
    login.twitterInProgress = false;
  }

  @Nullable
  @OnClick(R.id.instagramLoginButton)
  public void instagramLoginButton() {
    Intent i = new Intent(this, WebViewLogin.class);
    i.putExtra("loginurl", Constants.instagramloginweb);
    startActivity(i);
    // Finishing removes the login screen, so going back from the web login does not return here.
    finish();
  }

  @Nullable
  @OnClick(R.id.linkedinLoginButton)
  public void linkedinLoginButton() {
    Intent i = new Intent(this, WebViewLogin.class);
    i.putExtra("loginurl", Constants.linkedinloginweb);
    startActivity(i);
    finish();
  }

  @Nullable
  @OnClick(R.id.googleplusLoginButton)
  public void googleplusLoginButton() {
    // connect() is asynchronous, so the client is normally not connected yet. Without a stored
    // failure the dialog shows and onConnected or onConnectionFailed continue the flow; with one,
    // its resolution starts under request 1000, and if that cannot be sent the failure is dropped
    // and a new connect is tried.
    _googleApiClient.connect();

    if (!_googleApiClient.isConnected()) {
      if (_connectionResult == null) {
        _signingInDialog.show();
      } else {
        try {
          _connectionResult.startResolutionForResult(this, 1000);
        } catch (IntentSender.SendIntentException e) {
          _connectionResult = null;
          _googleApiClient.connect();
        }
      }
    }
  }

  @Nullable
  @OnClick(R.id.skip)
  public void skip() {
    // When this screen is the only activity in its task, the main site is opened first so
    // finishing does not leave the app.
    if(isTaskRoot()) {
      openRebelSite();
    }
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    super.onActivityResult(requestCode, responseCode, intent);

    // The client may be null when Twitter was never started in this instance; creating it lets
    // every result be forwarded.
    if (twitterAuthClient == null) {
      twitterAuthClient = new TwitterAuthClient();
    }

    twitterAuthClient.onActivityResult(requestCode, responseCode, intent);

    // A cancelled result of any request closes both dialogs, cancels both Google tasks and sets
    // _firstConnect again, so the next Google+ tap starts over with account selection.
    if (responseCode == RESULT_CANCELED) {
      if (_signingInDialog != null) {
        _signingInDialog.dismiss();
      }

      if (progressDialog != null) {
        progressDialog.dismiss();
      }

      if (googleTask != null) {
        googleTask.cancel(true);
      }

      if (emailLoginTask != null) {
        emailLoginTask.cancel(true);
      }

      _firstConnect = true;
    }
    // Google Play services resolution finished, connect again
    else if (requestCode == 1000 && responseCode == RESULT_OK) {
      _connectionResult = null;
      _googleApiClient.connect();
    } else {
      // The user resolved the G+ auth error, fetch the token again
      if (requestCode == 2000 && responseCode == RESULT_OK) {
        if (googleTask != null) {
          googleTask.cancel(true);
        }

        // The user finished the recovery activity started by fetchGoogleToken, so the token fetch
        // runs again.
        googleTask = new GoogleTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      }
      // Results not matched above, including Facebook's, go to the Facebook callback manager.
      callbackManager.onActivityResult(requestCode, responseCode, intent);
    }
  }

  @Override
  public void onBackPressed() {
    // Same rule as skip: opening the main site first keeps a lone login screen from closing the
    // app.
    if (isTaskRoot()) {
      openRebelSite();
    }
    super.onBackPressed();
  }

  @Override
  public void onPreExecuteFacebookSSO() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    progressDialog = ProgressDialog.show(activity, getString(R.string.loading), getString(R.string.loading));
  }

  @Override
  public void onPostExecuteFacebookSSO(Boolean authOk, Boolean needsSignUp, NativeLoginResponse response) {
    // needsSignUp is checked before authOk: the server token replaces "<token>" in the signup URL
    // template and the web signup page takes over.
    if(needsSignUp) {
      String loginurl = Constants.facebook_native_signup;
      loginurl = loginurl.replace("<token>", response.token);
      progressDialog.dismiss();
      Intent i = new Intent(this, WebViewLogin.class);
      i.putExtra("loginurl", loginurl);
      startActivity(i);
      finish();
    }
    else if (!authOk) {
      progressDialog.dismiss();
      RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), R.string.an_error_ocurred, RMStyle.RMSnackbarStyle.ALERT).show();
    } else {
      progressDialog.dismiss();
      Intent i = new Intent(this, RebelSite.class);
      i.putExtra("justlogged", true);
      startActivity(i);
      finish();
    }
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    // Five codes (service invalid, disabled, missing, update required and resolution required)
    // skip resolution and go straight to a token fetch. Any other failure starts its resolution
    // only when the signing-in dialog is up, meaning the user tapped the button, and is stored for
    // the next tap either way.
    if (result.getErrorCode() != ConnectionResult.SERVICE_INVALID && result.getErrorCode() != ConnectionResult.SERVICE_DISABLED && result.getErrorCode() != ConnectionResult.SERVICE_MISSING && result.getErrorCode() != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED && result.getErrorCode() != ConnectionResult.RESOLUTION_REQUIRED) {
      if (_signingInDialog.isShowing() && result.hasResolution()) {
        try {
          startIntentSenderForResult(result.getResolution().getIntentSender(), 1000, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
          _googleApiClient.connect();
          Utils.printOrSendException(e);
        }
      }
      _connectionResult = result;
    } else {
      _signingInDialog.dismiss();

      if (googleTask != null) {
        googleTask.cancel(true);
      }
      googleTask = new GoogleTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
  }

  @Override
  public void onConnected(Bundle bundle) {
    // On the first connection the default account is cleared and the client reconnected, so the
    // following connection must pick an account again; only that second connection reads the
    // account name and starts the token fetch.
    if (_firstConnect) {
      // Reset
      _connectionResult = null;
      _firstConnect = false;
      Plus.AccountApi.clearDefaultAccount(_googleApiClient);
      _googleApiClient.disconnect();
      _googleApiClient.connect();
    } else {
      _signingInDialog.dismiss();
      _googleAccountName = Plus.AccountApi.getAccountName(_googleApiClient);

      if (googleTask != null) {
        googleTask.cancel(true);
      }
      googleTask = new GoogleTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
  }

  @Override
  public void onConnectionSuspended(int cause) {
    // Reconnects right away; the next onConnected continues the flow.
    _googleApiClient.connect();
  }

  /**
   * The dismissed_login extra marks that the main site was opened without logging in.
   */
  private void openRebelSite(){
    Intent i = new Intent(this, RebelSite.class);
    i.putExtra("dismissed_login", true);
    startActivity(i);
  }

  @SuppressWarnings("ConstantConditions")
  @Nullable
  @OnClick(R.id.submit_login)
  public void performEmailLogin() {
    // Email and password are trimmed, so surrounding spaces typed in the password are not sent.
    String email = emailEditText.getText().toString().trim();
    String password = passwordEditText.getText().toString().trim();
    String username = null;
    if (usernameEditText != null) {
      username = usernameEditText.getText().toString().trim();
    }

    // Checks run in order and stop at the first failure: username (signup mode only, when the
    // field exists), empty email, email format, empty password; the failing field gets an error
    // and a shake.
    if (usernameEditText != null && signupMode && Utils.isEmpty(username)) {
      usernameEditText.setError(getResources().getString(R.string.username_required));
      shakeView(usernameEditText);
    } else if (Utils.isEmpty(email)) {
      emailEditText.setError(getResources().getString(R.string.email_required));
      shakeView(emailEditText);
    } else if (!Utils.isValidEmail(email)) {
      emailEditText.setError(getResources().getString(R.string.wrong_email_try_again));
      shakeView(emailEditText);
    } else if (Utils.isEmpty(password)) {
      passwordEditText.setError(getResources().getString(R.string.password_required));
      shakeView(passwordEditText);
    } else {

      RMTracker.getInstance().setContext(this);
      if (signupMode) {
        RMTracker.getInstance().sendEvent("Login", "Click", "Signup", null);

        // The signup callback is given the email and password as well as this activity.
        CredentialsLoginCallback credentialsCallback = new CredentialsLoginCallback(this, email, password);
        coreServices.signup(new SignupBody(true, email, password, username), credentialsCallback);
      } else {
        RMTracker.getInstance().sendEvent("Login", "Click", "Login", null);

        LoginResponseCallback loginResponseCallback = new LoginResponseCallback(this);
        coreServices.login("login", email, password, loginResponseCallback);

      }

    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The base context is wrapped before attaching, so every Context call of this activity goes
    // through the wrapper.
    super.attachBaseContext(AudioServiceActivityLeak.preventLeakOf(newBase));
  }

  void shakeView(View view) {
    // Animator classes start at Honeycomb; older devices show only the error text, with no shake.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      Animator animator = AnimatorInflater.loadAnimator(this, R.anim.shake);
      animator.setTarget(view);
      animator.start();
    }

  }

  /**
   * Runs the token fetch off the main thread; on completion a non-null token cancels any running
   * login task and starts GooglePlusLoginTask with it, while a null token ends the flow here.
   */
  final class GoogleTokenTask extends AsyncTask<Void, Void, Void> {

    /**
     * Written on the background thread by fetchGoogleToken and read in onPostExecute.
     */
    String _token;

    @Override
    protected final Void doInBackground(Void... params) {
      return fetchGoogleToken();
    }

    @Override
    protected final void onPostExecute(Void result) {

      if (_token != null) {
        if (emailLoginTask != null) {
          emailLoginTask.cancel(true);
        }

        emailLoginTask = new GooglePlusLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{_token});
      }
    }

    @Override
    protected final void onPreExecute() {
      super.onPreExecute();
    }

    /**
     * Fetches a fresh server auth token for the selected G+ account. Recoverable errors start the
     * recovery activity; other errors leave the token null.
     */
    private Void fetchGoogleToken() {
      _token = null;
      try {
        if (_googleAccountName != null) {

          String generated_auth_string = "oauth2:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com:api_scope:https://www.googleapis.com/auth/plus.login profile";
          // The first token is invalidated and a second one requested, so a cached token is never
          // the one sent to the server.
          _token = GoogleAuthUtil.getToken(Login.this, _googleAccountName, generated_auth_string);

          GoogleAuthUtil.invalidateToken(Login.this, _token);
          _token = GoogleAuthUtil.getToken(Login.this, _googleAccountName, generated_auth_string);
        } else {
          Utils.printOrSendException(new LoginException("No account name for G+ sign up"));
        }
      } catch (UserRecoverableAuthException userAuthEx) {
        // Start the user recoverable action using the intent returned by
        // getIntent()
        startActivityForResult(userAuthEx.getIntent(), 2000);
        // No token is set on this path; after recovery onActivityResult with request 2000 starts a
        // new GoogleTokenTask.
        return null;
      } catch (IOException | GoogleAuthException transientEx) {
        _token = null;
        Utils.printOrSendException(transientEx);
      }
      return null;
    }
  }

  /**
   * Shows the loading dialog, posts the Google token to the server in the background, then goes to
   * the main site, the web signup page, an error snackbar or a new token fetch. The three flags
   * and jsonObj are set in the background and read in onPostExecute.
   */
  final class GooglePlusLoginTask extends AsyncTask<String, Void, Boolean> {

    private String _token;
    private boolean needsSignUp = false;
    private boolean hasError = false;
    private boolean authRejected = false;
    private JSONObject jsonObj;

    @Override
    protected final Boolean doInBackground(String... params) {
      return authenticateWithToken(params);
    }

    @Override
    protected final void onPostExecute(Boolean authOk) {
      super.onPostExecute(authOk);
      // Network, parse, HTML and rejection failures all end here: _firstConnect is set again so
      // the next tap forces account selection, and both dialogs close.
      if(hasError || authRejected) {
        _firstConnect = true;
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        if (_signingInDialog != null) {
          _signingInDialog.dismiss();
        }
        RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), R.string.unexpected_error_login, RMStyle.RMSnackbarStyle.ALERT).show();
        return;
      }
      // Code 1 opens the web signup page with the server token; if that token cannot be read from
      // jsonObj, the flow falls through to the authOk check, which is false here, and so fetches a
      // new Google token.
      if (needsSignUp) {
        try {
          String loginurl = Constants.google_plus_native_signup;
          loginurl = loginurl.replace("<token>", jsonObj.getString("token"));
          progressDialog.dismiss();
          Intent i = new Intent(Login.this, WebViewLogin.class);
          i.putExtra("loginurl", loginurl);
          startActivity(i);
          finish();
          return;
        } catch (JSONException e) {
          Utils.printOrSendException(e);
        }

      }
      // A false result without error flags also covers response codes other than 0, 1 and -1; each
      // such case starts a fresh token fetch, which leads to another login attempt.
      if (!authOk) {
        if (googleTask != null) {
          googleTask.cancel(true);
        }
        googleTask = new GoogleTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      } else {
        progressDialog.dismiss();
        Intent i = new Intent(Login.this, RebelSite.class);
        i.putExtra("justlogged", true);
        startActivity(i);
        finish();
      }
    }

    @Override
    protected final void onPreExecute() {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      progressDialog = ProgressDialog.show(activity, getString(R.string.loading), getString(R.string.loading));
      // The token task has already handed over its token, so it is cancelled before this task's
      // work begins.
      if (googleTask != null) {
        googleTask.cancel(true);
      }
      super.onPreExecute();
    }

    private Boolean authenticateWithToken(String... params) {
      _token = params[0];
      HttpResponse response;
      try {
        JSONObject json = new JSONObject();
        // The request body is a JSON object of the form {"access_token": token}, sent as UTF-8.
        json.put("access_token", _token);
        StringEntity se = new StringEntity(json.toString(), "UTF-8");

        String line = "";
        // The server may answer with an HTML page; retry up to 4 times
        for(int i = 0; i < 4; i++) {
          // A fresh client is made for each attempt and its connection manager shut down in the
          // finally block, whether or not the read succeeds.
          HttpClient httpclient = new DefaultHttpClient();
          try {
            HttpPost httpPost = FennoVelRequestUtils.configureApache(new HttpPost(Constants.googleplusloginsso));
            httpPost.setHeader("X-RMApp", "Android/1.0.7");
            httpPost.setEntity(se);
            response = httpclient.execute(httpPost);

            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            try {
              StringBuilder builder = new StringBuilder();
              String aux;

              while ((aux = reader.readLine()) != null) {
                builder.append(aux).append("\n");
              }

              line = builder.toString();
            } finally {
              reader.close();
            }
          } finally {
            httpclient.getConnectionManager().shutdown();
          }

          // Any answer without the HTML doctype ends the retries; four HTML answers in a row leave
          // line holding the last one.
          if(!line.contains("<!DOCTYPE html>")){
            break;
          }
        }

        // After the retries, an HTML answer is reported with its full text and marked as an error.
        if(line.contains("<!DOCTYPE html>")){
          Utils.printOrSendException(new LoginException(line));
          hasError = true;
          return false;
        }

        JSONTokener tokener = new JSONTokener(line);
        jsonObj = new JSONObject(tokener);

        // Code 0 means logged in: the session token, main site id and user id are stored, with the
        // ids sent as strings and parsed to int.
        if (jsonObj.getInt("code") == 0) {
          RebelUserInfo.setSessionId(jsonObj.getString("token"));
          RebelUserInfo.setMainSiteId(Integer.parseInt(jsonObj.getString("siteid")));
          RebelUserInfo.setUserId(Integer.parseInt(jsonObj.getString("userid")));
          return true;
        } else if(jsonObj.getInt("code") == 1) {
          // jsonObj is kept so onPostExecute can read the signup token from it.
          needsSignUp = true;
          return false;
        } else if(jsonObj.getInt("code") == -1) {
          // Code -1 means the server refused the token; onPostExecute shows an error instead of
          // fetching a new token.
          authRejected = true;
          if(line == null){
            line = "Auth exception";
          }
          Utils.printOrSendException(new LoginException("Login exception: " + line));
          return false;
        }

      } catch (IOException e1) {
        // Network and JSON failures set hasError so onPostExecute shows an error instead of
        // fetching a new token.
        hasError = true;
        Utils.printOrSendException(new LoginException("IOException: " + e1.getMessage()));
      } catch (JSONException e) {
        hasError = true;
        Utils.printOrSendException(new LoginException("JSONException: " + e.getMessage()));
      }
      return false;
    }
  }
}
