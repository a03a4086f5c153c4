/*
 * Copies the "mOrderId" long extra from the launching intent into PTRunningActivity.orderId
 * whenever inject is called with that activity.
 */
package com.garvoza.client.paotui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PTRunningActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PTRunningActivity substitute = (PTRunningActivity)target;
    // The field's current value is the fallback, so an intent without the extra leaves orderId as
    // it was (0 for a fresh activity).
    substitute.orderId = substitute.getIntent().getLongExtra("mOrderId", substitute.orderId);
  }
}
