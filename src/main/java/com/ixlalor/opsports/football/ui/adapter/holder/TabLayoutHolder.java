/*
 * Shows a two-tab strip inside the match details list. Tab labels come from a TabLayoutTab, and
 * the selected index is held by FootballMatchDetailsAdapter, which is also the tab selection
 * listener. Each bind rebuilds both tabs and restores the adapter's saved selection.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.view.View;

import com.garberex.appcompat.widget.tablayout.COUITabLayout;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.model.pojo.TabLayoutTab;
import com.ixlalor.opsports.football.ui.adapter.FootballMatchDetailsAdapter;

public class TabLayoutHolder extends FootballHolder<Object> {
    public COUITabLayout tabLayout;
    private FootballMatchDetailsAdapter mMatchDetailsAdapter;

    public TabLayoutHolder(View itemView, FootballMatchDetailsAdapter matchDetailsAdapter) {
        super(itemView);
        mMatchDetailsAdapter = matchDetailsAdapter;
        tabLayout = (COUITabLayout) itemView.findViewById(R.id.tl_tabLayout);
        tabLayout.setTabTextColors(itemView.getContext()
                        .getColor(R.color.os12_shelf_secondary_color),
                itemView.getContext().getColor(R.color.os12_shelf_primary_color));
        tabLayout.setBackground(null);
        tabLayout.setBackgroundColor(itemView.getContext().getColor(R.color.os12_bg_color));
    }

    @Override
    public void bind(Object object) {
        if (object instanceof TabLayoutTab) {
            // The adapter is detached while the tabs are cleared, rebuilt and reselected, so those
            // changes are not reported to it as tab switches. It is reattached only at the end.
            tabLayout.removeOnTabSelectedListener(mMatchDetailsAdapter);
            tabLayout.removeAllTabs();

            tabLayout.addTab(tabLayout.newTab()
                    .setText(((TabLayoutTab) object).getFirstTab()));
            tabLayout.addTab(tabLayout.newTab()
                    .setText(((TabLayoutTab) object).getSecondTab()));
            // Both the indicator scroll and the selection use the index stored in the adapter, so
            // rebinding keeps its current choice rather than resetting to the first tab.
            int position = mMatchDetailsAdapter.getSelectedTabPos();

            tabLayout.setScrollPosition(position, 0f, true);
            tabLayout.selectTab(tabLayout.getTabAt(position));
            tabLayout.addOnTabSelectedListener(mMatchDetailsAdapter);

        }
    }
}
