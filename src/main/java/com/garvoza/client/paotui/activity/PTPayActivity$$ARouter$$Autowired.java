/*
 * Copies the long "orderId" extra from the target PTPayActivity's launching intent into its
 * orderId field, and keeps the field's current value when that extra is absent.
 */
package com.garvoza.client.paotui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PTPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PTPayActivity substitute = (PTPayActivity)target;
        substitute.orderId = substitute.getIntent().getLongExtra("orderId", substitute.orderId);
  }
}
