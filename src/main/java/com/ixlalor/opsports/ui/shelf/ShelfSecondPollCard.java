/*
 * Builds the second poll section of a match's shelf card, and shows it only while the match start
 * is within 30 minutes either side of now. decoratePollCard makes that time check, then applies
 * fixed colours, fonts and backgrounds, attaches one broadcast action to each answer button, and
 * fills the text from JSON stored in preferences. The question, the user's vote flag and the
 * result are read from three keys built from the match id, so the section shows the options before
 * a vote and a percentage after one. Every change goes through the CustomStyle passed in, and the
 * class keeps no state beyond its constant.
 */
package com.ixlalor.opsports.ui.shelf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.network.response.Poll;
import com.ixlalor.opsports.network.response.PollQuestion;
import com.ixlalor.opsports.network.response.PollResult;
import com.ixlalor.opsports.receiver.ShelfCardActionReceiver;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.util.ShelfUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ixlalor.shelf.card.Card;
import net.ixlalor.shelf.card.CustomStyle;

public class ShelfSecondPollCard {

    /**
     * Half-width of the display window around the match start; decoratePollCard turns it into
     * milliseconds before comparing.
     */
    private final static long DURATION_MINUTES = 30L;

    public static void decoratePollCard(Context context, CustomStyle customStyle, Match match) {

        long currentTime = System.currentTimeMillis();
        // getTimeInMills returns 0 when the date or time is empty or unparseable, so such a match
        // falls far outside the window and the section is hidden.
        long matchTime = CalendarUtil.getTimeInMills(match.getStartDate(), match.getStartTime());

        long optionDuration = TimeUnit.MINUTES.toMillis(DURATION_MINUTES);

        // The absolute difference makes the window symmetric: for a start at 18:00 GMT the section
        // shows from 17:30 to 18:30, both ends included.
        if (Math.abs(matchTime - currentTime) <= optionDuration) {
            // Visibility is set before setViews runs, because setViews can switch the section back
            // to GONE when no question is stored.
            customStyle.setVisibility(R.id.rlPoll2, View.VISIBLE);
            decorateViews(context, customStyle);
            setAction(context, customStyle, match);
            setViews(context, customStyle, match);
        } else {
            customStyle.setVisibility(R.id.rlPoll2, View.GONE);
        }
    }

    private static void setViews(Context context, CustomStyle customStyle, Match match) {
        // Sizes are read as pixel dimensions and passed with each setTextView call, so the card
        // does not depend on its layout defaults.
        int titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.coui_text_size_h6);
        int secondaryTextSize = context.getResources().getDimensionPixelSize(R.dimen.coui_text_size_body1);
        int buttonTextSize = context.getResources().getDimensionPixelSize(R.dimen.coui_text_size_button);
        customStyle.setTextView(R.id.tvPoll2, context.getString(R.string.poll_match), titleTextSize);

        // Set UI for poll question and option
        String questionKey = "poll_question_" + match.getId();
        // The question is stored as JSON under "poll_question_" plus the match id; a null value
        // means no question has been saved for this match.
        String jsonQuestion = PreferenceUtil.getInstance(context).getString(questionKey, null);

        if (jsonQuestion != null) {
            Gson gson = new Gson();
            PollQuestion question = gson.fromJson(jsonQuestion, new TypeToken<PollQuestion>() {
            }.getType());
            customStyle.setTextView(R.id.tvPollQuestion2, question.getQuestion(), titleTextSize);

            // The options arrive as one comma-separated string, so "Yes,No" fills the two buttons
            // in order; any parts past the second are ignored, and with fewer than two the button
            // texts stay unset.
            String[] options = question.getOptions().split(",");
            if (options.length >= 2) {
                customStyle.setTextView(R.id.tvPollOption21, options[0], buttonTextSize);
                customStyle.setTextView(R.id.tvPollOption22, options[1], buttonTextSize);
            }
        } else {
            // Hide the poll when no question is stored
            customStyle.setVisibility(R.id.rlPoll2, View.GONE);
        }

        //Is User vote or not, we identify display the result
        String userVoteKey = "poll_user_" + match.getId();
        // The flag defaults to false, so a match with no stored vote shows the option buttons.
        boolean isUserVote = PreferenceUtil.getInstance(context).getBoolean(userVoteKey, false);

        // The options row and the result row are exclusive; exactly one of the two is visible
        // after this branch.
        if (isUserVote) {
            // USER VOTED - Show the result
            customStyle.setVisibility(R.id.rlPollOption2, View.GONE);
            customStyle.setVisibility(R.id.rlPollResult2, View.VISIBLE);
        } else {
            //SHOW POLL OPTION
            customStyle.setVisibility(R.id.rlPollOption2, View.VISIBLE);
            customStyle.setVisibility(R.id.rlPollResult2, View.GONE);
        }

        //set the result of poll, we identify display the result
        String resultKey = "poll_result_" + match.getId();
        // The result JSON is read whether or not the user voted, so its text is filled even while
        // the result row is hidden.
        String jsonResult = PreferenceUtil.getInstance(context).getString(resultKey, null);

        if (jsonResult != null) {
            Gson gson = new Gson();
            PollResult result = gson.fromJson(jsonResult, new TypeToken<PollResult>() {
            }.getType());

            PollQuestion pollQuestion = result.getPollQuestion();
            List<Poll> pollOptions = pollQuestion.getPollList();

            // At least two poll entries are needed; only the first one's points are used, as the
            // positive count.
            if (pollOptions.size() >= 2) {
                int totalVotes = Integer.parseInt(result.getTotal());

                // A zero total skips the result text entirely instead of dividing by zero.
                if (totalVotes != 0) {
                    int positiveVotes = Integer.parseInt(pollOptions.get(0).getPollPoints());
                    // Worked example: 37 positive out of 50 gives 74.0, shown as "74%" in green
                    // because it is at least 50; 24 out of 50 gives 48 and red.
                    float userPositive = positiveVotes * 100.0f / totalVotes;

                    // The result sentence reuses the question text after "Do you think": "Do you
                    // think India will win?" splits into two parts and ends as "74% of users think
                    // India will win."; a question without the phrase leaves the result text
                    // unset.
                    String[] splitText = pollQuestion.getQuestion().split("Do you think");
                    if (splitText.length == 2) {

                        // This colour overrides the content colour set in decorateViews, which
                        // always runs earlier.
                        customStyle.setTextColor(R.id.tvPollResult21, ContextCompat.getColor(context, userPositive >= 50 ? R.color.couiGreenFirstPressed : R.color.couiRedThirdNormal));
                        customStyle.setTextView(R.id.tvPollResult21, String.format("%s%s", Math.round(userPositive), "%"), secondaryTextSize);
                        // replace turns every question mark in the remainder into a full stop, not
                        // only the final one.
                        customStyle.setTextView(R.id.tvPollResult22, String.format("%s%s", " of users think", splitText[1].replace("?", ".")), secondaryTextSize);
                    }
                }
            }
        }
    }

    /**
     * Applies the fixed look of the section. The title uses the secondary colour, while the
     * question, options and result use the primary text colour.
     */
    private static void decorateViews(Context context, CustomStyle customStyle) {
        @ColorInt int contentTextColor = ContextCompat.getColor(context, R.color.coui_primary_text_color);
        @ColorInt int titleTextColor = ContextCompat.getColor(context, R.color.coui_control_id_text_color_secondary);

        // The title, the question and the result text share the body1 font resource, and the
        // option buttons use the button font.
        String titleTextFont = context.getString(R.string.oneplus_contorl_font_family_body1);
        String contentTextFont = context.getString(R.string.oneplus_contorl_font_family_button);
        String secondaryTextFont = context.getString(R.string.oneplus_contorl_font_family_body1);

        // Text color
        customStyle.setTextColor(R.id.tvPoll2, titleTextColor);

        customStyle.setTextColor(R.id.tvPollQuestion2, contentTextColor);
        customStyle.setTextColor(R.id.tvPollOption21, contentTextColor);
        customStyle.setTextColor(R.id.tvPollOption22, contentTextColor);
        customStyle.setTextColor(R.id.tvPollResult21, contentTextColor);
        customStyle.setTextColor(R.id.tvPollResult22, contentTextColor);

        // Text font
        customStyle.setTextFont(R.id.tvPoll2, titleTextFont);

        customStyle.setTextFont(R.id.tvPollQuestion2, titleTextFont);
        customStyle.setTextFont(R.id.tvPollOption21, contentTextFont);
        customStyle.setTextFont(R.id.tvPollOption22, contentTextFont);
        customStyle.setTextFont(R.id.tvPollResult21, secondaryTextFont);
        customStyle.setTextFont(R.id.tvPollResult22, secondaryTextFont);

        // Background
        ShelfUtil.setBackground(context, customStyle, R.id.rlPoll2, R.drawable.ic_poll_area_bg);
        // Both option buttons get the same background drawable, drawn separately from the
        // section's area background.
        ShelfUtil.setBackground(context, customStyle, R.id.tvPollOption21, R.drawable.ic_poll_option_bg);
        ShelfUtil.setBackground(context, customStyle, R.id.tvPollOption22, R.drawable.ic_poll_option_bg);
    }

    /**
     * Both buttons send the same broadcast action to ShelfCardActionReceiver and differ only in
     * the "poll_option" extra. Index 0 belongs to the first comma-separated option shown in
     * tvPollOption21, and index 1 to the second.
     */
    private static void setAction(Context context, CustomStyle customStyle, Match match) {
        // Set button 1 action
        Intent pollIntent1 = new Intent(context, ShelfCardActionReceiver.class);
        pollIntent1.setAction("com.ixlalor.opsports.SEND_POLL_OPTION");
        pollIntent1.putExtra("poll_option", 0);
        pollIntent1.putExtra("match_id", match.getId());
        customStyle.setAction(R.id.tvPollOption21, Card.Action.newBroadcast(pollIntent1));

        // Set button 2 action
        Intent pollIntent2 = new Intent(context, ShelfCardActionReceiver.class);
        pollIntent2.setAction("com.ixlalor.opsports.SEND_POLL_OPTION");
        pollIntent2.putExtra("poll_option", 1);
        pollIntent2.putExtra("match_id", match.getId());
        customStyle.setAction(R.id.tvPollOption22, Card.Action.newBroadcast(pollIntent2));
    }
}
