/*
 * Shadows with empty bodies that stand in for Robolectric's own tab-host shadows, so the real
 * ActivityGroup, TabActivity and TabHost code runs.
 */
package es.lannorix.glutenfreelist;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab host fake it (no tabs, no child activities). These take
 * their place and let the real framework run, as on a phone.
 */
public class SombrasTabHost {

	/**
	 * Extends ShadowActivity, so shadowOf on the tab host still gives activity features such as
	 * finish state and results.
	 */
	@Implements(ActivityGroup.class)
	public static class SombraActivityGroup extends ShadowActivity {
	}

	/**
	 * Mirrors the class hierarchy, so TabActivity inherits the group shadow.
	 */
	@Implements(TabActivity.class)
	public static class SombraTabActivity extends SombraActivityGroup {
	}

	@Implements(TabHost.class)
	public static class SombraTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class SombraTabSpec {
	}

	/** On SDK 35 the child launch asks this with a null system context. */
	@Implements(SdkSandboxActivityAuthority.class)
	public static class SombraSdkSandbox {
		/**
		 * Returns false for every intent and never reads the context, so a child launch is treated
		 * as an ordinary activity.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(final Context context, final Intent intent) {
			return false;
		}
	}
}
