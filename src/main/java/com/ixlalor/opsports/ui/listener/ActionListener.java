/*
 * Callback for redirection codes such as NAVIGATE_TO_VENDOR and for expanding or collapsing a
 * Group.
 */
package com.ixlalor.opsports.ui.listener;

import com.ixlalor.opsports.pojo.Group;

public interface ActionListener {

    public int NAVIGATE_TO_VENDOR = 1;

    public void onAction(int redirectionCode);

    public void expand(Group group);

    public void collapse(Group group);

}
