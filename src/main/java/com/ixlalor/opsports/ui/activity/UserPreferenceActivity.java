/*
 * Lets the user pick favourite teams and leagues from a grid and saves the choice through
 * UserPreferencePresenter, which reports back through the IUserPreferenceView callbacks. On first
 * launch it saves a default selection and builds the grid only after onDefaultPreferenceSaved
 * succeeds. Later launches build the grid at once in loadData, from saved instance state or from
 * resources plus the stored selection. mExistingPreferences holds the stored selection and is
 * compared with the adapter's current selection to decide whether leaving needs a save-or-discard
 * dialog and whether a save is needed at all.
 */
package com.ixlalor.opsports.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.garberex.appcompat.dialog.app.COUIAlertDialog;
import com.garberex.appcompat.widget.toolbar.COUIToolbar;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.presenter.UserPreferencePresenter;
import com.ixlalor.opsports.ui.adapter.OptionAdapter;
import com.ixlalor.opsports.ui.shelf.ShelfCard;
import com.ixlalor.opsports.ui.view.IUserPreferenceView;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserPreferenceActivity extends BaseCompatActivity implements IUserPreferenceView {

    private static final String LOG_TAG = UserPreferenceActivity.class.getSimpleName();
    private COUIRecyclerView mRvOptions;
    private OptionAdapter mOptionAdapter;
    private UserPreferencePresenter mUserPreferencePresenter;
    /**
     * Stored selection used as the baseline for change detection; it is null until it is loaded or
     * restored.
     */
    private List<Option> mExistingPreferences;
    private Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_preference_activity);
        context = this;
        getWindow().setNavigationBarColor(getResources().getColor(R.color.os12_card_bg));
        initViews();
        // The screen still opens when the launcher is not compatible; only a toast is shown.
        if (!ShelfCard.isCompatible(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please install latest launcher", Toast.LENGTH_SHORT).show();
        }
        mUserPreferencePresenter = new UserPreferencePresenter(getApplication(), new WeakReference<>(this));
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
        // The flag defaults to true and is cleared here, so this branch runs only once. It saves
        // India plus three leagues, and the grid is not built until onDefaultPreferenceSaved is
        // called.
        if (preferenceUtil.getBoolean("can_launch_preference", true)) {
            // Partial updates stay off until onStop turns them back on.
            OPSportsApplication.canPartialFlagActive = false;
            LogUtil.d(LOG_TAG, "Deactivating the partial update");
            LogUtil.d(LOG_TAG, "Preference screen launched first time");
            LogUtil.d(LOG_TAG, "display name : " + getString(R.string.density_name));
            preferenceUtil.save("can_launch_preference", false);
            // First launch: save a default country and the default leagues
            List<Option> optionList = new ArrayList<>();
            optionList.add(new Option("25", "India",0, 1));
            optionList.add(new Option(getString(R.string.icc_league_id), "ICC World Cup",0, 0));
            optionList.add(new Option(getString(R.string.bbl_league_id), "BBL",0, 0));
            optionList.add(new Option(getString(R.string.ipl_league_id), "IPL",0, 0));
            mUserPreferencePresenter.saveDefaultUserPreferences(optionList);
        } else {
            loadData(savedInstanceState);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mOptionAdapter != null) {
            // The casts require the adapter to return ArrayList instances. loadData restores both
            // lists together with the baseline saved below.
            outState.putParcelableArrayList("option_list", (ArrayList<? extends Parcelable>) mOptionAdapter.getOptions());
            outState.putParcelableArrayList("selected_preferences", (ArrayList<? extends Parcelable>) mOptionAdapter.getSelectedOptions());
        }
        outState.putParcelableArrayList("existing_preferences", (ArrayList<? extends Parcelable>) mExistingPreferences);
    }

    @Override
    public void onBackPressed() {
        showDiscardPopup();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the first-launch branch of onCreate, which switches partial updates off.
        OPSportsApplication.canPartialFlagActive = true;
        LogUtil.d(LOG_TAG, "Activating the partial update");
    }

    private void showDiscardPopup() {
        LogUtil.d(LOG_TAG, "save or back press");
        if (mOptionAdapter != null) {
            List<Option> mSelectedPreferences = mOptionAdapter.getSelectedOptions();
            // A dialog is needed when nothing was stored but something is selected, or when the
            // stored list differs from the selection. List.equals is order-sensitive, so the same
            // items in another order also count as a change. While the adapter is still null, the
            // method does nothing.
            if ((mExistingPreferences == null || mExistingPreferences.isEmpty()) && mSelectedPreferences != null && !mSelectedPreferences.isEmpty()) {
                LogUtil.d(LOG_TAG, "Showing discard pop up");
                discardDialog(context);
            } else if (mExistingPreferences != null && !(mExistingPreferences.equals(mOptionAdapter.getSelectedOptions()))) {
                LogUtil.d(LOG_TAG, "Showing discard pop up");
                discardDialog(context);
            } else {
                finish();
            }
        }
    }

    /**
     * Save and exit goes through saveUserPreference, so after a real save the activity closes only
     * once onPreferenceSaved reports success; Discard finishes without saving.
     */
    private void discardDialog(Context context) {
        COUIAlertDialog.Builder builder = new COUIAlertDialog.Builder(context);
        builder.setTitle(R.string.discard_title);
        builder.setMessage(R.string.discard_changes_made);
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    saveUserPreference();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
                default:
                    break;
            }
        };
        builder.setPositiveButton(R.string.save_and_exit, onClickListener);
        builder.setNegativeButton(R.string.discard, onClickListener);

        COUIAlertDialog dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // After the dialog is shown, its window is widened to the full parent width.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        COUIToolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.favorites);
        getSupportActionBar().setSubtitle(getString(R.string.add_fav_sub_title));
        mRvOptions = findViewById(R.id.rvOptions);
        // The span count must match the value returned for full-width rows below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), AppConstants.UI.NO_OF_OPTION_CELLS);
        mRvOptions.setLayoutManager(gridLayoutManager);
        // The lookup reads mOptionAdapter, which is assigned later in loadData; it is consulted
        // only during layout, once an adapter is attached.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span the full width
                if (mOptionAdapter.getItemViewType(position) == 0) {
                    return AppConstants.UI.NO_OF_OPTION_CELLS;
                }
                return 1;
            }
        });

        View btnSave = findViewById(R.id.btnSaveFav);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserPreference();
            }
        });

        mToolbar.setNavigationOnClickListener((v) -> {
            showDiscardPopup();
        });
    }

    private void saveUserPreference() {
        if (mOptionAdapter == null) {
            return;
        }
        List<Option> selectedPreferences = mOptionAdapter.getSelectedOptions();
        // An empty selection posts the add-preferences card, and a non-empty selection with no
        // stored baseline posts the empty card; neither case stops the save below.
        if(selectedPreferences == null || selectedPreferences.isEmpty()) {
            LogUtil.d(LOG_TAG, "saveUserPreference() - calling AddPreferences card");
            ShelfCard.postAddPreferencesCard(this);
        } else if(mExistingPreferences == null || mExistingPreferences.isEmpty()) {
            LogUtil.d(LOG_TAG, "saveUserPreference() - calling Empty card");
            ShelfCard.postEmptyCard(this);
        }
        // An unchanged selection closes the screen at once; otherwise the presenter saves the
        // selection, and onPreferenceSaved decides how to close.
        if (mExistingPreferences != null && mExistingPreferences.equals(selectedPreferences)) {
            finish();
        } else {
            mUserPreferencePresenter.saveUserPreferences(selectedPreferences);
        }
    }

    private void loadData(@Nullable Bundle savedInstanceState) {
        List<Option> mOptionList;
        List<Option> mSelectedOptions = null;
        // The option_list key marks restored state. Restored state always yields a non-null
        // selection, so the presenter lookup below is skipped.
        if (savedInstanceState != null && savedInstanceState.containsKey("option_list")) {
            mOptionList = savedInstanceState.getParcelableArrayList("option_list");
            mExistingPreferences = savedInstanceState.getParcelableArrayList("existing_preferences");
            mSelectedOptions = savedInstanceState.getParcelableArrayList("selected_preferences");
            if(mSelectedOptions == null){
                mSelectedOptions = new ArrayList<>();
            }
        } else {
            mOptionList = prepareOptionsModels();
        }

        // For example, with a 1080 px device width and a 30 px offset, the available width is 1080
        // - 120 = 960 and the adapter gets 96.
        int itemOffset = OPSportsSystem.getStableDimensionPixelOffset(getResources().getInteger(R.integer.op_sports_option_cell_height_integer));
        int deviceWidth = OPSportsSystem.getDeviceWidth(getApplicationContext());
        int availableWidth = deviceWidth - 4 * itemOffset;
        int surfaceAdvance = availableWidth / 10;
        mOptionAdapter = new OptionAdapter(UserPreferenceActivity.this, mOptionList, surfaceAdvance);
        mRvOptions.setAdapter(mOptionAdapter);
        // A null selection means a fresh build, so stored preferences are requested from the
        // presenter; onUserPreferenceLoaded applies any list it receives.
        if (mSelectedOptions == null) {
            mUserPreferencePresenter.getUserPreferences();
        } else {
            mOptionAdapter.setSelectedOptions(mSelectedOptions);
        }
    }

    /**
     * Builds the grid model as sections, each a header Option with id -1 followed by its items;
     * teams use type 1 and leagues type 0.
     */
    private List<Option> prepareOptionsModels() {
        List<Option> mOptionList = new ArrayList<>();
        String[] mTeamIds;
        String[] mCountries;
        //Populate countries
        mOptionList.add(new Option("-1", getString(R.string.international_teams)));
        mTeamIds = getResources().getStringArray(R.array.team_ids);
        mCountries = getResources().getStringArray(R.array.teams);
        TypedArray logos = getResources().obtainTypedArray(R.array.team_logos);
        populate(mOptionList, mTeamIds, mCountries, logos, 1);

        //populate testing countries
        String deviceId = OPSportsSystem.getDeviceId(this);
        // Test teams are added only on devices whose id is in the testing set. They are appended
        // to the international section without a header of their own and use the app icon.
        if (OPSportsApplication.getTestingIds().contains(deviceId)) {
            mTeamIds = getResources().getStringArray(R.array.test_team_ids);
            mCountries = getResources().getStringArray(R.array.test_teams);
            populate(mOptionList, mTeamIds, mCountries, 1);
        }

        //populate BBl teams
        mOptionList.add(new Option("-1", getString(R.string.bbl_teams)));
        mTeamIds = getResources().getStringArray(R.array.bbl_team_ids);
        mCountries = getResources().getStringArray(R.array.bbl_teams);
        logos = getResources().obtainTypedArray(R.array.bbl_team_logos);
        populate(mOptionList, mTeamIds, mCountries, logos, 1);

        // POPULATE IPL teams
        mOptionList.add(new Option("-1", getString(R.string.ipl_teams)));
        mTeamIds = getResources().getStringArray(R.array.ipl_team_ids);
        mCountries = getResources().getStringArray(R.array.ipl_teams);
        logos = getResources().obtainTypedArray(R.array.ipl_team_logos);
        populate(mOptionList, mTeamIds, mCountries, logos, 1);

        //Populate Leagues
        mOptionList.add(new Option("-1", getString(R.string.league_of_concern)));
        mTeamIds = getResources().getStringArray(R.array.tournament_ids);
        String[] leagues = getResources().getStringArray(R.array.tournaments);
        logos = getResources().obtainTypedArray(R.array.tournaments_logos);
        populate(mOptionList, mTeamIds, leagues, logos, 0);
        return mOptionList;
    }

    /**
     * Adds the given names to the options list with the app icon as logo
     */
    public void populate(List<Option> mOptionList, String[] mTeamIds, String[] mCountries, int type) {
        // mTeamIds must be at least as long as mCountries, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mCountries.length; i++) {
            mOptionList.add(new Option(mTeamIds[i], mCountries[i], R.drawable.app_icon, type));
        }
    }

    /**
     * Adds the given names to the options list with logos from the typed array, then recycles it
     */
    public void populate(List<Option> mOptionList, String[] tournamentIds, String[] tournaments, TypedArray logos,int type) {
        for (int i = 0; i < tournaments.length; i++) {
            // A missing logo entry gives -1. The TypedArray is recycled after the loop, so callers
            // must not read it again.
            mOptionList.add(new Option(tournamentIds[i], tournaments[i], logos.getResourceId(i, -1), type));
        }
        if (logos != null)
            logos.recycle();
    }

    @Override
    public void onUserPreferenceLoaded(List<Option> preferences) {
        if (preferences != null) {
            // The baseline is a new list object, separate from the one handed to the adapter. An
            // empty result becomes the baseline but selects nothing.
            mExistingPreferences = new ArrayList<>(preferences);
            if(!preferences.isEmpty()) {
                mOptionAdapter.setSelectedOptions(preferences);
            }
        } else {
            // A null result leaves the baseline unchanged and posts the add-preferences card.
            LogUtil.d(LOG_TAG, "existing preference Empty calling AddPreference card");
            ShelfCard.postAddPreferencesCard(getApplicationContext());
        }
    }

    @Override
    public void onPreferenceSaved(Boolean success) {
        // A null or false result leaves the screen open. After a successful save of an empty
        // selection, or with no adapter, finishAffinity closes this activity and those below it
        // with the same affinity. A non-empty selection instead returns RESULT_OK to the caller.
        if(success != null && success) {
            if(mOptionAdapter == null) {
                finishAffinity();
            } else {
                List<Option> mSelectedOptions = mOptionAdapter.getSelectedOptions();
                if (mSelectedOptions == null || mSelectedOptions.isEmpty()) {
                    finishAffinity();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onDefaultPreferenceSaved(Boolean success) {
        // Success builds the grid from resources, since no instance state is passed. On failure no
        // adapter is created.
        if(success != null && success) {
            loadData(null);
        } else {
            LogUtil.d(LOG_TAG, "failed to save default preferences");
        }
    }

}
