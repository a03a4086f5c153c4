/*
 * Callback that receives the Site a user picked.
 */
package com.garvoza.client.base.callback;

import com.garvoza.client.base.entry.Site;

public interface SiteCallback {
    void onSiteSelected(Site site);
}
