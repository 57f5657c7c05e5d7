/*
 * Callbacks for a preference screen: the loaded options, and whether saving the user or the
 * default preferences succeeded.
 */
package com.ixlalor.opsports.ui.view;

import com.ixlalor.opsports.model.cricket.Option;

import java.util.List;

public interface IUserPreferenceView {

    void onUserPreferenceLoaded(List<Option> options);

    void onPreferenceSaved(Boolean success);

    void onDefaultPreferenceSaved(Boolean success);

}
