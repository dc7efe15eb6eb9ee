/*
 * Shows a quiz taken from a post, collects one answer per question and, once every question has
 * one, picks and reveals a result with staggered fade-ins and offers sharing. onCreate reads the
 * post from the arguments written by newInstance and takes its quiz. onCreateView inflates the
 * layout, binds views, sizes the answers array and adds one row per question, handing each row's
 * holder this fragment. updateAnswer records answers, chooses the result, loads its image and
 * schedules the animations and a scroll. The share handlers build text, link and image from the
 * chosen result, so they depend on updateAnswer having chosen one first.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fennovel.android.R;
import com.fennovel.android.data.Quiz;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.fragments.adapters.viewholders.QuizQuestionHolder;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.SocialUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.EffectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PostQuizFragment extends BaseFragment {

    public static final String TAG_POST_QUIZ = "post_quiz";

    private RebelBlocObject post;
    private Quiz quiz;
    private int animDuration;
    private Quiz.ResultItem result;
    private RMTracker tracker;
    /**
     * Passed to Twitter sharing as the image when non-empty; otherwise the tweet is shared without
     * an image.
     */
    String twitterImageUrl;
    /**
     * Zero until getContentHeight first computes it; any non-positive value makes it compute
     * again.
     */
    int contentHeight;

    @Bind(R.id.quiz_headline) TextView quizHeadline;
    @Bind(R.id.quiz_result) View quizResult;
    @Bind(R.id.quiz_result_title) TextView quizResultTitle;
    @Bind(R.id.quiz_result_image) SimpleDraweeView quizResultImage;
    @Bind(R.id.quiz_result_headline) TextView quizResultHeadline;
    @Bind(R.id.quiz_result_description) TextView quizResultDescription;
    @Bind(R.id.questions_layout) LinearLayout quizQuestions;
    @Bind(R.id.share_result_options) LinearLayout shareResultOptions;

    /**
     * Stores the post under the "post" key that onCreate reads back; that post's CTAs must carry
     * the quiz this fragment displays.
     */
    public static PostQuizFragment newInstance(RebelBlocObject post) {
        PostQuizFragment fragment = new PostQuizFragment();
        Bundle args = new Bundle();
        args.putParcelable("post", post);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One slot per question, null until that question is answered; each stored value is later used
     * as an index into quiz.data.results.
     */
    private Integer[] answers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments post and quiz stay null, and onCreateView dereferences quiz, so the
        // fragment has to be created through newInstance.
        if (getArguments() != null) {
            post = getArguments().getParcelable("post");
            quiz = post.getCtas().quiz;
        }
        tracker = RMTracker.getInstance();
        // Base step for the staggered fades in updateAnswer, taken from the platform's medium
        // animation time.
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permalink_quiz_fragment, container, false);
        ButterKnife.bind(this, view);

        Utils.Log(quiz.toString());
        // Sized from the question list, so every questionIndex given to updateAnswer must lie
        // between 0 and questions.size() - 1.
        answers = new Integer[quiz.data.questions.size()];

        if (!Utils.isEmpty(quiz.data.title)){
            quizHeadline.setText(quiz.data.title);
            quizHeadline.setVisibility(View.VISIBLE);
        }
        createQuestions(quiz.data.questions);
        return view;
    }

    /**
     * Rows are added in list order, so each row's position in quizQuestions matches its question's
     * position in the list.
     */
    public void createQuestions(List<Quiz.QuestionItem> questions) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        QuizQuestionHolder questionViewHolder;
        for (Quiz.QuestionItem question : questions) {
            LinearLayout questionView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.quiz_question, null);
            questionViewHolder = new QuizQuestionHolder(getActivity(), questionView, this);
            // The holder is kept as the row's tag so it can be reached from the view, and it is
            // given this fragment along with the row.
            questionView.setTag(questionViewHolder);
            questionViewHolder.setSource(question);
            quizQuestions.addView(questionView, lp);
        }
    }

    /**
     * Records one answer and, only when no slot is null, tallies how often each result index was
     * picked and shows the most picked one; every call after the last question is answered
     * recomputes and re-shows the result.
     */
    public void updateAnswer(int questionIndex, int result) {
        answers[questionIndex] = result;
        boolean hasAll = true;
        Map<Integer, Integer> answersCount = new HashMap<>();
        for (Integer answer : answers) {
            // The first null slot stops the loop, so a partly answered quiz shows nothing.
            if (answer == null) {
                hasAll = false;
                break;
            } else {
                Integer count = answersCount.get(answer);
                answersCount.put(answer, count != null ? ++count : 1);
            }
        }

        if (hasAll) {
            int maxResult = 0, resultIndex = -1;
            // Keeps the key with the highest count; a count equal to the current best resets
            // resultIndex to -1 without lowering maxResult, so a later strictly higher count can
            // still win. With counts {0:2, 1:1}, key 0 sets resultIndex 0 and maxResult 2 and key
            // 1 is skipped; with {0:2, 1:2} the second key resets it to -1.
            for (Integer i : answersCount.keySet()) {
                int count = answersCount.get(i);
                if (maxResult <= count) {
                    if (maxResult == count) {
                        resultIndex = -1;
                        continue;
                    }
                    resultIndex = i;
                    maxResult = count;
                }
            }
            // A tie at the top leaves -1, and the result is then drawn at random from all results,
            // not only the tied ones, freshly on each call.
            if (resultIndex == -1) {
                Random r = new Random();
                resultIndex = r.nextInt(quiz.data.results.size());
            }

            // show the result
            this.result = quiz.data.results.get(resultIndex);
            quizResult.setVisibility(View.VISIBLE);
            // The image is fetched twice: once through a drawee controller whose listener is given
            // this fragment, and once as a decoded image from the pipeline, whose subscriber runs
            // on the thread pool executor.
            if (this.result.image != null && !Utils.isEmpty(this.result.image.image600x)) {

                ControllerListener controllerListener = new PostQuizImageAspectListener(this);

                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(Uri.parse(this.result.image.image600x))
                        .build();
                quizResultImage.setController(draweeController);

                ImageRequest request =
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(this.result.image.image600x))
                                .build();
                ImagePipeline imagePipeline = Fresco.getImagePipeline();

                DataSource<CloseableReference<CloseableImage>> dataSource =
                        imagePipeline.fetchDecodedImage(request, getActivity());

                dataSource.subscribe(new PostQuizBitmapSubscriber(this), AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // fadeIn gets a growing value: with d as animDuration, title d, headline 2d, image 4d,
            // share options 6d and description 8d, so d = 400 gives 400, 800, 1600, 2400 and 3200;
            // the value still advances when the title is skipped.
            int fadeDuration = animDuration;
            if (!Utils.isEmpty(quiz.data.title)) {
                quizResultTitle.setText(quiz.data.title);
                EffectUtils.fadeIn(quizResultTitle, fadeDuration);
            }
            fadeDuration += animDuration;
            quizResultHeadline.setText(getString(R.string.you_got__, this.result.title));
            EffectUtils.fadeIn(quizResultHeadline, fadeDuration);
            fadeDuration += animDuration * 2;
            EffectUtils.fadeIn(quizResultImage, fadeDuration);
            fadeDuration += animDuration * 2;
            EffectUtils.fadeIn(shareResultOptions, fadeDuration);
            quizResultDescription.setText(Html.fromHtml(this.result.description));
            fadeDuration += animDuration * 2;
            EffectUtils.fadeIn(quizResultDescription, fadeDuration);

            // The bottom edge of quizQuestions is read now and handed to a runnable posted through
            // a Handler, so the runnable runs on a later pass of this thread's message loop, not
            // inside updateAnswer.
            int y = quizQuestions.getBottom();
            new Handler().post(new PostQuizScrollRunnable(this, y));
        }
    }

    // Screen height minus the action bar, computed once and cached
    int getContentHeight() {
        if (contentHeight <= 0) {
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            // The cast requires the host to be an AppCompatActivity that has a support action bar.
            int actionBarHeight = ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight();
            contentHeight = size.y - actionBarHeight;
        }
        return contentHeight;
    }

    /**
     * result is set only in updateAnswer, so this and the other share builders need every question
     * answered first.
     */
    private String buildShareText() {
        return getString(R.string.i_got__, result.title, post.getVisibleHeadline());
    }

    /**
     * Prefers the post's shortened URL and falls back to a share link derived from the full post
     * URL.
     */
    private String buildShareUrl() {
        return post.getShortenUrl() != null ? post.getShortenUrl() : SocialUtils.getUrlToShare(post.getPost_url());
    }

    /**
     * Returns null when the result has no 600x image, and that null is what the Facebook and
     * Pinterest calls then receive.
     */
    private String buildShareImageUrl() {
        String url = null;
        if (result.image != null && !Utils.isEmpty(result.image.image600x)) {
            url = result.image.image600x;
        }
        return url;
    }

    @SuppressWarnings("unused")
    @Nullable
    @OnClick(value = { R.id.facebook_share_result })
    public void shareFacebook() {
        tracker.sendEvent("Facebook", "share", post.getPost_url(), null);
        SocialUtils.shareOnFacebook(getActivity(), buildShareText(), buildShareUrl(), buildShareImageUrl());
    }

    @SuppressWarnings("unused")
    @Nullable
    @OnClick(value = { R.id.twitter_share_result })
    public void shareTwitter() {
        tracker.sendEvent("Twitter", "share", post.getPost_url(), null);
        // twitterImageUrl is checked rather than buildShareImageUrl, so the tweet carries an image
        // only once that field has been filled in.
        if (!Utils.isEmpty(twitterImageUrl))
            SocialUtils.shareOnTwitter(getActivity(), buildShareText(), buildShareUrl(), twitterImageUrl);
        else
            SocialUtils.shareOnTwitter(getActivity(), buildShareText(), buildShareUrl());
    }

    @SuppressWarnings("unused")
    @Nullable
    @OnClick(value = { R.id.pinterest_share_result })
    public void sharePinterest() {
        tracker.sendEvent("Pinterest", "share", post.getPost_url(), null);
        SocialUtils.shareOnPinterest(getActivity(), buildShareText(), buildShareUrl(), buildShareImageUrl());
    }

    @SuppressWarnings("unused")
    @Nullable
    @OnClick(value = { R.id.email_share_result })
    public void shareEmail() {
        tracker.sendEvent("Email", "share", post.getPost_url(), null);
        Intent i = new Intent(Intent.ACTION_SEND);
        // message/rfc822 narrows the chooser to apps that handle email messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_SUBJECT, buildShareText());
        // The body is the raw description string, not the Html.fromHtml rendering shown on screen,
        // followed by a blank line and the full post URL rather than the shortened one.
        String description = !Utils.isEmpty(result.description) ? result.description : "";
        i.putExtra(Intent.EXTRA_TEXT, description + "\n\n" + post.getPost_url());
        startActivity(Intent.createChooser(i, "Send Email"));
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

}
