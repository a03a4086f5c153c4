/*
 * Copies the "mOrderId" long extra from the launching Intent into ZXRunActivity.mOrderId during
 * ARouter injection. If the extra is absent, the field keeps its current value.
 */
package com.garvoza.client.zhuanxian.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZXRunActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Fetches ARouter's serialization service again on every call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZXRunActivity substitute = (ZXRunActivity) target;
    substitute.mOrderId = substitute.getIntent().getLongExtra("mOrderId", substitute.mOrderId);
  }
}
