/*
 * Copies the "type" and "orderId" intent extras into OrderReviewActivity's fields, keeping each
 * field's current value when its extra is absent.
 */
package com.garvoza.client.freight.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderReviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderReviewActivity substitute = (OrderReviewActivity)target;
    // The fallback is the field's own value, so a missing extra leaves 0 unless it was set
    // earlier.
    substitute.orderType = substitute.getIntent().getIntExtra("type", substitute.orderType);
    substitute.orderId = substitute.getIntent().getLongExtra("orderId", substitute.orderId);
  }
}
