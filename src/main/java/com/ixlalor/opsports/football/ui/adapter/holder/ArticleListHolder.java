/*
 * Binds a news article into a list row: the title, a relative post age in whole hours or minutes,
 * and a thumbnail loaded by Glide with a placeholder. The constructor looks up the row's views
 * once and registers the holder as the row's click listener, and each click is passed to the
 * owning adapter with the row's current position. bind ignores any item that is not an Article, so
 * the row keeps its previous content.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.model.Article;
import com.ixlalor.opsports.football.ui.adapter.FootballListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Typed on Object so the adapter can hand over any list element; bind filters by type itself.
 */
public class ArticleListHolder extends FootballHolder<Object> implements View.OnClickListener {

    TextView title;
    TextView postDate;
    ImageView thumbNail;

    /**
     * Supplies the localized age suffixes and scopes the Glide request to this activity.
     */
    private Activity mActivity;
    /**
     * May be null, in which case onClick does nothing.
     */
    private FootballListAdapter mFootballListAdapter;

    public ArticleListHolder(@NonNull View itemView, FootballListAdapter footballListAdapter, Activity activity) {
        super(itemView);
        mActivity = activity;
        mFootballListAdapter = footballListAdapter;

        title = itemView.findViewById(R.id.tv_article_title);
        postDate = itemView.findViewById(R.id.tv_article_postdate);

        thumbNail = itemView.findViewById(R.id.iv_article_thumbnail);
        // Clip the view outline to maintain the Rounded ImageView thumbnail
        thumbNail.setClipToOutline(true);

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Object item) {
        if (item instanceof Article) {
            Article mArticle = (Article) item;
            title.setText(mArticle.getTitle());
            // No time zone is set, so the timestamp is read in the device's default zone and
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                // Splitting on runs of slashes keeps only the text before the first slash, and
                // parse reads the leading part that matches the pattern.
                Date mFormattedPostDate = format.parse(mArticle.getPostDate().split("/+")[0]);
                Date currentDate = new Date();
                long difference = currentDate.getTime() - mFormattedPostDate.getTime();
                // toHours truncates: a difference of 119 minutes gives 1, which gets the singular
                // suffix.
                long elapsedHours = TimeUnit.MILLISECONDS.toHours(difference);
                String displayDate = "" + elapsedHours + (elapsedHours > 1 ? mActivity.getString(R.string.hours_ago) : mActivity.getString(R.string.hour_ago));
                // Under one hour the label switches to whole minutes: 90 seconds gives 1 with the
                // singular suffix, and 5 minutes gives 5 with the plural one.
                if (elapsedHours == 0) {
                    Long minutesDifference = TimeUnit.MILLISECONDS.toMinutes(currentDate.getTime() - mFormattedPostDate.getTime());
                    displayDate = "" + minutesDifference + (minutesDifference > 1 ? mActivity.getString(R.string.minutes_ago) : mActivity.getString(R.string.minute_ago));
                }
                postDate.setText(displayDate);
            } catch (ParseException e) {
                e.printStackTrace();
                postDate.setText("");
            }
            // Runs even when the date fails to parse, and the placeholder shows until the
            // thumbnail arrives.
            Glide.with(mActivity)
                    .load(mArticle.getThumbnail())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_article_place_holder))
                    .into(thumbNail);
        }
    }

    @Override
    public void onClick(View itemView) {
        if (this.mFootballListAdapter != null) {
            // getAdapterPosition gives the row's place at click time, not at bind time.
            this.mFootballListAdapter.onItemClick(itemView, getAdapterPosition());
        }
    }
}
