/*
 * Shows the signed-in member's profile: avatar, level badge, name, balance, coupon total, account
 * and mileage, and links to the other personal screens. initData sets the toolbar, shows the
 * collect entry only when the service_zhuanche preference is true, and asks the presenter for
 * member info. onRestart asks again, so figures refresh when the user comes back from another
 * screen. The presenter answers through showMember, which stores the Member for the recharge and
 * personal-data screens, or through showEmpty.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.CommonDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.PersonalCenterContract;
import com.garvoza.client.personal.model.PersonCenterModel;
import com.garvoza.client.personal.presenter.PersonalCenterPresenter;

/**
 * 个人中心
 */
@Route(path = "/personal/PersonalCenterActivity")
public class PersonalCenterActivity extends MVPActivity<PersonalCenterPresenter, PersonCenterModel> implements PersonalCenterContract.PersonalCenterView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    //会员登录详细信息控件
    @BindView(R.id.personal_lv)
    ImageView personalLv;
    @BindView(R.id.personal_head)
    ImageView personalHead;//会员头像
    @BindView(R.id.personal_name)
    TextView personalName;//会员名称
    @BindView(R.id.personal_balance)
    TextView personalBalance;//可用余额
    @BindView(R.id.personal_coupon)
    TextView personalCoupon;//代金券
    @BindView(R.id.personal_number)
    TextView personalNumber;
    @BindView(R.id.personal_mileage)
    TextView personalMileage;//里程数
    @BindView(R.id.p_collect)
    View viewCollect;//司机

    /**
     * Null until showMember gets a non-null member; toRecharge and toPersonalData pass whatever it
     * holds, so a tap before the first load sends null as the pMember extra.
     */
    private Member member;//会员实体

    @OnClick(R.id.p_collect)
    void toCollect() {
        ARouter.getInstance().build("/zhuanche/CollectDriverActivity").navigation();
    }

    @OnClick(R.id.p_invoice)
    void toInvoice() {
        startActivity(new Intent(this, InvoiceActivity.class));
    }

    @OnClick(R.id.p_message)
    void toMessage() {
        startActivity(new Intent(this, NoticeActivity.class));
    }

    @OnClick(R.id.p_recharge)
    void toRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        // The Member goes as an intent extra, so it has to be a type Intent can carry.
        intent.putExtra("pMember", member);
        startActivity(intent);
    }

    @OnClick(R.id.p_coupon)
    void toCoupon() {
        startActivity(new Intent(this, CouponsActivity.class));
    }

    @OnClick(R.id.p_account)
    void toAccount() {
        startActivity(new Intent(this, AccountActivity.class));
    }

    @OnClick(R.id.p_expand)
    void toExpand() {
        startActivity(new Intent(this, ExpandActivity.class));
    }

    //go to the personal data
    @OnClick(R.id.personal_head)
    void toPersonalData() {
        Intent intent = new Intent(this, ThePersonalDataActivity.class);
        intent.putExtra("pMember", member);
        // The avatar is shared with the next screen under the name default_head; the transition
        // only links them if a view there uses the same name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, personalHead, "default_head");
        ActivityCompat.startActivity(this, intent, options.toBundle());
    }

    @OnClick(R.id.p_settings)
    void toSetUp() {
        startActivity(new Intent(this, SetUpActivity.class));
    }

    @OnClick(R.id.p_order)
    void toOrder() {
        ARouter.getInstance().build("/base/OrderActivity").navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_personal_center));
        // This line only ever shows the entry; when the preference is false or absent, visibility
        // stays as the layout sets it.
        if (App.getAppPreferences().getBoolean("service_zhuanche", false)) {
            viewCollect.setVisibility(View.VISIBLE);
        }

        // 加载会员信息
        presenter.loadMemberInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on every return, so changes made on other screens, such as a new name, show
        // here.
        presenter.loadMemberInfo();
    }

    @Override
    public void showMember(final Member memberInfo) {
        //获取到会员信息之后，给显示框赋值
        if (memberInfo != null) {
            member = memberInfo;
            // Glide shows default_head until the avatar loads, and dontAnimate skips the fade-in.
            Glide.with(this).load(memberInfo.memberHead).placeholder(R.mipmap.default_head).dontAnimate().into(personalHead);
            // The badge comes from an exact string match on memberType: two values get their own
            // icons, and any other value, null included, gets the normal icon.
            if ("VIP用户".equals(memberInfo.memberType)) {
                personalLv.setImageResource(R.mipmap.p_lv_vip);
            } else if ("企业用户".equals(memberInfo.memberType)) {
                personalLv.setImageResource(R.mipmap.p_lv_business);
            } else {
               personalLv.setImageResource(R.mipmap.p_lv_normal);
            }
            // Example: name A with gender 先生 gives "A  先生" with two spaces; a member with
            // memberCanSign true then gets the sign-member label added in parentheses.
            String name = memberInfo.memberName + "  " + memberInfo.memberGender;
            // 签约会员
            if (memberInfo.memberCanSign) {
                name += "(" + getString(R.string.p_sign_member) + ")";
            }
            personalName.setText(name);
            // Label, full-width colon, MoneyFormatter's amount, then the yuan unit; the coupon
            // line below follows the same pattern.
            personalBalance.setText(getString(R.string.p_balance) + "：" + MoneyFormatter.format(memberInfo.memberBalance)+getString(R.string.yuan));
            personalCoupon.setText(getString(R.string.p_coupon) + "：" + MoneyFormatter.format(memberInfo.memberCoupon)+getString(R.string.yuan));
            personalNumber.setText(memberInfo.memberAccount);
            // Mileage also goes through MoneyFormatter, followed by the mileage unit string.
            personalMileage.setText(MoneyFormatter.format(memberInfo.memberMileage) + getString(R.string.mileage));
            } else{
                // A null member opens the logout dialog in showEmpty.
                showEmpty();
            }
        }

        /**
         * Also part of the view contract, so the presenter can call it directly, not only through
         * showMember.
         */
        @Override
        public void showEmpty () {
            // setCancelable(false) leaves the button, which logs out and redirects, as the only way
            // to dismiss the dialog.
            new CommonDialog.Builder(this).setTitle(R.string.tips3).setMessage(R.string.p_info_change)
                    .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            EmUtil.logoutAndRedirect(PersonalCenterActivity.this);
                        }
                    }).create().setCancelable(false).show();
        }

        @Override
        public void showLoading () {
            // Delegates to the inherited showLoading overload with true.
            showLoading(true);
        }

        @Override
        public void showMessage (String msg){
            ToastUtil.show(this, msg);
        }
    }
