/*
 * Decides whether a shelf card shows a match poll and fills in its views. It does this through a
 * CustomStyle, using the match start time and data kept in preferences under keys built from the
 * match id. decoratePollCard is the only public entry. It shows the poll area and then runs
 * decorateViews (colours, fonts, backgrounds), setAction (broadcast intents for the two option
 * buttons) and setViews (text and visibility from stored data). setViews runs last because it can
 * hide the area again when no question is stored.
 */
package com.ixlalor.opsports.ui.shelf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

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

public class ShelfFirstPollCard {
    /**
     * Half-width of the display window, turned into 1,800,000 ms below. The window reaches this
     * far both before and after the start, so it spans an hour in all.
     */
    private static final long DURATION_MINUTES = 30;

    public static void decoratePollCard(Context context, CustomStyle style, Match match) {
        long timeNow = System.currentTimeMillis();
        // Example: a start at 12:00 with the time now at 12:20 gives a difference of 20 minutes,
        // which is within 30, so the poll shows. At 11:25 the difference is 35 minutes, so the
        // area is hidden and nothing else is set.
        long startTime = CalendarUtil.getTimeInMills(match.getStartDate(), match.getStartTime());
        long duration = TimeUnit.MINUTES.toMillis(DURATION_MINUTES);

        // The poll is only shown within half an hour around the match start
        if (Math.abs(startTime - timeNow) <= duration) {
            // This VISIBLE must come before setViews, which may switch the area back to GONE when
            // no question JSON is stored for the match.
            style.setVisibility(R.id.rlPoll, View.VISIBLE);
            decorateViews(context, style);
            setAction(context, style, match);
            setViews(context, style, match);
        } else {
            style.setVisibility(R.id.rlPoll, View.GONE);
        }
    }

    /**
     * Reads three JSON or boolean entries keyed by the match id and fills the header, question,
     * option labels, and either the option row or the result panel. Each entry is handled on its
     * own, so a missing result still leaves the question and options in place.
     */
    private static void setViews(Context context, CustomStyle style, Match match) {
        int textSizeDesc = context.getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_text_size_descriptions);
        int textSizeDataText1 = context.getResources().getDimensionPixelSize(R.dimen.coui_text_size_body1);
        int textSizeEntityTitle = context.getResources().getDimensionPixelSize(R.dimen.coui_text_size_button);
        style.setTextView(R.id.tvPoll, context.getString(R.string.poll_match), textSizeDesc);
        // A missing question hides the whole poll area, but the vote and result steps below still
        // run and set their views.
        String pollQuestionKey = "poll_question_" + match.getId();
        String pollQuestionStr = PreferenceUtil.getInstance(context).getString(pollQuestionKey, null);
        if (pollQuestionStr != null) {
            PollQuestion pollQuestion = new Gson().fromJson(pollQuestionStr, new TypeToken<PollQuestion>() {
            }.getType());
            style.setTextView(R.id.tvPollQuestion, pollQuestion.getQuestion(), textSizeDesc);

            // Options are a single comma-separated string. An option that itself holds a comma is
            // split into two parts, only the first two pieces are used, and with fewer than two
            // the option labels are left unset.
            String[] options = pollQuestion.getOptions().split(",");
            if (options.length >= 2) {
                style.setTextView(R.id.tvPollOption1, options[0], textSizeEntityTitle);
                style.setTextView(R.id.tvPollOption2, options[1], textSizeEntityTitle);
            }
        } else {
            style.setVisibility(R.id.rlPoll, View.GONE);
        }

        String isPollExecutedKey = "poll_user_" + match.getId();
        // Defaults to false, so a match with no stored vote shows the clickable options rather
        // than the results.
        boolean isVoted = PreferenceUtil.getInstance(context).getBoolean(isPollExecutedKey, false);
        if (isVoted) {
            style.setVisibility(R.id.rlPollOption, View.GONE);
            style.setVisibility(R.id.rlPollResult, View.VISIBLE);
        } else {
            style.setVisibility(R.id.rlPollOption, View.VISIBLE);
            style.setVisibility(R.id.rlPollResult, View.GONE);
        }

        String pollResultKey = "poll_result_" + match.getId();
        String pollResult = PreferenceUtil.getInstance(context).getString(pollResultKey, null);
        if (pollResult != null) {
            PollResult pollResultObj = new Gson().fromJson(pollResult, new TypeToken<PollResult>() {
            }.getType());
            PollQuestion pollQuestion = pollResultObj.getPollQuestion();
            List<Poll> pollList = pollQuestion.getPollList();
            if (pollList.size() >= 2) {
                // Total and poll points are stored as strings. A non-numeric value throws
                // NumberFormatException, which is not caught here. A zero total skips the result
                // text, so there is no division by zero.
                int total = Integer.parseInt(pollResultObj.getTotal());
                if (total != 0) {
                    int pollPoint = Integer.parseInt(pollList.get(0).getPollPoints());
                    // Only the first option's share is shown. For example, 30 points out of a
                    // total of 120 gives 25%, which rounds to 25 and is coloured red. At 50% or
                    // more it is coloured green.
                    float percentage = pollPoint * 100F / total;
                    // The result sentence is rebuilt from the question. "Do you think India will
                    // win?" splits into "" and " India will win?", which gives "25%" and " of
                    // users think India will win.". A question without that exact phrase, or with
                    // it twice, leaves the result text unset.
                    String[] question = pollQuestion.getQuestion().split("Do you think");
                    if (question.length == 2) {
                        style.setTextColor(R.id.tvPollResult1, ContextCompat.getColor(context,
                                percentage >= 50F ? R.color.couiGreenFirstNormal : R.color.couiRedThirdNormal));
                        style.setTextView(R.id.tvPollResult1, String.format("%s%s", Math.round(percentage), "%"), textSizeDataText1);
                        style.setTextView(R.id.tvPollResult2, String.format("%s%s", " of users think", question[1].replace("?", ".")), textSizeDataText1);
                    }
                }
            }
        }
    }

    /**
     * Applies fixed colours, font families and backgrounds to every poll view, whatever data is
     * stored. The section label uses the secondary colour and all the others use the primary
     * colour.
     */
    private static void decorateViews(Context context, CustomStyle style) {
        int textPrimaryColor = ContextCompat.getColor(context, R.color.coui_primary_text_color);
        int textSecondColor = ContextCompat.getColor(context, R.color.coui_control_id_text_color_secondary);

        String descFont = context.getString(R.string.oneplus_contorl_font_family_descriptions);
        String buttonFont = context.getString(R.string.oneplus_contorl_font_family_button);
        String body1Font = context.getString(R.string.oneplus_contorl_font_family_body1);

        style.setTextColor(R.id.tvPoll, textSecondColor);
        style.setTextFont(R.id.tvPoll, descFont);

        style.setTextColor(R.id.tvPollQuestion, textPrimaryColor);
        style.setTextFont(R.id.tvPollQuestion, descFont);

        style.setTextColor(R.id.tvPollOption1, textPrimaryColor);
        style.setTextFont(R.id.tvPollOption1, buttonFont);

        style.setTextColor(R.id.tvPollOption2, textPrimaryColor);
        style.setTextFont(R.id.tvPollOption2, buttonFont);

        style.setTextColor(R.id.tvPollResult1, textPrimaryColor);
        style.setTextFont(R.id.tvPollResult1, body1Font);

        style.setTextColor(R.id.tvPollResult2, textPrimaryColor);
        style.setTextFont(R.id.tvPollResult2, body1Font);

        ShelfUtil.setBackground(context, style, R.id.rlPoll, R.drawable.ic_poll_area_bg);
        ShelfUtil.setBackground(context, style, R.id.tvPollOption1, R.drawable.ic_poll_option_bg);
        ShelfUtil.setBackground(context, style, R.id.tvPollOption2, R.drawable.ic_poll_option_bg);
    }

    /**
     * Both buttons send the same action to ShelfCardActionReceiver. They differ only in the
     * poll_option extra: 0 for the first label (options[0]) and 1 for the second. The match_id
     * extra tells the receiver which match's poll was answered.
     */
    private static void setAction(Context context, CustomStyle style, Match match) {
        Intent broadcastOption1 = new Intent(context, ShelfCardActionReceiver.class);
        broadcastOption1.setAction("com.ixlalor.opsports.SEND_POLL_OPTION");
        broadcastOption1.putExtra("poll_option", 0);
        broadcastOption1.putExtra("match_id", match.getId());
        style.setAction(R.id.tvPollOption1, Card.Action.newBroadcast(broadcastOption1));

        Intent broadcastOption2 = new Intent(context, ShelfCardActionReceiver.class);
        broadcastOption2.setAction("com.ixlalor.opsports.SEND_POLL_OPTION");
        broadcastOption2.putExtra("poll_option", 1);
        broadcastOption2.putExtra("match_id", match.getId());
        style.setAction(R.id.tvPollOption2, Card.Action.newBroadcast(broadcastOption2));
    }
}
