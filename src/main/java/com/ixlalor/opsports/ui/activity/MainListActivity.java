/*
 * Hosts the cricket and football lists in one container and switches between them from a bottom
 * navigation bar. selectFragment is the single switch point: it hides the visible fragment,
 * creates and adds the chosen one on first use, shows it and checks the matching menu item, with
 * index 1 meaning football and any other value cricket. After recreation, the fragments the
 * fragment manager restored are found again and reused rather than added a second time. Results
 * for request 103 are passed on to the cricket fragment.
 */
package com.ixlalor.opsports.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garberex.appcompat.widget.navigation.COUINavigationView;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.football.ui.fragment.FootballListFragment;

public class MainListActivity extends BaseCompatActivity
{
    private static final String TAG = MainListActivity.class.getSimpleName();

    /**
     * The fragment on screen now; it is hidden on the next switch.
     */
    private Fragment mCurrentFragment;
    private FootballListFragment mFootballListFragment;
    private CricketListFragment mCricketListFragment;
    private COUINavigationView mBottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list_activity);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.os12_bg_color));
        mBottomNavigationView = findViewById(R.id.bottomNavigationView);

        mBottomNavigationView.setNeedTextAnim(true);
        mBottomNavigationView.setBackground(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(item -> {
                selectFragment(getSelectedItemByMenuId(item.getItemId()));
                return true;
        });

        // Restored fragments are matched by type, and the one that is not hidden was on screen, so
        // it becomes current.
        if (savedInstanceState != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FootballListFragment) {
                    mFootballListFragment = (FootballListFragment) fragment;
                } else if (fragment instanceof CricketListFragment) {
                    mCricketListFragment = (CricketListFragment) fragment;
                } else {
                    continue;
                }
                if (!fragment.isHidden()) {
                    mCurrentFragment = fragment;
                }
            }
        }

        if (mCurrentFragment != null) {
            // Re-selecting the visible fragment brings the menu check state back in line with it.
            selectFragment(mCurrentFragment == mFootballListFragment ? 1 : 0);
        } else if (getIntent() != null) {
            // 0 selects cricket, 1 selects football
            int index = getIntent().getIntExtra("football_football_list", 0);
            selectFragment(index);
        }

    }

    private void selectFragment(int index) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();

        // Unchecks the other of the two menu items, at positions 0 and 1, before checking the
        // chosen one.
        mBottomNavigationView.getMenu().getItem(index == 1 ? 0 : 1).setChecked(false);
        mBottomNavigationView.getMenu().getItem(index).setChecked(true);

        if (mCurrentFragment != null) {
            beginTransaction.hide(mCurrentFragment);
        }

        if (index == 1) {
            if (mFootballListFragment == null) {
                mFootballListFragment = new FootballListFragment();
                beginTransaction.add(R.id.flContainer, mFootballListFragment);
            }
            mCurrentFragment = mFootballListFragment;
        } else {
            if (mCricketListFragment == null) {
                mCricketListFragment = new CricketListFragment();
                beginTransaction.add(R.id.flContainer, mCricketListFragment);
            }
            mCurrentFragment = mCricketListFragment;
        }

        beginTransaction.show(mCurrentFragment);
        // Commits synchronously, so mCurrentFragment and the fragment manager agree before the
        // method returns. Allowing state loss lets a switch after onSaveInstanceState go through
        // without throwing.
        beginTransaction.commitNowAllowingStateLoss();
    }

    /**
     * MatchAdapter starts the details screen (request 103) from this activity; the cricket list
     * handles its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.RequestCodes.CHANGE_OF_MATCH && mCricketListFragment != null) {
            mCricketListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private int getSelectedItemByMenuId(int menuId) {
        // The football menu id maps to 1; any other id maps to cricket (0).
        return (menuId == R.id.menu_football) ? 1 : 0;
    }

}
