package com.dorraria.leftright;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (robolectric.properties): lets the framework's own TabHost run. Robolectric's
 * default TabHost shadow keeps the tabs in a list and never fills the TabWidget, whose tab views
 * the survey form shows, hides and enables.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The same for its TabSpec, whose default shadow keeps the indicator and content to itself. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
