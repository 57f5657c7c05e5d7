/*
 * Lets the user choose favourite football options from a four-column grid and save them. Two
 * intent flags can each write a preference value when the screen is created. The view model
 * supplies the saved preferences, which are kept as the baseline, and a separate copy is given to
 * the adapter as the editable selection. Leaving through the toolbar arrow or the back button
 * checks the selection against the baseline. If it differs, a dialog offers save-and-exit or
 * discard. Saving inserts the selection only when it changed, and then always finishes.
 */
package com.ixlalor.opsports.football.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.garberex.appcompat.dialog.app.COUIAlertDialog;
import com.garberex.appcompat.widget.toolbar.COUIToolbar;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.football.model.FootballPreference;
import com.ixlalor.opsports.football.ui.adapter.FootballPreferenceAdapter;
import com.ixlalor.opsports.football.viewmodel.FootballPreferenceVewModel;
import com.ixlalor.opsports.football.viewmodel.ViewModelFactory;
import com.ixlalor.opsports.ui.activity.BaseCompatActivity;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity used to select/deselect preferences for Football
 */
public class FootballPreferenceActivity extends BaseCompatActivity {

    private COUIRecyclerView mRvOptions;
    private FootballPreferenceAdapter mOptionAdapter;
    private FootballPreferenceVewModel mFootballPreferenceVewModel;
    private List<FootballPreference> mExistingPreferenceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_preference_activity);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.os12_card_bg));

        Intent intent = getIntent();
        if (intent != null) {
            // Only a true extra writes the value 1; a false or missing extra leaves the stored
            // value as it was.
            if (intent.getBooleanExtra("football_card_selected_actions", false)) {
                PreferenceUtil.getInstance(this).save("football_selected_sports_in_shelf", 1);
            }
            // Opening this screen with the first-time flag clears that flag in preferences so it
            // is not treated as a first visit again.
            if (intent.getBooleanExtra("football_is_football_first_time", false)) {
                PreferenceUtil.getInstance(this).save("football_is_football_first_time", false);
            }
        }

        initViews();
    }

    private void initViews() {

        COUIToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.favorites);
        getSupportActionBar().setSubtitle(getString(R.string.add_fav_sub_title));
        // The arrow finishes straight away unless the selection differs from the saved
        // preferences, in which case the discard dialog decides.
        toolbar.setNavigationOnClickListener(v -> {
            if (isPreferenceChanged()) {
                showDiscardDailog(this);
            } else {
                finish();
            }
        });

        findViewById(R.id.btnSaveFav).setOnClickListener((View view) -> {
            saveFootballPreference();
        });

        mRvOptions = findViewById(R.id.rvOptions);
        // Four spans per row; the SpanSizeLookup set below lets view types 0 and 1 fill the row
        // while every other item takes one span, giving four options per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        mRvOptions.setLayoutManager(layoutManager);
        mOptionAdapter = new FootballPreferenceAdapter(this);
        mRvOptions.setAdapter(mOptionAdapter);

        // Read once here and captured by the observer, so every later emission is compared against
        // this starting count; for example, a stored 3 and a delivered list of 5 writes 5.
        int previousPrefCount = PreferenceUtil.getInstance(this).getInt("football_preference_count", 0);

        mFootballPreferenceVewModel = new ViewModelProvider(this,
                new ViewModelFactory(getApplication())
        ).get(FootballPreferenceVewModel.class);

        mFootballPreferenceVewModel.getFootballPreferences().observe(this, (footballPreferences) -> {
            mExistingPreferenceList = footballPreferences;
            // The adapter gets its own list object, so selecting or deselecting leaves
            // mExistingPreferenceList unchanged as the baseline for isPreferenceChanged.
            mOptionAdapter.setSelectedPreferences(new ArrayList<>(footballPreferences));
            if (previousPrefCount != footballPreferences.size()) {
                PreferenceUtil.getInstance(
                        getApplicationContext()).save("football_preference_count", footballPreferences.size()
                );
            }

            // getValue returns the list just delivered, so the recorded total equals
            // footballPreferences.size().
            if (mFootballPreferenceVewModel.getFootballPreferences().getValue() != null) {
                // Record usage event
                ((OPSportsApplication) getApplicationContext()).recordData("FB_Total",
                        String.valueOf(mFootballPreferenceVewModel.getFootballPreferences().getValue().size()));
            }
        });

        // Must stay in step with the adapter's view types: types 0 and 1 take all 4 spans, and
        // anything else takes 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 0 and 1 span the full row
                if (mOptionAdapter.getItemViewType(position) == 0
                        || mOptionAdapter.getItemViewType(position) == 1) {
                    return 4;
                } else {
                    return 1;
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isPreferenceChanged()) {
            showDiscardDailog(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reports a change in two cases: the baseline is null or empty while the selection has items,
     * or the baseline exists and List.equals with the selection fails. List.equals is ordered, so
     * [A, B] against [B, A] counts as changed, and an empty baseline against a null selection also
     * returns true.
     */
    private boolean isPreferenceChanged() {
        List<FootballPreference> modifiedSelectedPreferenceList = mOptionAdapter.getSelectedPreferences();

        if ((mExistingPreferenceList == null || mExistingPreferenceList.isEmpty())
                && (modifiedSelectedPreferenceList != null && !modifiedSelectedPreferenceList.isEmpty())
        ) {
            return true;
        } else if (mExistingPreferenceList != null && !mExistingPreferenceList.equals(modifiedSelectedPreferenceList)) {
            return true;
        }

        return false;
    }

    private void showDiscardDailog(Context context) {

        COUIAlertDialog.Builder builder = new COUIAlertDialog.Builder(context);
        // Discard finishes without saving, while save-and-exit goes through
        // saveFootballPreference, which finishes too.
        final DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    saveFootballPreference();
                    break;
            }
        };

        builder.setTitle(R.string.discard_title);
        builder.setMessage(R.string.discard_changes_made);
        builder.setPositiveButton(R.string.save_and_exit, listener);
        builder.setNegativeButton(R.string.discard, listener);
        final COUIAlertDialog dialog = builder.create();

        dialog.show();
        // The layout is applied after show() so the dialog spans the full screen width and wraps
        // its content height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void saveFootballPreference() {
        List<FootballPreference> selectedPreference = mOptionAdapter.getSelectedPreferences();
        // Nothing is inserted when the selection is null or unchanged, but the screen finishes
        // either way.
        if (selectedPreference != null && isPreferenceChanged()) {
            mFootballPreferenceVewModel.insert(selectedPreference);
        }
        finish();
    }

}
