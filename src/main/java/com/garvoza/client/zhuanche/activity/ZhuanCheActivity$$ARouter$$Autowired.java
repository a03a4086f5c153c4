/*
 * Fills ZhuanCheActivity's route fields from its launching Intent extras when ARouter injection
 * runs on it. Each key matches the name in the field's annotation. The two long fields fall back
 * to their current values when the extra is missing, so startOffTime stays -1 unless a time was
 * passed.
 */
package com.garvoza.client.zhuanche.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZhuanCheActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is given anything other than a
    // ZhuanCheActivity.
    ZhuanCheActivity substitute = (ZhuanCheActivity)target;
    substitute.startSite = substitute.getIntent().getParcelableExtra("start_site");
    substitute.endSite = substitute.getIntent().getParcelableExtra("end_site");
    substitute.startOffTime = substitute.getIntent().getLongExtra("start_off_time", substitute.startOffTime);
    substitute.typeTag = substitute.getIntent().getStringExtra("type_tag");
    substitute.appointmentTime = substitute.getIntent().getLongExtra("appointment_time", substitute.appointmentTime);
  }
}
