/*
 * Fetches the current member's profile for the personal center screen. loadMemberInfo decrypts the
 * stored phone and shows the empty state if it gets none; otherwise it shows loading and queries
 * the member by phone. A fetched member is shown and saved through EmUtil only if its company id
 * equals the stored memberCompanyId. On failure, the member cached as JSON under member_key is
 * shown instead, unless the error code is -5.
 */
package com.garvoza.client.personal.presenter;

import android.content.SharedPreferences;

import rx.Observer;

import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.personal.contract.PersonalCenterContract;

public class PersonalCenterPresenter extends PersonalCenterContract.Presenter {

    @Override
    public void onAttached() {

    }

    public void loadMemberInfo() {
        SharedPreferences sp = App.getAppPreferences();
        String encryptedPhone = sp.getString("phone", null);
        final String phone = EncryptUtil.decrypt(encryptedPhone, EncryptUtil.NULL_VALUE);

        // With no decrypted phone there is nothing to query, so the empty state is shown and
        // loading is never started.
        if (phone == null) {
            view.showEmpty();
            return;
        }

        view.showLoading();

        disposables.add(model.queryMember(phone).subscribe(new Observer<Member>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Member member = null;
                int code = ExceptionUtil.getErrorCode(e);
                // Code -5 is treated as no member existing, so the cache is skipped and the empty
                // state follows. Any other error tries the cached JSON, and a missing or
                // unparsable entry also ends in the empty state.
                if (code == -5) {
                    Logger.log("PersonalCenterPresenter", "have no member, code = -5");
                } else {
                    // fall back to the cached member
                    String memberJson = sp.getString("member_key", null);
                    member = GsonUtil.parseJson(memberJson, Member.class);
                }

                if (member == null) {
                    view.showEmpty();
                } else {
                    view.showMember(member);
                }
                // Loading is hidden only after the view has been given either a member or the
                // empty state, and the error text is shown in both cases.
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Member member) {
                // A stored company id of 0 matches only a member whose memberCompanyId is also 0.
                // On a mismatch the fetched member is neither shown nor saved.
                long memberCompanyId = sp.getLong("memberCompanyId", 0);
                if (member != null && (memberCompanyId == member.memberCompanyId)) {
                    view.showMember(member);
                    EmUtil.saveLoginInfo(phone, member);
                } else {
                    Logger.log("PersonalCenterPresenter", "member is null or memberCompanyId changed");
                    view.showEmpty();
                }

                view.hideLoading();
            }
        }));
    }

}
