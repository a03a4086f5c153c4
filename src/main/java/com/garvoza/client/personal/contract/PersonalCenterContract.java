package com.garvoza.client.personal.contract;

import com.garvoza.client.base.entry.Member;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import rx.Observable;

/**
 * 个人中心定义
 *
 */
public interface PersonalCenterContract {

    /**
     * showEmpty is separate from hideLoading, so a failed query may need both calls.
     */
    interface PersonalCenterView extends BaseView {
        /**
         * 显示乘客信息
         */
        void showMember(Member member);

        /**
         * 显示加载对话框
         */
        void showLoading();

        /**
         * 隐藏加载对话框
         */
        void hideLoading();

        /**
         * 会员信息不可用（无会员或所属公司已变）
         */
        void showEmpty();
    }

    interface PModel extends Model {
        /**
         * Looks up the member by phone number; the result goes to showMember.
         */
        Observable<Member> queryMember(String phone);
    }

    abstract class Presenter extends BasePresenter<PModel, PersonalCenterView> {

    }

}
