/*
 * Shows the cricket match list, with a Recent tab and one tab per followed team, and offers
 * reminder and floating-card actions for each match. onCreateView builds the views, registers a
 * broadcast receiver and creates a MatchListPresenter, which reports back through the
 * IMatchListView callbacks (onMatchLoaded, emptyMatches, onReminderAdded, onReminderDeleted,
 * onScoreDetailsChanged). The maps mMatches and mTeams, together with the selected tab key
 * currTeam, decide which list the single MatchAdapter shows. Both tab selection and reloads go
 * through getMatches and then populateMatches. Results from the preferences, reminder-info and
 * overlay-permission screens return through onActivityResult, which uses reminderMatch and
 * overlayMatch to know which match started each request.
 */
package com.ixlalor.opsports.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garberex.appcompat.widget.tablayout.COUITabLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.presenter.MatchListPresenter;
import com.ixlalor.opsports.ui.adapter.MatchAdapter;
import com.ixlalor.opsports.ui.shelf.MatchCardDataBuilder;
import com.ixlalor.opsports.ui.view.IMatchListView;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.FloatingCardService;
import com.ixlalor.opsports.workers.PastScoreCardPullerJobScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CricketListFragment extends Fragment implements MatchAdapter.IOptionClickListener, IMatchListView
{
	private static final String LOG_TAG = CricketListFragment.class.getSimpleName();

	/**
	 * Match whose option opened the reminder-info screen; read when the SET_REMINDER result
	 * arrives so the returned reminder can be attached to it.
	 */
	Match reminderMatch;
	/**
	 * Match whose floating card is waiting for the overlay permission screen to return.
	 */
	Match overlayMatch;
	CollapsingToolbarLayout appbar;

	private COUITabLayout mTblTeams;
	private COUIRecyclerView mRvMatches;
	private TextView tvNoMatchesMsg;
	View mEmptyMessageView;
	/**
	 * Match lists keyed by "Recent" or by the value mTeams gives for a tab's team name; null after
	 * emptyMatches.
	 */
	private Map<String, List<Match>> mMatches;
	/**
	 * Maps each team's tab text and tag to the key of that team's list in mMatches.
	 */
	private Map<String, String> mTeams;

	/**
	 * Created on the first populateMatches call and reused afterwards, so it outlives a recreated
	 * view and initViews can reattach it.
	 */
	private MatchAdapter mMatchAdapter;
	private String currTeam;

	private MatchListPresenter mMatchListPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		View fragmentView = getLayoutInflater().inflate(R.layout.activity_match_list_dock_team, container, false);
		initViews(fragmentView);
		// Reset to Recent on each view creation, which matches populateTeams selecting tab 0
		// (Recent).
		currTeam = "Recent";

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixlalor.opsports.MATCH_RETRIEVE");
		filter.addAction("com.ixlalor.opsports.SCORE_CARD_RETRIEVE");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// Registered on the activity here and unregistered in onDestroyView, so the receiver lives
		// as long as the view does; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
		ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

		((OPSportsApplication) getActivity().getApplicationContext()).recordData("num_more", String.valueOf(1));

		// The presenter holds the fragment only through a WeakReference, and it must exist before
		// loadData, which calls it.
		mMatchListPresenter = new MatchListPresenter(getActivity().getApplication(), new WeakReference<>(this));
		loadData();

		// The past scorecard puller is scheduled only when no job with that id exists yet, so
		// recreating the view does not queue a second one.
		if (!OPSportsSystem.isJobServiceExists(getActivity(), AppConstants.JobIds.PAST_SCORE_PULLER)){
			PastScoreCardPullerJobScheduler.runJob(getActivity().getApplicationContext());
		}
		return fragmentView;
	}

	private void initViews(View fragmentView)
	{
		appbar = fragmentView.findViewById(R.id.collapsed_bar_match_list);
		appbar.setTitle(getResources().getString(R.string.app_sub_name));
		appbar.setCollapsedTitleTextColor(getResources().getColor(R.color.os12_shelf_primary_color));
		appbar.setExpandedTitleTextColor(getResources().getColorStateList(R.color.os12_shelf_primary_color));
		appbar.setExpandedTitleTextAppearance(R.style.TitleStyle);
		appbar.setCollapsedTitleTextAppearance(R.style.textAppearanceSecondTitle);
		appbar.setExpandedTitleMarginStart(fragmentView.getResources().getDimensionPixelSize(R.dimen.os12_appbar_title_margin));

		mTblTeams = fragmentView.findViewById(R.id.tblTeams);
		mRvMatches = fragmentView.findViewById(R.id.rvMatches);
		mEmptyMessageView = fragmentView.findViewById(R.id.main_content);
		tvNoMatchesMsg = fragmentView.findViewById(R.id.tvNoMatchesMsg);

		fragmentView.findViewById(R.id.edit_fav).setOnClickListener(view -> {
			((OPSportsApplication) getActivity().getApplicationContext()).recordData("num_teams_selection", String.valueOf(1));
			startActivityForResult(new Intent(getContext(), UserPreferenceActivity.class), AppConstants.RequestCodes.USER_PREFERENCE_CHANGE);
		});
		mRvMatches.setLayoutManager(new LinearLayoutManager(getContext().getApplicationContext()));
		// After the view is recreated, the adapter kept from the earlier view is attached at once.
		if (mMatchAdapter != null)
		{
			mRvMatches.setAdapter(mMatchAdapter);
		}
		mTblTeams.setTabTextColors(getResources().getColor(R.color.os12_shelf_secondary_color), getResources().getColor(R.color.os12_shelf_primary_color));
		mTblTeams.setBackground(null);
		mTblTeams.setBackgroundColor(getResources().getColor(R.color.os12_bg_color));
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.add_teams, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				getActivity().finish();

				return true;
			case R.id.add_teams:
				((OPSportsApplication) getActivity().getApplicationContext()).recordData("num_teams_selection", String.valueOf(1));
				startActivityForResult(new Intent(getContext(), UserPreferenceActivity.class), AppConstants.RequestCodes.USER_PREFERENCE_CHANGE);

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}

	private void loadData()
	{
		mMatchListPresenter.getMatches();
	}

	public void setReminder(Match match){
		mMatchListPresenter.setReminder(match);
	}
	/**
	 * Handles three of the four registered actions: scorecards go to the presenter, a match update
	 * triggers a full reload, and a connectivity change redraws rows only if an adapter exists.
	 * WIFI_STATE_CHANGED broadcasts arrive but match no branch.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.ixlalor.opsports.SCORE_CARD_RETRIEVE".equals(intent.getAction())) {
				ArrayList scoreCards = intent.getParcelableArrayListExtra("score_card_list");
				mMatchListPresenter.setScoreCards(scoreCards);
			}else if ("com.ixlalor.opsports.MATCH_RETRIEVE".equals(intent.getAction())) {
				loadData();
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && mMatchAdapter!=null) {
				mMatchAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is handled, except request 100, which the settings screen always returns
		// cancelled. Request codes: 104 is team preferences, 101 is reminder info
		// for reminderMatch, 103 carries team ids and a match id, 100 is the overlay permission
		// screen.
		if (resultCode == Activity.RESULT_OK || requestCode == AppConstants.RequestCodes.DRAW_OVERLAY_PERMISSION)
		{
			switch (requestCode)
			{
				case AppConstants.RequestCodes.USER_PREFERENCE_CHANGE:
					loadData();
					break;
				case AppConstants.RequestCodes.SET_REMINDER:
					// Both the remembered match and the returned data are needed; otherwise the
					// result is dropped.
					if (reminderMatch != null && data != null)
					{
						Reminder reminder = data.getParcelableExtra("reminder");
						reminderMatch.setReminder(reminder);
						onReminderAdded(reminder);
					}
					break;
				case AppConstants.RequestCodes.CHANGE_OF_MATCH:
					if (data != null)
					{
						Reminder reminder = data.getParcelableExtra("reminder");
						mMatchListPresenter.setReminderToMatch(data.getStringExtra("team_id"),
								data.getStringExtra("team_two_id"), data.getLongExtra("match_id", 0), reminder);
					}
					break;
				case AppConstants.RequestCodes.DRAW_OVERLAY_PERMISSION:
					// The permission is checked again here because the result code says nothing
					// about whether it was granted.
					if (overlayMatch != null && Settings.canDrawOverlays(getContext()))
					{
						FloatingCardService.startIf(getContext(), overlayMatch.getId(), 0);
					}
					break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onOptionClick(View view, Match match)
	{
		if (match == null)
		{
			return;
		}

		if (MatchCardDataBuilder.isUpcomingMatch(match))
		{
			match.setOptionsClicked(true);
			// An existing reminder is deleted. Otherwise the reminder is set directly when the
			// allow_prompts preference is true; if it is not, the reminder-info screen opens first
			// and its result is handled under SET_REMINDER.
			if(match.getReminder()!=null){
				deleteReminder(match);
			}else if(PreferenceUtil.getInstance(getContext()).getBoolean("allow_prompts", false)){
				setReminder(match);
			}else{
				reminderMatch = match;
				startActivityForResult(new Intent(getContext(), ReminderInfoActivity.class)
						.putExtra("match_id", match.getId())
						.putExtra("need_card_update", false), AppConstants.RequestCodes.SET_REMINDER);

			}
		}
		else if (MatchCardDataBuilder.getMatchCardType(match) == 2)
		{
			View layout = getLayoutInflater().inflate(R.layout.live_match_options, null);
			LogUtil.d(LOG_TAG, "force starting live puller");
			// Measuring with UNSPECIFIED gives the layout its natural size, which the PopupWindow
			// then uses as its width and height.
			layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			PopupWindow popup = new PopupWindow(layout, layout.getMeasuredWidth(), layout.getMeasuredHeight(), true);
			popup.setOverlapAnchor(true);
			popup.setElevation(getResources().getDimension(R.dimen.dimen10dp));
			layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Below M, overlays need no runtime grant, so the service starts directly.
					// From M on, a missing grant sends the user to the system overlay settings and
					// stores the match in overlayMatch for the result.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
						if(!Settings.canDrawOverlays(getContext())){
							overlayMatch = match;
							startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName())), AppConstants.RequestCodes.DRAW_OVERLAY_PERMISSION);
						}else{
							FloatingCardService.startIf(getContext(), match.getId(), 0);
						}
					}else{
						FloatingCardService.startIf(getContext(), match.getId(), 0);
					}
					popup.dismiss();
				}
			});
			popup.showAsDropDown(view, -getResources().getDimensionPixelOffset(R.dimen.dimen3dp), getResources().getDimensionPixelOffset(R.dimen.dimen4dp), Gravity.TOP | Gravity.END);
		}
	}

	private void deleteReminder(Match match) {
		mMatchListPresenter.deleteReminder(match);
	}

	@Override
	public void emptyMatches() {
		// Clears the tabs and both maps, so getMatches must not run again until onMatchLoaded
		// fills them.
		mTblTeams.removeAllTabs();
		mMatches = null;
		mTeams = null;
		mTblTeams.setVisibility(View.GONE);
		showEmptyScreen();
	}

	private void showEmptyScreen() {
		mRvMatches.setVisibility(View.GONE);
		tvNoMatchesMsg.setVisibility(View.VISIBLE);
		mEmptyMessageView.setVisibility(View.VISIBLE);
		tvNoMatchesMsg.setText(getString(R.string.no_matches));
	}

	@Override
	public void onMatchLoaded(Map<String, String> teams, Map<String, List<Match>> matches) {
		mTblTeams.setVisibility(View.VISIBLE);
		mMatches = matches;
		mTeams = teams;
		// Tabs are rebuilt only while the fragment is attached, since populateTeams reads
		// resources through getString.
		if(isAdded()) {
			populateTeams(mTeams);
		}
		populateMatches(getMatches(currTeam));
	}

	private List<Match> getMatches(String currTeam) {
		// Recent is looked up directly; any other tab name is first mapped through mTeams. For
		// example, a tab tagged "India" reads mMatches.get(mTeams.get("India")). An absent key
		// gives null, which populateMatches treats as empty.
		if ("Recent".equals(currTeam)) {
			return mMatches.get("Recent");
		} else {
			return mMatches.get(mTeams.get(currTeam));
		}
	}

	private void populateMatches(List<Match> matches)
	{
		// Shows the list or the empty message depending on whether matches has entries. The list,
		// even a null or empty one, is then passed to the single adapter: the first call creates
		// it in dock mode, and later calls hand the list over through addMatches.
		if (matches != null && !matches.isEmpty())
		{
			mRvMatches.setVisibility(View.VISIBLE);
			tvNoMatchesMsg.setVisibility(View.GONE);
			mEmptyMessageView.setVisibility(View.GONE);
		}
		else
		{
			showEmptyScreen();
		}

		if (mMatchAdapter == null)
		{
			mMatchAdapter = new MatchAdapter(matches,this);
			mMatchAdapter.setIsDock(true);
			mRvMatches.setAdapter(mMatchAdapter);
		}
		else
		{
			mMatchAdapter.addMatches(matches);
		}
	}

	private void populateTeams(Map<String, String> teams)
	{
		if (mTblTeams != null)
		{
			mTblTeams.removeAllTabs();
			// The listener is removed while tabs are rebuilt so that adding tabs fires no
			// selections. It is reattached before tab 0 is selected, so that selection runs
			// through onTabSelected. Team tabs follow in teams.keySet() order.
			mTblTeams.removeOnTabSelectedListener(onTabSelectedListener);

			mTblTeams.addTab(mTblTeams.newTab().setTag("Recent").setText(getString(R.string.recent)), false);
			for (String teamName : teams.keySet())
			{
				mTblTeams.addTab(mTblTeams.newTab().setTag(teamName).setText(teamName), false);
			}
			mTblTeams.setScrollX(0);
			mTblTeams.setScrollPosition(0, 0, true);
			mTblTeams.addOnTabSelectedListener(onTabSelectedListener);
			mTblTeams.getTabAt(0).select();
		}
	}

	private boolean isSameList(List<Match> l1, List<Match> l2)
	{
		// Lists count as the same when they are one object, or when they have equal length and,
		// position by position, matches with the same id and match type; a null entry equals only
		// a null entry.
		if (l1 == l2)
		{
			return true;
		}

		ListIterator<Match> e1 = l1.listIterator();
		ListIterator<Match> e2 = l2.listIterator();
		boolean same = true;
		while (same && e1.hasNext() && e2.hasNext())
		{
			Match o1 = e1.next();
			Match o2 = e2.next();
			same = o1 == null ? o2 == null : o1.getId() == o2.getId() && o1.getMatchType() == o2.getMatchType();

			if (!same)
			{
				break;
			}
		}

		// Items left over in either iterator mean the lengths differ.
		return same && !(e1.hasNext() || e2.hasNext());
	}

	/**
	 * Each selection records a usage count, stores the tab's tag as currTeam, scrolls the strip to
	 * that tab and shows the team's matches.
	 */
	private COUITabLayout.OnTabSelectedListener onTabSelectedListener = new COUITabLayout.OnTabSelectedListener()
	{
		@Override
		public void onTabSelected(COUITabLayout.Tab p1)
		{
			((OPSportsApplication) getActivity().getApplicationContext()).recordData("num_tabs", String.valueOf(1));

			currTeam = p1.getTag().toString();
			mTblTeams.setScrollPosition(p1.getPosition(), 0, true);
			populateMatches(getMatches(currTeam));
		}

		@Override
		public void onTabUnselected(COUITabLayout.Tab p1)
		{

		}

		@Override
		public void onTabReselected(COUITabLayout.Tab p1)
		{

		}
	};

	@Override
	public void onReminderAdded(Reminder reminder) {
		// Only a non-null reminder redraws the list.
		if (reminder != null) {
			mMatchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReminderDeleted(Boolean reminder) {
		// The Boolean is null-checked before unboxing; only true redraws the list.
		if (reminder != null && reminder) {
			mMatchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScoreDetailsChanged() {
		// Scorecard updates can arrive before any adapter exists, hence the null check.
		if (mMatchAdapter != null) {
			mMatchAdapter.notifyDataSetChanged();
		}
	}
}
