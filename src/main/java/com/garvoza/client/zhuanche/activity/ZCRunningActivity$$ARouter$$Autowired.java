/*
 * Fills a ZCRunningActivity's orderId from the intent's "orderId" long extra and bookStatus from
 * its "bookStatus" int extra; a missing extra leaves its field unchanged, since the field itself
 * is the default.
 */
package com.garvoza.client.zhuanche.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZCRunningActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZCRunningActivity substitute = (ZCRunningActivity)target;
    substitute.orderId = substitute.getIntent().getLongExtra("orderId", substitute.orderId);
    substitute.bookStatus = substitute.getIntent().getIntExtra("bookStatus", substitute.bookStatus);
  }
}
