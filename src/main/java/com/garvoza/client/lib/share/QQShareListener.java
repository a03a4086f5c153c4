/*
 * Base QQ SDK UI listener that logs cancellations and leaves completion and error handling to
 * subclasses.
 */
package com.garvoza.client.lib.share;

import com.tencent.tauth.IUiListener;
import com.garvoza.client.lib.util.Logger;

public abstract class QQShareListener implements IUiListener {

    @Override
    public void onCancel() {
        Logger.debug("QQShareListener", "QQ share on cancel");
    }
}
